package app.reader.constants;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the reading screen's pop-up dialogs one at a time. A dialog that arrives while another is
 * showing waits and is shown after a later page turn.
 */
public class DialogManager {
    private static final DialogManager INSTANCE = new DialogManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Dialog> pending = new ArrayList<>();
    private Dialog showing;

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    private static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private boolean isShowingOther(Dialog dialog) {
        if (showing != null && !showing.isShowing()) {
            showing = null;
        }
        return showing != null && showing != dialog;
    }

    /**
     * Returns true when the dialog may show now; it is then the one showing. Otherwise it waits
     * and false is returned.
     */
    public synchronized boolean addDialog(Dialog dialog, Activity activity) {
        if (!isAlive(activity)) {
            return false;
        }
        if (isShowingOther(dialog)) {
            if (!pending.contains(dialog)) {
                pending.add(dialog);
            }
            return false;
        }
        showing = dialog;
        pending.remove(dialog);
        return true;
    }

    /** Whether the waiting dialog may show now; when it may, it becomes the one showing. */
    public synchronized boolean shouldShow(Dialog dialog, Activity activity) {
        return addDialog(dialog, activity);
    }

    public synchronized void removeDialog(Dialog dialog) {
        pending.remove(dialog);
        if (showing == dialog) {
            showing = null;
        }
    }

    public void remove(Dialog dialog) {
        removeDialog(dialog);
    }

    /** Shows the first waiting dialog that belongs to this activity, if none is showing. */
    public synchronized void showReadDialog(Activity activity) {
        if (!isAlive(activity) || isShowingOther(null)) {
            return;
        }
        for (Iterator<Dialog> it = pending.iterator(); it.hasNext(); ) {
            Dialog dialog = it.next();
            if (dialog.getOwnerActivity() == null || dialog.getOwnerActivity() == activity) {
                it.remove();
                showing = dialog;
                dialog.show();
                return;
            }
        }
    }

    public void showPending(Activity activity, int delayMillis) {
        handler.postDelayed(() -> showReadDialog(activity), delayMillis);
    }

    /** In scroll mode a scrolled page counts as a page turn. */
    public void onPageScrolled(Activity activity) {
        showReadDialog(activity);
    }

    /** Dismisses, after the delay, the dialog showing now, when the activity is still there. */
    public void hideDelayed(Activity activity, long delayMillis) {
        final Dialog dialog;
        synchronized (this) {
            dialog = showing;
        }
        handler.postDelayed(() -> {
            if (dialog != null && isAlive(activity) && dialog.isShowing()) {
                dialog.dismiss();
            }
            removeDialog(dialog);
        }, delayMillis);
    }
}
