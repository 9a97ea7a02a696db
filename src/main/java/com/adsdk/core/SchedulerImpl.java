package com.adsdk.core;

import com.torvalia.adsdk.lib.core.model.DeviceInfo;

/**
 * Publishes the device, system and network the SDK found, so reports and requests can use them.
 */
public class SchedulerImpl implements Scheduler {

    private final DeviceInfo deviceInfo;
    private final VersionInfo versionInfo;
    private final NetworkInfo networkInfo;

    public SchedulerImpl(DeviceInfo deviceInfo, VersionInfo versionInfo, NetworkInfo networkInfo) {
        this.deviceInfo = deviceInfo;
        this.versionInfo = versionInfo;
        this.networkInfo = networkInfo;
    }

    @Override
    public void start() {
        SdkState.deviceInfo = deviceInfo;
        SdkState.versionInfo = versionInfo;
        SdkState.networkInfo = networkInfo;
    }
}
