package com.adsdk.core;

import com.torvalia.adsdk.lib.core.model.DeviceInfo;

/**
 * The values put into the macros (MacroKeys) of a report URL: the device and, for an ad's
 * reports, the ad's request, slot, id and price.
 */
public class ReportParams {

    public final DeviceInfo deviceInfo;
    public String requestId;
    public String slotId;
    public String adId;
    public long price;

    public ReportParams(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
