// Stand-in for the Kuaishou (kwad) ad SDK: how a native video plays
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {
    private final boolean videoSoundEnable;
    private final int videoAutoPlayType;
    private final boolean dataFlowAutoStart;

    private KsAdVideoPlayConfig(Builder b) {
        this.videoSoundEnable = b.videoSoundEnable;
        this.videoAutoPlayType = b.videoAutoPlayType;
        this.dataFlowAutoStart = b.dataFlowAutoStart;
    }

    public static class Builder {
        private boolean videoSoundEnable;
        private int videoAutoPlayType;
        private boolean dataFlowAutoStart;

        public Builder videoSoundEnable(boolean enable) {
            this.videoSoundEnable = enable;
            return this;
        }

        public Builder videoAutoPlayType(int type) {
            this.videoAutoPlayType = type;
            return this;
        }

        public Builder dataFlowAutoStart(boolean start) {
            this.dataFlowAutoStart = start;
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig(this);
        }
    }
}
