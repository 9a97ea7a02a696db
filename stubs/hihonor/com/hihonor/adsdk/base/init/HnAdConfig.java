// Stand-in for the Honor (hihonor) ad SDK: the init settings
package com.hihonor.adsdk.base.init;

public class HnAdConfig {
    private final String appId;
    private final String appKey;
    private final boolean supportMultiProcess;
    private final String wxOpenAppId;
    private final HnCustomController customController;

    private HnAdConfig(Builder b) {
        this.appId = b.appId;
        this.appKey = b.appKey;
        this.supportMultiProcess = b.supportMultiProcess;
        this.wxOpenAppId = b.wxOpenAppId;
        this.customController = b.customController;
    }

    public static class Builder {
        private String appId;
        private String appKey;
        private boolean supportMultiProcess;
        private String wxOpenAppId;
        private HnCustomController customController;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setSupportMultiProcess(boolean support) {
            this.supportMultiProcess = support;
            return this;
        }

        public Builder setWxOpenAppId(String id) {
            this.wxOpenAppId = id;
            return this;
        }

        public Builder setCustomController(HnCustomController controller) {
            this.customController = controller;
            return this;
        }

        public HnAdConfig build() {
            return new HnAdConfig(this);
        }
    }
}
