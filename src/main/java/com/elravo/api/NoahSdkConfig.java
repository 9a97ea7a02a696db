package com.elravo.api;

import android.telephony.TelephonyManager;

/**
 * The host app's settings of the Noah SDK: its app key and the device ids the app hands in
 * itself (outer settings).
 */
public class NoahSdkConfig {

    /**
     * Device ids the host app supplies; null (or "") where it has none or may not read them.
     */
    public interface NoahOuterSettings {
        String getOAID();

        String getOAID2();

        String getDeviceId(TelephonyManager tm);

        String getSubscriberId(TelephonyManager tm);
    }

    private String appKey;
    private NoahOuterSettings outerSettings;

    private NoahSdkConfig() {
    }

    public String getAppKey() {
        return appKey;
    }

    public NoahOuterSettings getOuterSettings() {
        return outerSettings;
    }

    public static class Builder {
        private final NoahSdkConfig config = new NoahSdkConfig();

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setOuterSettings(NoahOuterSettings settings) {
            config.outerSettings = settings;
            return this;
        }

        public NoahSdkConfig build() {
            return config;
        }
    }
}
