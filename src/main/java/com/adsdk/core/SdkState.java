package com.adsdk.core;

import com.torvalia.adsdk.lib.core.model.DeviceInfo;

/**
 * What the SDK found out about its environment at start-up (set by the scheduler).
 */
public final class SdkState {

    public static volatile DeviceInfo deviceInfo;
    public static volatile VersionInfo versionInfo;
    public static volatile NetworkInfo networkInfo;

    private SdkState() {
    }
}
