// Stand-in for the Kuaishou (kwad) ad SDK: an ad request
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.NativeAdExtraData;

public class KsScene {
    private final long posId;
    private final int adNum;
    private final NativeAdExtraData extraData;

    private KsScene(Builder b) {
        this.posId = b.posId;
        this.adNum = b.adNum;
        this.extraData = b.extraData;
    }

    public long getPosId() {
        return posId;
    }

    public int getAdNum() {
        return adNum;
    }

    public static class Builder {
        private final long posId;
        private int adNum = 1;
        private NativeAdExtraData extraData;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder setNativeAdExtraData(NativeAdExtraData data) {
            this.extraData = data;
            return this;
        }

        public Builder adNum(int num) {
            this.adNum = Math.max(1, num);
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
