/*
 * Shows a confirmation dialog with confirm, cancel and close buttons. Each button reports to a
 * CloudyDeleteCallback and then dismisses the dialog. The constructor inflates the layout, wires
 * the buttons and shows or hides a dimming mask based on the night-mode read setting. show() adds
 * setCancelable(false), and outside touches are already disabled, so only the three buttons close
 * the dialog.
 */
package app.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.evveza.adreader.R;
import com.evveza.adreader.bean.app.ReadSettingInfo;

import app.bookstore.exchange.ReadSettingManager;

public class CloudyBookDeleteDialog extends Dialog {

    /**
     * Gets exactly one call per button press: okClick for confirm, cancelClick for cancel and
     * onClose for the X icon.
     */
    public interface CloudyDeleteCallback {
        /**
         * 确定
         */
        void okClick();

        /**
         * 取消
         */
        void cancelClick();

        /**
         * 点X
         */
        void onClose();
    }

    
    /**
     * Overlay view from the layout; it is visible only while night mode is on.
     */
    private View dialogMask;

    public CloudyBookDeleteDialog(@NonNull Context context, final CloudyDeleteCallback downloadListenBookResourceListener) {
        super(context, R.style.dialog);
        // The layout must be set before the findViewById calls below, which look up views inside
        // it.
        setContentView(getLayoutId());
        // 设置点击外部弹框不消失
        setCanceledOnTouchOutside(false);

        ImageView closeView = findViewById(com.galtedor.adsdk.R.id.iv_close);
        dialogMask = findViewById(R.id.dialog_mask);
        // Must run after dialogMask is assigned, because updateMaskVisibility reads that field.
        updateMaskVisibility(context);
        Button downloadButton = findViewById(R.id.button_download);
        Button cancelButton = findViewById(R.id.button_cancel);

        // All three handlers share the same callback; cancel and close skip it when it is null.
        downloadButton.setOnClickListener(v -> onOkClick(downloadListenBookResourceListener, v));
        cancelButton.setOnClickListener(view -> onCancelClick(downloadListenBookResourceListener, view));
        closeView.setOnClickListener(view -> onCloseClick(downloadListenBookResourceListener, view));
    }

    
    /**
     * A missing ReadSettingInfo counts as day mode, so the mask is hidden.
     */
    private void updateMaskVisibility(Context context) {
        ReadSettingInfo info = ReadSettingManager.getInstance().getReadSettingInfo();
        if (info != null && info.isNight()) {
            dialogMask.setVisibility(View.VISIBLE);
        } else {
            dialogMask.setVisibility(View.GONE);
        }
    }

    private void onOkClick(CloudyDeleteCallback downloadListenBookResourceListener, View v) {
        downloadListenBookResourceListener.okClick();
        dismiss();
    }

    private void onCancelClick(CloudyDeleteCallback downloadListenBookResourceListener, View view) {
        if (downloadListenBookResourceListener != null) {
            downloadListenBookResourceListener.cancelClick();
        }
        dismiss();
    }

    private void onCloseClick(CloudyDeleteCallback downloadListenBookResourceListener, View view) {
        if (downloadListenBookResourceListener != null) {
            downloadListenBookResourceListener.onClose();
        }
        dismiss();
    }

    /**
     * Builds the dialog, makes it non-cancelable and shows it in one step, then returns it so the
     * caller keeps a handle.
     */
    public static CloudyBookDeleteDialog show(@NonNull Context context, final CloudyDeleteCallback downloadListenBookResourceListener) {
        CloudyBookDeleteDialog dialog = new CloudyBookDeleteDialog(context, downloadListenBookResourceListener);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public int getLayoutId() {
        return R.layout.delete_cloudy_book_dlg;
    }

}
