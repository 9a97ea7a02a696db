package com.adsdk.core;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Reports the start-up to the tracking URLs of the server configuration.
 */
public final class TrackingUrlCollector {

    private TrackingUrlCollector() {
    }

    public static void collect(Collection<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        AdReporter.getInstance().reportBatch(new ArrayList<>(urls), "init", new ReportParams(SdkState.deviceInfo));
    }
}
