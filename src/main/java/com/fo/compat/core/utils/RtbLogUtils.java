package com.fo.compat.core.utils;

import android.util.Log;

/**
 * Debug log of the RTB (cookie and click) helpers.
 */
public class RtbLogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
