// Stand-in for the Tanx (Alimama) ad SDK: the SDK's logger
package com.alimm.tanx.core.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class LogUtils {
    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable th) {
        Log.d(tag, String.valueOf(msg), th);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable th) {
        Log.e(tag, getStackTraceMessage(th));
    }

    public static String getStackTraceMessage(Throwable th) {
        if (th == null) {
            return "";
        }
        StringWriter out = new StringWriter();
        th.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
