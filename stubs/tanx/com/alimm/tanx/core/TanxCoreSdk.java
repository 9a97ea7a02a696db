// Stand-in for the Tanx (Alimama) ad SDK: the core entry: the application it was started with and its manager
package com.alimm.tanx.core;

import android.app.Application;

import com.alimm.tanx.core.config.TanxConfig;

public final class TanxCoreSdk {
    private static final TanxCoreManager MANAGER = new TanxCoreManager();
    private static volatile Application application;
    private static volatile TanxConfig config;

    private TanxCoreSdk() {
    }

    /** Records the application and settings; init always succeeds (answered on the main looper). */
    public static void init(Application app, TanxConfig tanxConfig, TanxInitListener listener) {
        application = app;
        config = tanxConfig;
        if (listener != null) {
            adstandin.Main.post(listener::succ);
        }
    }

    public static Application getApplication() {
        return application;
    }

    public static TanxCoreManager getSDKManager() {
        return MANAGER;
    }
}
