package com.adsdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.torvalia.adsdk.lib.PtgSDKConfig;

/**
 * Keeps the policy URL across starts: init gives the config the one kept last time, execute
 * applies the server's settings and keeps the new one.
 */
public final class SdkConfigurer {

    private static final String KEY_POLICY_URL = "PL_POLICY_URL";
    private static volatile PtgSDKConfig config;

    private SdkConfigurer() {
    }

    public static void init(Context context, PtgSDKConfig sdkConfig) {
        config = sdkConfig;
        if (sdkConfig != null && TextUtils.isEmpty(sdkConfig.getPolicyUrl())) {
            String kept = DBManager.getInstance().read(KEY_POLICY_URL, "");
            if (!TextUtils.isEmpty(kept)) {
                sdkConfig.setPolicyUrl(kept);
            }
        }
    }

    public static void execute(Context context, CustomController controller) {
        PtgSDKConfig sdkConfig = config;
        if (controller == null || sdkConfig == null) {
            return;
        }
        controller.applyConfig(context, sdkConfig);
        if (!TextUtils.isEmpty(sdkConfig.getPolicyUrl())) {
            DBManager.getInstance().write(KEY_POLICY_URL, sdkConfig.getPolicyUrl());
        }
    }
}
