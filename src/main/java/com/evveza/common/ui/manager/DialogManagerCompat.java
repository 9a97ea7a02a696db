package com.evveza.common.ui.manager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.evveza.common.ui.manager.dialog.DialogManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * One dialog queue per activity: jobs offered to it fetch their data and then compete by level in
 * the activity's DialogManager; the queue is dropped when the activity is destroyed.
 */
public final class DialogManagerCompat {

    private static final Map<FragmentActivity, DialogManagerCompat> MANAGERS = new WeakHashMap<>();

    private final FragmentActivity activity;
    private final DialogManager manager;

    private DialogManagerCompat(FragmentActivity activity) {
        this.activity = activity;
        this.manager = new DialogManager(activity);
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                        // the shown dialog is gone: later dialogs may show again
                        if (f instanceof DialogFragment) {
                            manager.setDialog(null);
                        }
                    }
                }, true);
        activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                manager.destroy();
                synchronized (MANAGERS) {
                    MANAGERS.remove(activity);
                }
            }
        });
    }

    public static DialogManagerCompat getDialogManagerCompat(FragmentActivity activity) {
        synchronized (MANAGERS) {
            DialogManagerCompat compat = MANAGERS.get(activity);
            if (compat == null) {
                compat = new DialogManagerCompat(activity);
                MANAGERS.put(activity, compat);
            }
            return compat;
        }
    }

    /** Fetches the job's data; the job then competes for showing. */
    public void offer(DialogJob job) {
        if (job != null && !activity.isFinishing() && !activity.isDestroyed()) {
            job.start(activity, this);
        }
    }

    void post(DialogJob job) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            manager.postDialog(job);
        }
    }

    /** The dialog now showing on the activity, or null. */
    public DialogFragment getShowingDlg() {
        return manager.getShowDialog();
    }
}
