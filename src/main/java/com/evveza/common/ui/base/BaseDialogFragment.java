package com.evveza.common.ui.base;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A dialog fragment that closes with a result of type T: subclasses give the content view
 * (onCreateContentView, or the layout getResId), read their arguments in initIntentData and bind
 * the view in initView; dismissAllowingStateLoss(result) closes with a result that the dismiss
 * listener receives.
 */
public abstract class BaseDialogFragment<T> extends DialogFragment implements IBaseDialog<T> {

    private OnDismissListener<T> dismissListener;
    private T result;

    @Override
    public void setOnDismissListener(OnDismissListener<T> listener) {
        this.dismissListener = listener;
    }

    /** The layout of the content when onCreateContentView is not overridden (0: none). */
    public int getResId() {
        return 0;
    }

    public View onCreateContentView(LayoutInflater inflater) {
        int res = getResId();
        return res == 0 ? null : inflater.inflate(res, null);
    }

    /** Reads the arguments before the view is made. */
    public void initIntentData() {
    }

    public abstract void initView(View view);

    public boolean canceledOnTouchOutside() {
        return false;
    }

    /** The dialog window's width (a pixel size or a LayoutParams constant). */
    public int width() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /** The dialog window's height (a pixel size or a LayoutParams constant). */
    public int height() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** True when the screen behind the dialog is not dimmed. */
    public boolean isIgnoreBgOnOverlay() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        initIntentData();
        View view = onCreateContentView(inflater);
        if (view != null) {
            initView(view);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside());
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(width(), height());
            if (isIgnoreBgOnOverlay()) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
    }

    /** Shows the dialog, unless the manager's state is already saved. */
    public void show(FragmentManager manager) {
        if (manager == null || manager.isStateSaved()) {
            return;
        }
        show(manager, getClass().getName());
    }

    /** Closes the dialog with a result. */
    public void dismissAllowingStateLoss(T result) {
        this.result = result;
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        OnDismissListener<T> listener = dismissListener;
        T value = result;
        result = null;
        if (listener != null) {
            listener.onDismiss(value);
        }
    }
}
