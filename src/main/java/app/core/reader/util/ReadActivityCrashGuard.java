package app.core.reader.util;

import android.app.Activity;
import android.os.Bundle;

/**
 * The reading screen is rebuilt from its intent, not from saved fragments: restoring its dialogs
 * and sheets without the views they talk to would crash, so the saved fragment state is dropped
 * before the activity restores it.
 */
public final class ReadActivityCrashGuard {
    private static final String[] FRAGMENT_STATE_KEYS = {"android:support:fragments", "android:fragments"};

    private ReadActivityCrashGuard() {
    }

    public static void init(Activity activity, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        for (String key : FRAGMENT_STATE_KEYS) {
            savedInstanceState.remove(key);
        }
    }
}
