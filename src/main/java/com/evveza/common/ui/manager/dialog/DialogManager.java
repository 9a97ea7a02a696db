/*
 * Arbitrates dialog tasks for one activity so that at most one queued task is granted per round.
 * postDialog refuses a task with levelFailed(1) when a class has been set through setDialog or a
 * DialogFragment is found in the fragment tree. A task of level 128 or above is granted at once
 * and empties the queue. Other tasks are queued; the first into an empty queue hands a block to
 * po0.d on Dispatcher.MAIN with 1000L, and that block grants the highest-level queued task.
 * destroy and removeAllDialog call i() on the stored job and empty the queue.
 */
package com.evveza.common.ui.manager.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lrz.coroutine.Dispatcher;
import com.miui.zeus.landingpage.sdk.po0;
import com.miui.zeus.landingpage.sdk.uo0;

import java.util.ArrayList;
import java.util.List;

public class DialogManager implements IDialogManager {
    private final FragmentActivity activity;
    private final ArrayList<DialogTask> tasks;

    private Class<?> dialog;

    public DialogManager(FragmentActivity activity) {
        this.activity = activity;
        this.tasks = new ArrayList<>();
    }

    /**
     * Walks fragments newest first and recurses into the child managers of added fragments,
     * returning the first DialogFragment met; any throwable is logged and gives null.
     */
    private Fragment findDialog(FragmentManager fragmentManager) {
        try {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (!fragments.isEmpty()) {
                for (int i = fragments.size() - 1; i >= 0; i--) {
                    Fragment fragment = fragments.get(i);
                    if (fragment instanceof DialogFragment) {
                        return fragment;
                    }
                    if (fragment != null && fragment.isAdded()) {
                        Fragment child = findDialog(fragment.getChildFragmentManager());
                        if (child instanceof DialogFragment) {
                            return child;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void destroy() {
        tasks.clear();
        if (job != null) {
            job.i();
            job = null;
        }
    }

    public DialogFragment findTopDialog() {
        Fragment fragment = findDialog(activity.getSupportFragmentManager());
        if (fragment instanceof DialogFragment) {
            return (DialogFragment) fragment;
        }
        return null;
    }

    @Override
    public DialogFragment getShowDialog() {
        return findTopDialog();
    }

    @Override
    public void postDialog(DialogTask task) {
        DialogFragment topDialog = findTopDialog();
        // A set dialog class blocks every post, even of high level; reason code 1.
        if (dialog != null || topDialog != null) {
            task.levelFailed(1);
            return;
        }
        // Set before any callback so the task can reach this manager from levelSuccess or
        // levelFailed.
        task.dialogManager = this;
        // Bypasses the queue; tasks already queued are dropped without any callback.
        if (task.getLevel() >= 128) {
            task.levelSuccess();
            tasks.clear();
            if (job != null) {
                job.i();
                job = null;
            }
            return;
        }
        // Only the first task into an empty queue starts a round; tasks posted before it runs join
        // the same round.
        if (tasks.isEmpty()) {
            if (job != null) {
                job.i();
            }
            // after the delay, only the highest-level queued task is shown
            job = po0.d(Dispatcher.MAIN, () -> {
                DialogTask success = null;
                // Levels 3, 5, 5, 2 in order: 3 gets levelFailed(0) when the first 5 arrives. The
                // second 5 and the 2 are skipped with no callback, and the first 5 is granted, so
                // ties keep the earliest task.
                for (DialogTask dialogTask : tasks) {
                    if (dialogTask == null) continue;
                    if (success != null) {
                        if (success.getLevel() < dialogTask.getLevel()) {
                            success.levelFailed(0);
                        } else {
                            continue;
                        }
                    }
                    success = dialogTask;
                }
                if (success != null) {
                    success.levelSuccess();
                }
                tasks.clear();
                job = null;
            }, 1000L);
        }

        // Reposting a queued task does not duplicate it.
        if (!tasks.contains(task)) tasks.add(task);
    }

    @Override
    public void removeAllDialog() {
        tasks.clear();
        if (job != null) {
            job.i();
            job = null;
        }
    }

    @Override
    public void removeDialog(DialogTask task) {
        if (!tasks.isEmpty())
            tasks.remove(task);
    }

    public void setDialog(Class<?> dialog) {
        this.dialog = dialog;
    }

    /**
     * Non-null while a round is pending; reset to null when the round runs or the queue is
     * dropped.
     */
    public uo0 job;
}
