package app.reader.main.util;

import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.common.ui.manager.DialogManagerCompat;

/**
 * Whether a screen may show a popup now: it is running and none of its queued dialogs shows.
 */
public final class DialogHelper {
    private DialogHelper() {
    }

    /** kind: the kind of popup that asks (it waits like any other while one shows). */
    public static boolean canShow(BaseActivity activity, int kind) {
        return activity != null && activity.isRunning && !activity.isFinishing()
                && DialogManagerCompat.getDialogManagerCompat(activity).getShowingDlg() == null;
    }
}
