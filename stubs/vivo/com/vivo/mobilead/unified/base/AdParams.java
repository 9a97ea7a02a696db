// Stand-in for the vivo ad SDK: a unified ad (splash, reward) request
package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.model.BackUrlInfo;

public class AdParams {
    private final String positionId;
    private final int fetchTimeout;
    private final String wxAppid;
    private final BackUrlInfo backUrlInfo;
    private final int floorPrice;
    private final int splashOrientation;

    private AdParams(Builder b) {
        this.positionId = b.positionId;
        this.fetchTimeout = b.fetchTimeout;
        this.wxAppid = b.wxAppid;
        this.backUrlInfo = b.backUrlInfo;
        this.floorPrice = b.floorPrice;
        this.splashOrientation = b.splashOrientation;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getFloorPrice() {
        return floorPrice;
    }

    public static class Builder {
        private final String positionId;
        private int fetchTimeout = 3000;
        private String wxAppid;
        private BackUrlInfo backUrlInfo;
        private int floorPrice;
        private int splashOrientation = 1;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setWxAppid(String wxAppid) {
            this.wxAppid = wxAppid;
            return this;
        }

        public Builder setBackUrlInfo(BackUrlInfo backUrlInfo) {
            this.backUrlInfo = backUrlInfo;
            return this;
        }

        public Builder setFloorPrice(int floorPrice) {
            this.floorPrice = floorPrice;
            return this;
        }

        /** 1 portrait, 2 landscape. */
        public Builder setSplashOrientation(int orientation) {
            this.splashOrientation = orientation;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
