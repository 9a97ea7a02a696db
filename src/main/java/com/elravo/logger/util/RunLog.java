package com.elravo.logger.util;

import android.util.Log;

/**
 * Run-time log of the Noah SDK: short form (tag, message) and the core form that also names the
 * session, the slot and the class that logs.
 */
public class RunLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    public static void i(String tag, String sessionId, String slotKey, String className, String msg) {
        Log.i(tag, format(sessionId, slotKey, className, msg));
    }

    public static void e(String tag, String sessionId, String slotKey, String className, String msg) {
        Log.e(tag, format(sessionId, slotKey, className, msg));
    }

    private static String format(String sessionId, String slotKey, String className, String msg) {
        return "[" + sessionId + "][" + slotKey + "][" + className + "] " + msg;
    }
}
