package com.evveza.adreader.ui.dialogFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

/**
 * A confirm dialog: a title, a text, an OK (left) button and an optional cancel button. The
 * choice goes to the parent fragment, or else the activity, when it is an
 * {@link OnConfirmResultListener}, with the dialog's tag. Arguments: "title", "content", "okbtn",
 * "cancle", "isCancleOutside", "isNeedClose", "tag".
 */
public class ConfirmDialogFragment extends DialogFragment {

    public interface OnConfirmResultListener {
        /** leftBtn is true for the OK button, false for cancel. */
        void confirmDialogResult(String userTag, boolean leftBtn);
    }

    public interface ConfirmListener extends OnConfirmResultListener {
    }

    public static ConfirmDialogFragment newInstance(Bundle args) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @param showCancel whether the dialog also offers a cancel button
     */
    public static ConfirmDialogFragment newInstance(String tag, String title, String content, boolean showCancel) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putString("title", title);
        args.putString("content", content);
        if (showCancel) {
            args.putString("cancle", "取消");
        }
        return newInstance(args);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String tag = args.getString("tag", "");
        String content = args.getString("content");
        String ok = args.getString("okbtn");
        String cancel = args.getString("cancle");
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setMessage(TextUtils.isEmpty(content) ? "确定要继续吗？" : content)
                .setPositiveButton(TextUtils.isEmpty(ok) ? "确定" : ok, (dialog, which) -> deliver(tag, true));
        String title = args.getString("title");
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(cancel)) {
            builder.setNegativeButton(cancel, (dialog, which) -> deliver(tag, false));
        }
        boolean cancelOutside = args.getBoolean("isCancleOutside", true);
        setCancelable(cancelOutside || !args.getBoolean("isNeedClose", false));
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelOutside);
        return dialog;
    }

    private void deliver(String tag, boolean leftBtn) {
        Fragment parent = getParentFragment();
        if (parent instanceof OnConfirmResultListener) {
            ((OnConfirmResultListener) parent).confirmDialogResult(tag, leftBtn);
        } else if (getActivity() instanceof OnConfirmResultListener) {
            ((OnConfirmResultListener) getActivity()).confirmDialogResult(tag, leftBtn);
        }
    }
}
