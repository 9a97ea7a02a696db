// Stand-in for the Tanx (Alimama) ad SDK: the cache of feed videos (kept per ad)
package com.alimm.tanx.core.utils;

import com.alimm.tanx.core.ad.ITanxAd;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class VideoCacheManager {
    private static final VideoCacheManager INSTANCE = new VideoCacheManager();
    private final Map<ITanxAd, Object> cache = new ConcurrentHashMap<>();

    private VideoCacheManager() {
    }

    public static VideoCacheManager getInstance() {
        return INSTANCE;
    }

    /** Drops what is cached for the ad. */
    public void clearThis(ITanxAd ad) {
        if (ad != null) {
            cache.remove(ad);
        }
    }
}
