/*
 * Builds a delete-history confirmation dialog with caller-supplied text and three controls
 * (confirm, cancel, close icon). Each control reports to a DeleteHistoryListener and then
 * dismisses through dismissDialog(). The static show() builds the dialog and stores it in the
 * static instance field without displaying it, and dismissDialog() dismisses and clears that
 * stored instance. A night-mode mask is shown when the read settings report night mode.
 */
package app.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evveza.adreader.R;
import com.evveza.adreader.bean.app.ReadSettingInfo;

import app.bookstore.exchange.ReadSettingManager;

/**
 * 删除历史的二次确认弹窗
 */
public class DeleteHistoryDialog extends Dialog {

    public DeleteHistoryDialog(Context context, final DeleteHistoryListener dialogCallback, String content) {
        super(context, R.style.dialog);
        setContentView(R.layout.read_history_delete_dlg);
        setCanceledOnTouchOutside(true);
        ImageView iv_close = findViewById(R.id.iv_close);
        TextView tvNotice = findViewById(R.id.tv_notice);
        TextView button_download = findViewById(R.id.button_download);
        TextView button_cancel = findViewById(R.id.button_cancel);
        tvNotice.setText(content);

        // The view with id button_download is the confirm control; it leads to okClick().
        button_download.setOnClickListener(v -> onOkClicked(dialogCallback, v));
        button_cancel.setOnClickListener(v -> onCancelClicked(dialogCallback, v));
        iv_close.setImageResource(R.drawable.vector_dialog_close);
        iv_close.setOnClickListener(v -> onCloseClicked(dialogCallback, v));
        View maskView = findViewById(R.id.dialog_mask);
        ReadSettingInfo info = ReadSettingManager.getInstance().getReadSettingInfo();
        if (info != null && info.isNight()) {
            maskView.setVisibility(View.VISIBLE);
        } else {
            maskView.setVisibility(View.GONE);
        }
    }

    public interface DeleteHistoryListener {
        void okClick();//刪除

        void cancelClick();//取消

        void onClose();//关闭
    }


    private void onOkClicked(DeleteHistoryListener dialogCallback, View v) {
        if (dialogCallback != null) {
            dialogCallback.okClick();
        }
        dismissDialog();

    }

    /**
     * Holds the dialog most recently built by show(), so a second show() replaces the first one
     * here.
     */
    public static DeleteHistoryDialog instance;

    /**
     * Does not display the dialog; Dialog.show() on the returned object does.
     */
    public static DeleteHistoryDialog show(Context context, DeleteHistoryListener dialogCallback, String content) {
        instance = new DeleteHistoryDialog(context, dialogCallback, content);
        instance.setCancelable(true);
        return instance;
    }

    private void onCancelClicked(DeleteHistoryListener dialogCallback, View v) {
        if (dialogCallback != null) {
            dialogCallback.cancelClick();
        }
        dismissDialog();
    }

    private void onCloseClicked(DeleteHistoryListener dialogCallback, View v) {
        if (dialogCallback != null) {
            dialogCallback.onClose();
        }
        dismissDialog();
    }


    /**
     * Acts on the static instance rather than on this, so it does nothing when instance is null,
     * for example for a dialog built with the constructor instead of show(), or one already
     * dismissed.
     */
    public void dismissDialog() {
        if (instance != null) {
            instance.dismiss();
            instance = null;
        }
    }
}
