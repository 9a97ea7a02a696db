// Stand-in for the Honor (hihonor) ad SDK: an ad request
package com.hihonor.adsdk.base;

public class AdSlot {
    private final String slotId;
    private final int adCount;
    private final int loadType;

    private AdSlot(Builder b) {
        this.slotId = b.slotId;
        this.adCount = b.adCount;
        this.loadType = b.loadType;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private String slotId;
        private int adCount = 1;
        private int loadType;

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setAdCount(int count) {
            this.adCount = count;
            return this;
        }

        /** -1: splash. */
        public Builder setLoadType(int loadType) {
            this.loadType = loadType;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
