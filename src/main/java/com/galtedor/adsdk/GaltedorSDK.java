package com.galtedor.adsdk;

import android.app.Application;
import android.content.Context;

import com.galtedor.adsdk.ext.util.LogUtil;

/**
 * Entry point of the Galtedor ad SDK. Its native, splash and reward ads are filled through the
 * CSJ network (com.galtedor.adsdk.ext), with the placement id used as the CSJ code id.
 */
public final class GaltedorSDK {

    private static final GaltedorSDK INSTANCE = new GaltedorSDK();

    private volatile Application application;
    private volatile GaltedorAdConfig config = new GaltedorAdConfig();
    private volatile boolean initialized;

    private GaltedorSDK() {
    }

    public static GaltedorSDK getInstance() {
        return INSTANCE;
    }

    /** Keeps the application and config; a null config keeps the defaults. */
    public void init(Application application, GaltedorAdConfig adConfig) {
        this.application = application;
        if (adConfig != null) {
            this.config = adConfig;
        }
        LogUtil.setDebug(this.config.isDebug());
        initialized = true;
        LogUtil.info("adsdk_init", "galtedor init appId=" + this.config.getAppId());
    }

    public boolean isInitialized() {
        return initialized;
    }

    public GaltedorAdConfig getConfig() {
        return config;
    }

    public Application getApplication() {
        return application;
    }

    /** The application given to init, else the given context's application context. */
    public Context getContext(Context fallback) {
        if (application != null) {
            return application;
        }
        return fallback == null ? null : fallback.getApplicationContext();
    }

    public String getAppId() {
        String appId = config.getAppId();
        return appId == null ? "" : appId;
    }
}
