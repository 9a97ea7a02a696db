package com.adsdk.core;

import android.content.Context;

import com.torvalia.adsdk.lib.PtgAdSdk;

/**
 * The application context of a given context, or the SDK's when none is given.
 */
public final class ContextUtils {

    private ContextUtils() {
    }

    public static Context getContext(Context context) {
        if (context == null) {
            return PtgAdSdk.getContext();
        }
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }
}
