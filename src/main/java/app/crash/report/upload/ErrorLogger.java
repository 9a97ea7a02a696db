package app.crash.report.upload;

import android.util.Log;

/**
 * Logs failures of the crash reporting itself.
 */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void log(Throwable error) {
        Log.e("CrashReport", "crash reporting failed", error);
    }
}
