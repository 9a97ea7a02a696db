package com.torvalia.adsdk.lib.utils;

import android.util.Log;

/**
 * Log of the PTG SDK (tag "PtgAdSdk" when none is given).
 */
public class Logger {

    private static final String TAG = "PtgAdSdk";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
