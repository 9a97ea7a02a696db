package com.evveza.adreader.view.dlg;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * A tip with a cancel and a confirm button (the quit confirmation, for example).
 */
public class AppTipDialog extends DialogFragment {

    public interface OnTipClickListener {
        void onViewCreate();

        void onCancel();

        void onConfirm();
    }

    private OnTipClickListener listener;

    /**
     * @param style 0 the plain tip (other styles are drawn the same way)
     */
    public static AppTipDialog newInstance(String content, String title, String confirmText, int style, OnTipClickListener listener) {
        AppTipDialog dialog = new AppTipDialog();
        Bundle args = new Bundle();
        args.putString("content", content);
        args.putString("title", title);
        args.putString("confirm", confirmText);
        args.putInt("style", style);
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    public void setListener(OnTipClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setMessage(args.getString("content", ""))
                .setNegativeButton("取消", (d, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .setPositiveButton(TextUtils.isEmpty(args.getString("confirm")) ? "确定" : args.getString("confirm"), (d, which) -> {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                });
        if (!TextUtils.isEmpty(args.getString("title"))) {
            builder.setTitle(args.getString("title"));
        }
        if (listener != null) {
            listener.onViewCreate();
        }
        return builder.create();
    }
}
