// Stand-in for the vivo ad SDK: a native ad request
package com.vivo.mobilead.nativead;

import com.vivo.mobilead.BaseAdParams;

public class NativeAdParams extends BaseAdParams {
    private NativeAdParams(Builder b) {
        super(b.positionId, b.floorPrice, b.adCount, b.wxAppId);
    }

    public static class Builder {
        private final String positionId;
        private int floorPrice;
        private int adCount = 1;
        private String wxAppId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = Math.max(1, adCount);
            return this;
        }

        public Builder setFloorPrice(int floorPrice) {
            this.floorPrice = floorPrice;
            return this;
        }

        public Builder setWxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        public NativeAdParams build() {
            return new NativeAdParams(this);
        }
    }
}
