/*
 * Builds a delete-confirmation dialog. Its confirm button runs a DeleteCallback, shows a success
 * toast and closes the dialog; cancel and the X icon both record the same "20-15-3" click event
 * and close it. show() stores the newest dialog in the static instance field without displaying
 * it. Every button closes through dismissDialog, which dismisses that stored dialog and clears the
 * field. A night-mode mask dims the content.
 */
package app.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.evveza.adreader.R;
import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.bean.app.ReadSettingInfo;

import java.util.HashMap;
import java.util.Map;

import app.db.entity.StatTracker;
import app.bookstore.exchange.ReadSettingManager;
import app.reader.core.view.ToastUtil2;

public class DeleteBookDialog extends Dialog {
    /**
     * Holds the dialog last built by show() and is cleared by dismissDialog; each show() call
     * overwrites it.
     */
    public static DeleteBookDialog instance = null;

    public interface DeleteCallback {
        void onConfirm();
    }
    
    public DeleteBookDialog(@NonNull Context context, final DeleteCallback dialogCallback) {
        super(context, R.style.dialog);

        setContentView(R.layout.book_shelf_delete_dlg);
        // An outside touch or back press cancels the dialog without going through dismissDialog,
        // so instance keeps its value until the next show() or dismissDialog.
        setCanceledOnTouchOutside(true);

        ImageView closeView = findViewById(com.galtedor.adsdk.R.id.iv_close);

        TextView downloadButton = findViewById(R.id.button_download);
        TextView cancelButton = findViewById(R.id.button_cancel);
        downloadButton.setOnClickListener(v -> onConfirmClick(dialogCallback, v));
        cancelButton.setOnClickListener(this::onCancelClick);

        // The close icon comes from a shared layout id, so its image is replaced with this
        // dialog's own drawable.
        closeView.setImageResource(R.drawable.vector_dialog_close);
        closeView.setOnClickListener(this::onCloseClick);

        View dialogMask = findViewById(R.id.dialog_mask);
        ReadSettingInfo info = ReadSettingManager.getInstance().getReadSettingInfo();
        if (info != null && info.isNight()) {
            dialogMask.setVisibility(View.VISIBLE);
        } else {
            dialogMask.setVisibility(View.GONE);
        }
    }

    private void onConfirmClick(DeleteCallback dialogCallback, View v) {
        if (dialogCallback != null) {
            dialogCallback.onConfirm();
        }
        // The toast appears after the callback returns, whatever the callback did, and uses the
        // application context rather than the dialog's.
        ToastUtil2.show(EvveZaApplication.getContext(), "删除成功", Toast.LENGTH_LONG);
        dismissDialog();
    }

    /**
     * Returns the dialog without showing it, so the caller must call show() on the result.
     */
    public static DeleteBookDialog show(@NonNull Context context, final DeleteCallback dialogCallback) {
        instance = new DeleteBookDialog(context, dialogCallback);
        instance.setCancelable(true);
        return instance;
    }

    private void onCancelClick(View v) {
        Map<String, String> params = new HashMap<>();
        StatTracker.getInstance().track("20-15-3", "click", params);
        dismissDialog();
    }

    private void onCloseClick(View v) {
        Map<String, String> params = new HashMap<>();
        StatTracker.getInstance().track("20-15-3", "click", params);
        dismissDialog();
    }
    
    /**
     * Acts on the static instance rather than on this object. When instance is null, for example
     * for a dialog built directly with the constructor, the call does nothing.
     */
    public void dismissDialog() {
        if(null != instance) {
            instance.dismiss();
            instance = null;
        }
    }
}
