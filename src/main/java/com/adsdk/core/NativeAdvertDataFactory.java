package com.adsdk.core;

import com.torvalia.adsdk.lib.interf.NativeAdvertData;
import com.torvalia.ptgapi.beans.NativeAdvertInfo;

/**
 * The material of a loaded ad. adFormat is the format the ad was loaded for (100 reward video)
 * and template whether the SDK renders it; every format reads its material the same way.
 */
public final class NativeAdvertDataFactory {

    private NativeAdvertDataFactory() {
    }

    public static NativeAdvertData create(int adFormat, boolean template, AdEventInfo info) {
        if (info == null || info.ad == null) {
            return null;
        }
        return NativeAdvertInfo.buildAdData(info.ad);
    }
}
