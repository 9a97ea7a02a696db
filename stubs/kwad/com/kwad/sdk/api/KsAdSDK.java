// Stand-in for the Kuaishou (kwad) ad SDK: init and start; the load manager exists once init was given an app id
package com.kwad.sdk.api;

import android.content.Context;

public final class KsAdSDK {
    private static volatile SdkConfig config;
    private static volatile KsLoadManager loadManager;

    private KsAdSDK() {
    }

    public static boolean init(Context context, SdkConfig sdkConfig) {
        if (context == null || sdkConfig == null || sdkConfig.getAppId() == null || sdkConfig.getAppId().isEmpty()) {
            return false;
        }
        config = sdkConfig;
        loadManager = new PlainLoadManager();
        return true;
    }

    public static void start() {
    }

    /** Null until init succeeded. */
    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
