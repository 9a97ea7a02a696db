package com.elravo.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.elravo.sdk.business.config.server.AdnConfig;
import com.elravo.sdk.business.engine.AdContext;
import com.elravo.sdk.business.engine.AppContextHolder;
import com.elravo.sdk.service.AdServices;

/**
 * Entry of the Noah SDK. Its ads are served by the PTG ad network ("ptg"): a slot of this SDK is
 * the PTG slot of the same id, under the app key of NoahSdkConfig.
 */
public class NoahSdk {

    public static final String ADN_PTG = "ptg";

    private static volatile NoahSdkConfig sdkConfig;

    public static void init(Context context, NoahSdkConfig config, GlobalConfig globalConfig) {
        AppContextHolder.init(context);
        sdkConfig = config;
        SdkConfig settings = new SdkConfig(false);
        if (globalConfig != null) {
            settings.putAll(globalConfig.getValues());
        }
        AdServices.setAdContext(new AdContext(settings));
    }

    public static NoahSdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public static boolean isInitialized() {
        return sdkConfig != null && AppContextHolder.getApplicationContext() != null;
    }

    /**
     * The ad network and its placement for a slot of this SDK.
     */
    static AdnConfig adnConfigFor(String slotKey) {
        Context context = AppContextHolder.getApplicationContext();
        String appName = "";
        if (context != null) {
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence label = info != null ? context.getPackageManager().getApplicationLabel(info) : null;
            appName = label != null ? label.toString() : context.getPackageName();
        }
        String appKey = sdkConfig != null ? sdkConfig.getAppKey() : null;
        return new AdnConfig(ADN_PTG, slotKey, appKey, appName, "");
    }
}
