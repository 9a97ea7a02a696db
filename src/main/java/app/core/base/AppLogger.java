package app.core.base;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's log: debug and info lines, and errors that carry the extras set with setExtra (such as
 * the device id), so an error line says which device it came from.
 */
public final class AppLogger {

    private static final Map<String, String> EXTRAS = new ConcurrentHashMap<>();

    private AppLogger() {
    }

    public static void setExtra(String key, String value) {
        if (key != null) {
            EXTRAS.put(key, value == null ? "" : value);
        }
    }

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        error(tag, message, null);
    }

    public static void error(String tag, String message, Throwable error) {
        String line = EXTRAS.isEmpty() ? String.valueOf(message) : message + " " + EXTRAS;
        Log.e(tag, line, error);
    }
}
