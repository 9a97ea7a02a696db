/*
 * Shows a title and a message with OK and cancel buttons. Either button first dismisses the dialog
 * and then reports the choice to the listener as true or false. show3() builds and displays the
 * dialog in one call.
 */
package app.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evveza.adreader.R;

/**
 * 消息弹框带取消
 */
public class MessageCancelDialog extends Dialog {

    public MessageCancelDialog(Context context, String title, String content, final MessageDlgListener messageDlgListener) {
        super(context, com.evveza.adreader.R.style.dialog);
        setContentView(getLayoutId());
        setCanceledOnTouchOutside(false);

        TextView tvContent = findViewById(com.evveza.adreader.R.id.toast);
        tvContent.setText(content);
        // The view with id title holds the title text, despite the variable name yesBtn.
        TextView yesBtn = findViewById(R.id.title);
        yesBtn.setText(title);
        findViewById(com.evveza.adreader.R.id.cancel).setOnClickListener(v -> onCancelClicked(messageDlgListener, v));
        findViewById(com.evveza.adreader.R.id.ok).setOnClickListener(v -> onOkClicked(messageDlgListener, v));
    }

    public interface MessageDlgListener {
        void onResult(boolean isOk);
    }

    /**
     * Called from the constructor, so an override changes the inflated layout, which must still
     * provide the toast, title, cancel and ok ids.
     */
    public int getLayoutId() {
        return R.layout.message_cancel_user_dlg;
    }

    private void onCancelClicked(MessageDlgListener listener, View v) {
        dismiss();
        if (listener != null) {
            listener.onResult(false);
        }
    }

    private void onOkClicked(MessageDlgListener listener, View v) {
        dismiss();
        if (listener != null) {
            listener.onResult(true);
        }
    }

    public static void show3(Context context, String title, String content, MessageDlgListener messageDlgListener) {
        MessageCancelDialog dialog = new MessageCancelDialog(context, title, content, messageDlgListener);
        dialog.show();
    }

}
