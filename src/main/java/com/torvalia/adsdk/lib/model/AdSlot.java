package com.torvalia.adsdk.lib.model;

import com.adsdk.core.ReportParams;

/**
 * One ad request of the host app: the PTG slot id and how the ad is to be shown. After a load the
 * slot also carries the price of the ad it got and the tracking data of that ad.
 */
public class AdSlot {

    private String ptgSlotId;
    private float expressWidth;
    private float expressHeight;
    private boolean playMuted;
    private boolean selfRender;
    private boolean autoPlay;
    private long consumerPrice;
    private ReportParams trackingData;

    private AdSlot() {
    }

    public String getPtgSlotId() {
        return ptgSlotId;
    }

    public float getExpressWidth() {
        return expressWidth;
    }

    public float getExpressHeight() {
        return expressHeight;
    }

    public boolean isPlayMuted() {
        return playMuted;
    }

    public boolean isSelfRender() {
        return selfRender;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public long getConsumerPrice() {
        return consumerPrice;
    }

    public void setConsumerPrice(long consumerPrice) {
        this.consumerPrice = consumerPrice;
    }

    public ReportParams getTrackingData() {
        return trackingData;
    }

    public void setTrackingData(ReportParams trackingData) {
        this.trackingData = trackingData;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setPtgSlotId(String slotId) {
            slot.ptgSlotId = slotId;
            return this;
        }

        public Builder setExpressViewAcceptedDpSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        public Builder setPlayMuted(boolean muted) {
            slot.playMuted = muted;
            return this;
        }

        public Builder setSelfRender(boolean selfRender) {
            slot.selfRender = selfRender;
            return this;
        }

        public Builder setIsAutoPlay(boolean autoPlay) {
            slot.autoPlay = autoPlay;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
