package com.galtedor.adsdk.ext.util;

import com.galtedor.adsdk.ext.model.AdRequestConfig;

/** Number of ads one ext load asks the network for. */
public final class AdCountUtil {

    /** The network serves at most this many feed ads per request. */
    public static final int MAX_COUNT = 3;

    private AdCountUtil() {
    }

    /** The configured count clamped to 1..MAX_COUNT; no config means 1. */
    public static int getAdCount(AdRequestConfig config) {
        if (config == null) {
            return 1;
        }
        int count = config.getAdCount();
        if (count < 1) {
            return 1;
        }
        return Math.min(count, MAX_COUNT);
    }
}
