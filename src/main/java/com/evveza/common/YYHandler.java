package com.evveza.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread: at once when already there, else posted.
 */
public final class YYHandler {

    private static final YYHandler INSTANCE = new YYHandler();

    /** The main-thread handler that callers post to directly. */
    public final Handler weakHandler = new Handler(Looper.getMainLooper());

    private YYHandler() {
    }

    public static YYHandler getInstance() {
        return INSTANCE;
    }

    public void runOnUi(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            weakHandler.post(runnable);
        }
    }

    public void runOnUiDelayed(Runnable runnable, long delayMillis) {
        weakHandler.postDelayed(runnable, delayMillis);
    }
}
