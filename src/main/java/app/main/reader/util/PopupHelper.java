package app.main.reader.util;

import android.app.Activity;

import app.reader.main.util.PopupBlocker;

/**
 * Whether a page may show a pop-up now: its screen is alive and pop-ups are not held back.
 */
public final class PopupHelper {
    private PopupHelper() {
    }

    /** type names the pop-up (1 dialog, 2 floating ad); each needs a live, unblocked screen. */
    public static boolean canShow(Activity activity, int type) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed()
                && !PopupBlocker.getInstance().isBlocking();
    }
}
