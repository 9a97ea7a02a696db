package com.evveza.common.ui.manager;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.evveza.common.lambda.FunctionGet1;
import com.evveza.common.ui.base.IBaseDialog;
import com.evveza.common.ui.manager.dialog.DialogTask;
import com.lrz.coroutine.Dispatcher;

import java.io.Serializable;

import app.async.task.result.AsyncResult;

/**
 * A dialog to show when its data is ready: the data (an AsyncResult, or none) is fetched when the
 * job is offered; a null value, or one the condition rejects, shows nothing. Otherwise the job
 * competes by level, and the winner's dialog class is created with the value as its argument
 * (keyed by the value's class name) and shown, and the success listener gets the dialog.
 */
public final class DialogJob extends DialogTask {

    public interface OnSuccessListener {
        void onSuccess(IBaseDialog dialog);
    }

    private final Class<?> dialogClass;
    private final AsyncResult<?> data;
    private FunctionGet1<Boolean, ?> condition;
    private OnSuccessListener successListener;
    private FragmentActivity activity;
    private Object value;

    private DialogJob(Class<?> dialogClass, AsyncResult<?> data, int level) {
        super(level);
        this.dialogClass = dialogClass;
        this.data = data;
    }

    public static DialogJob Create(Class<?> dialogClass) {
        return new DialogJob(dialogClass, null, 0);
    }

    public static DialogJob Create(Class<?> dialogClass, AsyncResult<?> data, int level) {
        return new DialogJob(dialogClass, data, level);
    }

    /** Shows the dialog only when the condition holds for the fetched value. */
    public DialogJob conditions(FunctionGet1<Boolean, ?> condition) {
        this.condition = condition;
        return this;
    }

    public DialogJob setOnSuccessListener(OnSuccessListener listener) {
        this.successListener = listener;
        return this;
    }

    public Class<?> getDialogClass() {
        return dialogClass;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private boolean accepts(Object v) {
        if (condition == null) {
            return true;
        }
        Boolean ok = (Boolean) ((FunctionGet1) condition).get(v);
        return ok != null && ok;
    }

    /** Fetches the data, then hands the job to the manager when there is something to show. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void start(FragmentActivity host, DialogManagerCompat manager) {
        this.activity = host;
        if (data == null) {
            if (accepts(null)) {
                manager.post(this);
            }
            return;
        }
        ((AsyncResult) data).subscribe(Dispatcher.MAIN, v -> {
            if (v != null && accepts(v)) {
                value = v;
                manager.post(this);
            }
        });
        data.execute();
    }

    @Override
    public void levelSuccess() {
        FragmentActivity host = activity;
        if (host == null || host.isFinishing() || host.isDestroyed()) {
            return;
        }
        Object dialog;
        try {
            dialog = dialogClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return;
        }
        if (dialog instanceof Fragment && value != null) {
            Fragment fragment = (Fragment) dialog;
            Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
            if (value instanceof Serializable) {
                args.putSerializable(value.getClass().getName(), (Serializable) value);
            } else if (value instanceof Parcelable) {
                args.putParcelable(value.getClass().getName(), (Parcelable) value);
            }
            fragment.setArguments(args);
        }
        if (dialog instanceof DialogFragment) {
            FragmentManager fm = host.getSupportFragmentManager();
            if (fm.isStateSaved()) {
                return;
            }
            if (dialogManager != null) {
                dialogManager.setDialog(dialogClass);
            }
            ((DialogFragment) dialog).show(fm, dialogClass.getName());
        }
        if (successListener != null && dialog instanceof IBaseDialog) {
            successListener.onSuccess((IBaseDialog) dialog);
        }
    }

    @Override
    public void levelFailed(int reason) {
        value = null;
    }
}
