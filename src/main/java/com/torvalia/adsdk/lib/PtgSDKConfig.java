package com.torvalia.adsdk.lib;

import com.torvalia.adsdk.lib.interf.PtgCustomController;

/**
 * Settings of the PTG SDK that the host app gives PtgAdSdk.init. The ad server is a setting too:
 * the builder's setServerUrl, else the system property "ptg.ad.server"; without one the SDK
 * requests no ads and every load fails.
 */
public class PtgSDKConfig {

    public static final String SDK_VERSION_NAME = "3.2.0";
    public static final String SDK_VERSION_CODE = "320";
    public static final String SERVER_PROPERTY = "ptg.ad.server";

    private String appName;
    private String mediaId;
    private String mediaSecret;
    private boolean debug;
    private final boolean support = true;
    private String serverUrl;
    private PtgCustomController customController;
    private volatile String policyUrl;
    private final long initStartTime = System.currentTimeMillis();
    private long initEndTime;

    private PtgSDKConfig() {
    }

    public String getAppName() {
        return appName;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getMediaSecret() {
        return mediaSecret;
    }

    /**
     * The media's key token, which the server checks: the media secret.
     */
    public String getKeyToken() {
        return mediaSecret;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isSupport() {
        return support;
    }

    public String getSdkVersionCode() {
        return SDK_VERSION_CODE;
    }

    public PtgCustomController getCustomController() {
        return customController;
    }

    /**
     * The ad server's base address (no trailing slash), or null when none is set.
     */
    public String getServerUrl() {
        String url = serverUrl != null ? serverUrl : System.getProperty(SERVER_PROPERTY);
        if (url == null || url.trim().isEmpty()) {
            return null;
        }
        url = url.trim();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public String getPolicyUrl() {
        return policyUrl;
    }

    public void setPolicyUrl(String policyUrl) {
        this.policyUrl = policyUrl;
    }

    public void setInitEndTime() {
        initEndTime = System.currentTimeMillis();
    }

    /**
     * How long the init took, in ms (0 until it has ended).
     */
    public long getInitTime() {
        return initEndTime == 0 ? 0 : initEndTime - initStartTime;
    }

    public static class Builder {
        private final PtgSDKConfig config = new PtgSDKConfig();

        public Builder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder setMediaId(String mediaId) {
            config.mediaId = mediaId;
            return this;
        }

        public Builder setMediaSecret(String mediaSecret) {
            config.mediaSecret = mediaSecret;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setServerUrl(String serverUrl) {
            config.serverUrl = serverUrl;
            return this;
        }

        public Builder setPtgCustomController(PtgCustomController controller) {
            config.customController = controller;
            return this;
        }

        public PtgSDKConfig build() {
            return config;
        }
    }
}
