package com.elravo.logger;

import android.util.Log;

/**
 * Reports exceptions caught inside the Noah SDK, so a failing adapter never breaks the host app.
 */
public class NHLogger {

    private static final String TAG = "Noah-Exception";

    public static void sendException(Throwable throwable) {
        Log.e(TAG, "sdk exception", throwable);
    }
}
