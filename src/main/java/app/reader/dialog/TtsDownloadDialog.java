/*
 * A notice dialog for a text-to-speech download with only a close icon. The icon reports
 * clickClose() to the listener and then dismisses the dialog. show() returns null for an unusable
 * activity or a null listener, and otherwise displays the dialog with back-cancel on and outside
 * touches off. Night mode shows a mask view.
 */
package app.reader.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.evveza.adreader.R;
import com.evveza.adreader.bean.app.ReadSettingInfo;

import app.bookstore.exchange.ReadSettingManager;

public class TtsDownloadDialog extends Dialog {

    public TtsDownloadDialog(Activity context, TtsDownloadListener ttsListener) {
        super(context, R.style.dialog);
        setContentView(R.layout.module_view_tts_download_toast);

        ImageView ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v -> onCloseClicked(ttsListener, v));
        setCanceledOnTouchOutside(false);
        applyNightMask();
    }

    private void applyNightMask() {
        ReadSettingInfo info = ReadSettingManager.getInstance().getReadSettingInfo();
        if (info != null && info.isNight()) {
            findViewById(R.id.dialog_mask).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.dialog_mask).setVisibility(View.GONE);
        }
    }

    /**
     * Calls the listener without a check, relying on it being non-null, which show() ensures.
     */
    private void onCloseClicked(TtsDownloadListener ttsListener, View v) {
        ttsListener.clickClose();
        dismiss();
    }


    public interface TtsDownloadListener {
        void clickClose();//关闭
    }

    /**
     * 检查Activity当前状态是否可用
     *
     * @return true 不可用 false可用
     */
    private static boolean isActivityUnavailable(Activity mActivity) {
        // Null, finishing and destroyed activities all count as unusable.
        if (mActivity == null) {
            return true;
        }
        if (mActivity.isFinishing()) {
            return true;
        }
        return mActivity.isDestroyed();
    }

    public static TtsDownloadDialog show(Activity context, TtsDownloadListener ttsListener) {
        if (isActivityUnavailable(context)) return null;
        if (ttsListener == null) return null;

        TtsDownloadDialog instance = new TtsDownloadDialog(context, ttsListener);
        // Back closes the dialog without calling clickClose(); only the close icon reports to the
        // listener.
        instance.setCancelable(true);
        instance.setCanceledOnTouchOutside(false);
        instance.show();
        return instance;
    }

}
