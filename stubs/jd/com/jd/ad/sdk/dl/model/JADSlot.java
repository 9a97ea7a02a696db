// Stand-in for the JD (JADYun) ad SDK: an ad request
package com.jd.ad.sdk.dl.model;

public class JADSlot {
    private final String slotID;
    private final int imageWidth;
    private final int imageHeight;
    private final int adType;
    private final float width;
    private final float height;
    private final int tolerateTime;
    private final int skipTime;
    private final boolean skipButtonHidden;

    private JADSlot(Builder b) {
        this.slotID = b.slotID;
        this.imageWidth = b.imageWidth;
        this.imageHeight = b.imageHeight;
        this.adType = b.adType;
        this.width = b.width;
        this.height = b.height;
        this.tolerateTime = b.tolerateTime;
        this.skipTime = b.skipTime;
        this.skipButtonHidden = b.skipButtonHidden;
    }

    public String getSlotID() {
        return slotID;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public static class Builder {
        private String slotID;
        private int imageWidth = 640;
        private int imageHeight = 360;
        private int adType;
        private float width;
        private float height;
        private int tolerateTime = 3000;
        private int skipTime = 5;
        private boolean skipButtonHidden;

        public Builder setSlotID(String slotID) {
            this.slotID = slotID;
            return this;
        }

        public Builder setImageSize(int width, int height) {
            this.imageWidth = width;
            this.imageHeight = height;
            return this;
        }

        public Builder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder setSize(float widthDp, float heightDp) {
            this.width = widthDp;
            this.height = heightDp;
            return this;
        }

        public Builder setTolerateTime(int millis) {
            this.tolerateTime = millis;
            return this;
        }

        public Builder setSkipTime(int seconds) {
            this.skipTime = seconds;
            return this;
        }

        public Builder setSkipButtonHidden(boolean hidden) {
            this.skipButtonHidden = hidden;
            return this;
        }

        public JADSlot build() {
            return new JADSlot(this);
        }
    }
}
