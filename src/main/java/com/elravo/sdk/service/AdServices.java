package com.elravo.sdk.service;

import com.elravo.api.SdkConfig;
import com.elravo.sdk.business.engine.AdContext;

/**
 * Gives the SDK's shared AdContext; before NoahSdk.init sets one, an empty context with default
 * settings is used.
 */
public class AdServices {

    private static volatile AdContext adContext;

    public static void setAdContext(AdContext context) {
        adContext = context;
    }

    public static AdContext getAdContext() {
        AdContext context = adContext;
        if (context == null) {
            synchronized (AdServices.class) {
                if (adContext == null) {
                    adContext = new AdContext(new SdkConfig());
                }
                context = adContext;
            }
        }
        return context;
    }
}
