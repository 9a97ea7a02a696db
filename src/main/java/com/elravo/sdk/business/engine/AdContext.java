package com.elravo.sdk.business.engine;

import com.elravo.api.SdkConfig;

/**
 * What every ad task of the SDK shares: the host's settings (from NoahSdk.init) and the settings
 * the ad server delivers.
 */
public class AdContext {

    private final SdkConfig sdkConfig;
    private final SdkConfig remoteConfig = new SdkConfig();

    public AdContext(SdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig != null ? sdkConfig : new SdkConfig();
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public SdkConfig getRemoteConfig() {
        return remoteConfig;
    }
}
