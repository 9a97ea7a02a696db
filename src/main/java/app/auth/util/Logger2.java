package app.auth.util;

import android.util.Log;

/**
 * The auth module's log (tag "oauth_").
 */
public final class Logger2 {

    public static final String TAG = "oauth_";

    private Logger2() {
    }

    public static void log(Throwable e) {
        if (e != null) {
            Log.w(TAG, e.toString(), e);
        }
    }

    public static void log(String tag, String message) {
        Log.i(tag == null ? TAG : tag, message == null ? "" : message);
    }
}
