package com.evveza.common;

import android.util.Log;

/**
 * The app's log lines (debug, info, error) under a tag.
 */
public final class YYLog {

    private YYLog() {
    }

    public static void logD(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logI(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logE(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
