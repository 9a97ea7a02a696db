/*
 * Reports a failed text-to-speech download with a close icon and a re-download control. Each
 * control calls its listener method and then dismisses the dialog. show() returns null for an
 * unusable activity or a null listener, and otherwise displays the dialog, cancelable by back but
 * not by outside touches. Night mode turns on a mask view.
 */
package app.reader.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.evveza.adreader.R;
import com.evveza.adreader.bean.app.ReadSettingInfo;

import app.bookstore.exchange.ReadSettingManager;

public class TtsDownloadErrorDialog extends Dialog {

    public TtsDownloadErrorDialog(Activity context, TtsDownloadErrorListener ttsListener) {
        super(context, R.style.dialog);
        setContentView(R.layout.module_view_tts_download_error_toast);

        View ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v -> onCloseClicked(ttsListener, v));
        // rv_re_download leads to clickReload(). Both handlers call the listener before dismissing
        // and rely on show() having rejected a null listener.
        findViewById(R.id.rv_re_download).setOnClickListener(v -> onReloadClicked(ttsListener, v));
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

    private void onCloseClicked(TtsDownloadErrorListener ttsListener, View v) {
        ttsListener.clickClose();
        dismiss();
    }

    /**
     * 检查Activity当前状态是否可用
     *
     * @return true 不可用 false可用
     */
    private static boolean isActivityUnavailable(Activity mActivity) {
        // Null, finishing or destroyed activities make show() return null before the dialog is
        // built.
        if (mActivity == null) {
            return true;
        }
        if (mActivity.isFinishing()) {
            return true;
        }
        return mActivity.isDestroyed();
    }

    private void onReloadClicked(TtsDownloadErrorListener ttsListener, View v) {
        ttsListener.clickReload();
        dismiss();
    }

    public interface TtsDownloadErrorListener {
        void clickReload();//重新下载

        void clickClose();//关闭
    }

    public static TtsDownloadErrorDialog show(Activity context, TtsDownloadErrorListener ttsListener) {
        if (isActivityUnavailable(context)) return null;
        if (ttsListener == null) return null;

        TtsDownloadErrorDialog instance = new TtsDownloadErrorDialog(context, ttsListener);
        // Cancelling with back calls neither listener method.
        instance.setCancelable(true);
        instance.setCanceledOnTouchOutside(false);
        instance.show();
        return instance;
    }

}
