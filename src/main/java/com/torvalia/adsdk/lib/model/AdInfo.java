package com.torvalia.adsdk.lib.model;

/**
 * What identifies an ad for filtering and reports: its request id, slot and ad id.
 */
public class AdInfo {

    private final String requestId;
    private final String slotId;
    private final String adId;

    public AdInfo(String requestId, String slotId, String adId) {
        this.requestId = requestId;
        this.slotId = slotId;
        this.adId = adId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getAdId() {
        return adId;
    }
}
