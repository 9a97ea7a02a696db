package com.elravo.sdk.business.engine;

import android.content.Context;

/**
 * Holds the application context that NoahSdk.init receives; before init it is the running
 * process's Application (android.app.ActivityThread.currentApplication), when there is one.
 */
public class AppContextHolder {

    private static volatile Context applicationContext;

    public static void init(Context context) {
        if (context != null) {
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getApplicationContext() {
        Context context = applicationContext;
        if (context == null) {
            context = currentApplication();
        }
        return context;
    }

    private static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app instanceof Context ? (Context) app : null;
        } catch (Throwable t) {
            return null;
        }
    }
}
