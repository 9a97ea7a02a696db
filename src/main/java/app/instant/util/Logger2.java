/*
 * Logging helper whose debug and info messages reach log only after enableDetailedLogging has been
 * called; error forwards a throwable with an empty message.
 */
package app.instant.util;

import android.util.Log;

public class Logger2 {

    /**
     * Off until enableDetailedLogging is called; nothing in this class resets it.
     */
    private static boolean detailedLogging;

    public static void enableDetailedLogging() {
        detailedLogging = true;
    }

    // output is disabled in this build
    public static void log(String tag, String msg) {
    }

    public static void debug(String tag, String msg) {
        if (detailedLogging) {
            log(tag, msg);
        }
    }

    public static void logThrowable(String tag, String msg, Throwable throwable) {
        String throwableInfo = "throwable is null";
        if (throwable != null) {
            throwableInfo = detailedLogging ? msg + "##Throwable##" + Log.getStackTraceString(throwable) : msg + throwable.getMessage();
            throwableInfo = null;
        }
        log(tag, msg + throwableInfo);
    }

    public static void error(String tag, Throwable throwable) {
        logThrowable(tag, "", throwable);
    }

    public static void info(String tag, String msg) {
        if (detailedLogging) {
            log(tag, msg);
        }
    }

}
