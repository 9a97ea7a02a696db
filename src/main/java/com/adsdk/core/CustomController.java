package com.adsdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.torvalia.adsdk.lib.PtgSDKConfig;

/**
 * Settings the server sends for this media; applyConfig puts them into the SDK's config.
 */
public class CustomController {

    public final String policyUrl;

    public CustomController(String policyUrl) {
        this.policyUrl = policyUrl;
    }

    public void applyConfig(Context context, PtgSDKConfig config) {
        if (config != null && !TextUtils.isEmpty(policyUrl)) {
            config.setPolicyUrl(policyUrl);
        }
    }
}
