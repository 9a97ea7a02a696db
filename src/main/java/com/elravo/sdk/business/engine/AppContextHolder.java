package com.elravo.sdk.business.engine;

import android.content.Context;

/**
 * Holds the application context that NoahSdk.init receives.
 */
public class AppContextHolder {

    private static volatile Context applicationContext;

    public static void init(Context context) {
        if (context != null) {
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
