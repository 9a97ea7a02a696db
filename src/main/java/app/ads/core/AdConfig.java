/*
 * Holds SDK-wide settings that are assembled through a fluent builder. Each setter stores one
 * value and returns the builder so calls can be chained, and build copies every field into a fresh
 * AdConfig. Because build copies the values, later setter calls on the same builder do not change
 * configs that were already built.
 */
package app.ads.core;

import app.model.BaseItemInfo;

public class AdConfig {
    public String appName;
    public String appId;
    public String wechatAppId;

    public boolean supportMultiProcess;
    /**
     * Defaults to false; AdSdk.init reads this flag to set all its debug switches and treats a
     * null config as false.
     */
    public boolean debug = false;
    public BaseItemInfo customController;

    public static class Builder {
        public boolean debug;
        public String appName;
        public String appId;
        public String wechatAppId;
        public boolean supportMultiProcess;
        public BaseItemInfo customController;

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }
        public Builder setCustomController(BaseItemInfo customController) {
            this.customController = customController;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setSupportMultiProcess(boolean supportMultiProcess) {
            this.supportMultiProcess = supportMultiProcess;
            return this;
        }

        public Builder setWechatAppId(String wechatAppId) {
            this.wechatAppId = wechatAppId;
            return this;
        }

        /**
         * A builder can be reused, and each call yields an independent object, though
         * customController is shared by reference.
         */
        public AdConfig build(){
            AdConfig config = new AdConfig();
            config.debug = this.debug;
            config.appId = this.appId;
            config.appName = this.appName;
            config.supportMultiProcess = this.supportMultiProcess;
            config.customController = this.customController;
            config.wechatAppId = this.wechatAppId;
            return config;
        }
    }
}
