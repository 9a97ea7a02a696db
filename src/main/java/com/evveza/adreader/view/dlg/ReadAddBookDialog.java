package com.evveza.adreader.view.dlg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.adreader.view.dlg.base.BaseDialog;
import com.evveza.adreader.view.dlg.base.DialogCard;

/**
 * "Add this book to the shelf?" when a book that is not on the shelf is left: confirm adds it,
 * cancel leaves it off, close (the dialog cancelled) decides nothing.
 */
public class ReadAddBookDialog extends BaseDialog {

    public static final String TAG = "ReadAddBookDialog";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CANCEL = "cancelText";
    private static final String ARG_CONFIRM = "confirmText";
    private static final String ARG_STYLE = "style";

    public interface AddBookListener {
        void onCancel();

        void onClose();

        void onConfirm();

        void onViewCreate();
    }

    private AddBookListener listener;
    private boolean decided;

    /**
     * @param cancelText  the cancel button ("" for "暂不加入")
     * @param confirmText the confirm button ("" for "加入书架")
     * @param style       0 the plain dialog
     */
    public static ReadAddBookDialog newInstance(String title, String cancelText, String confirmText, int style) {
        ReadAddBookDialog dialog = new ReadAddBookDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CANCEL, cancelText);
        args.putString(ARG_CONFIRM, confirmText);
        args.putInt(ARG_STYLE, style);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(AddBookListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String cancel = args.getString(ARG_CANCEL);
        String confirm = args.getString(ARG_CONFIRM);
        LinearLayout card = DialogCard.create(inflater.getContext(), args.getString(ARG_TITLE), "");
        DialogCard.button(card, TextUtils.isEmpty(confirm) ? "加入书架" : confirm, true, v -> {
            decided = true;
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        DialogCard.button(card, TextUtils.isEmpty(cancel) ? "暂不加入" : cancel, false, v -> {
            decided = true;
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        return card;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (listener != null) {
            listener.onViewCreate();
        }
    }

    @Override
    public void onCancel(@NonNull android.content.DialogInterface dialog) {
        super.onCancel(dialog);
        if (!decided && listener != null) {
            listener.onClose();
        }
    }
}
