// Stand-in for the JD (JADYun) ad SDK: the init settings
package com.jd.ad.sdk.bl.initsdk;

public class JADYunSdkConfig {
    private final String appId;
    private final boolean enableLog;
    private final JADPrivateController privateController;
    private final boolean supportMultiProcess;

    private JADYunSdkConfig(Builder b) {
        this.appId = b.appId;
        this.enableLog = b.enableLog;
        this.privateController = b.privateController;
        this.supportMultiProcess = b.supportMultiProcess;
    }

    public static class Builder {
        private String appId;
        private boolean enableLog;
        private JADPrivateController privateController;
        private boolean supportMultiProcess;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setEnableLog(boolean enable) {
            this.enableLog = enable;
            return this;
        }

        public Builder setPrivateController(JADPrivateController controller) {
            this.privateController = controller;
            return this;
        }

        public Builder setSupportMultiProcess(boolean support) {
            this.supportMultiProcess = support;
            return this;
        }

        public JADYunSdkConfig build() {
            return new JADYunSdkConfig(this);
        }
    }
}
