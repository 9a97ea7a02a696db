/*
 * A short-lived message dialog that closes itself. The constructor queues a delayed message on
 * dismissHandler, which dismisses the dialog if it is still showing. show() sets the text, blocks
 * back-key cancellation and displays the dialog, and night mode swaps the root background.
 */
package app.reader.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evveza.adreader.R;
import com.evveza.adreader.bean.app.ReadSettingInfo;

import app.bookstore.exchange.ReadSettingManager;

public class ToastDialog extends Dialog {
    public TextView messageView;
    public RelativeLayout rootLayout;
    @SuppressLint("HandlerLeak")
    public Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The check means a dialog that is no longer showing when the timer fires is left
            // alone.
            if (ToastDialog.this.isShowing()) {
                ToastDialog.this.dismiss();
            }
        }
    };

    public ToastDialog(Context context, Long time) {
        super(context, R.style.dialog);
        setContentView(R.layout.module_view_toast);
        messageView = findViewById(com.evveza.ad.R.id.module_view_toast_message);
        rootLayout = findViewById(com.evveza.ad.R.id.module_view_toast_root);
        setCanceledOnTouchOutside(false);
        // The delay counts from construction, not from show(). A time of 0 or less falls back to
        // 600 ms, so -1 gives 600, and a null time throws on unboxing.
        if (time > 0) {
            dismissHandler.sendEmptyMessageDelayed(0, time);
        } else {
            dismissHandler.sendEmptyMessageDelayed(0, 600);
        }
        applyNightBackground();
    }

    private void applyNightBackground() {
        ReadSettingInfo info = ReadSettingManager.getInstance().getReadSettingInfo();
        if (info != null && info.isNight()) {
            rootLayout.setBackgroundResource(R.drawable.dlg_bg_shadow_night_10);
        }
    }

    public static ToastDialog show(Context context, String toast, Long time) {
        ToastDialog instance = new ToastDialog(context, time);
        instance.setMessage(toast);
        instance.setCancelable(false);
        instance.show();
        return instance;
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
