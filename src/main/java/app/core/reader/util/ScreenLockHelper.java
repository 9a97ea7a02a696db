package app.core.reader.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Lets the screen turn off again once the reader's keep-screen-on time has run out.
 */
public final class ScreenLockHelper {
    private ScreenLockHelper() {
    }

    /**
     * May be called off the UI thread (the reading screen's timer); the window is changed on it.
     */
    public static void applyScreenLock(Activity activity) {
        activity.runOnUiThread(() -> activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
    }
}
