// Stand-in for the Honor (hihonor) ad SDK: init: records the settings
package com.hihonor.adsdk.base;

import android.content.Context;

import com.hihonor.adsdk.base.init.HnAdConfig;

public final class HnAds {
    private static final HnAds INSTANCE = new HnAds();
    private volatile HnAdConfig config;

    private HnAds() {
    }

    public static HnAds get() {
        return INSTANCE;
    }

    public void init(Context context, HnAdConfig adConfig) {
        this.config = adConfig;
    }
}
