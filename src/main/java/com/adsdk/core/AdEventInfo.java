package com.adsdk.core;

import com.torvalia.adsdk.lib.model.Ad;

/**
 * A loaded ad of the SDK with its state: its price, whether its media is on the device, whether
 * it has been shown. It can be shown for 30 minutes after it was loaded.
 */
public class AdEventInfo {

    public static final long EXPIRE_MILLIS = 30 * 60 * 1000L;

    public final Ad ad;
    public final String requestId;
    public final String slotId;
    public final long loadTime = System.currentTimeMillis();
    public long ecpm;
    public volatile boolean resourceLoaded;
    public volatile boolean exposed;

    public AdEventInfo(Ad ad, String requestId, String slotId) {
        this.ad = ad;
        this.requestId = requestId;
        this.slotId = slotId;
        this.ecpm = ad.getPrice();
    }

    public boolean isReady() {
        return System.currentTimeMillis() - loadTime < EXPIRE_MILLIS;
    }
}
