package com.elravo.baseutil;

import android.util.Log;

import java.util.Arrays;

/**
 * Logger of the Noah base utilities.
 */
public class Logger {

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void info(String tag, String sessionId, String slotKey, String className, String[] messages) {
        Log.i(tag, "[" + sessionId + "][" + slotKey + "][" + className + "] " + Arrays.toString(messages));
    }
}
