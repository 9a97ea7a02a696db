// Stand-in for the Tanx (Alimama) ad SDK: the init settings
package com.alimm.tanx.core.config;

public class TanxConfig {
    private final String appName;
    private final String appId;
    private final String appKey;
    private final String oaid;
    private final boolean oaidSwitch;
    private final boolean idAllSwitch;

    private TanxConfig(Builder b) {
        this.appName = b.appName;
        this.appId = b.appId;
        this.appKey = b.appKey;
        this.oaid = b.oaid;
        this.oaidSwitch = b.oaidSwitch;
        this.idAllSwitch = b.idAllSwitch;
    }

    public static class Builder {
        private String appName;
        private String appId;
        private String appKey;
        private String oaid;
        private boolean oaidSwitch;
        private boolean idAllSwitch;

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder oaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        public Builder oaidSwitch(boolean oaidSwitch) {
            this.oaidSwitch = oaidSwitch;
            return this;
        }

        public Builder idAllSwitch(boolean idAllSwitch) {
            this.idAllSwitch = idAllSwitch;
            return this;
        }

        public TanxConfig build() {
            return new TanxConfig(this);
        }
    }
}
