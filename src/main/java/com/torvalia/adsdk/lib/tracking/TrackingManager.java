package com.torvalia.adsdk.lib.tracking;

import com.adsdk.core.AdReporter;
import com.adsdk.core.ReportParams;
import com.adsdk.core.SdkState;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.model.AdObject;

/**
 * Reports the impressions and clicks of API ads to the ads' tracking URLs.
 */
public class TrackingManager {

    private static final TrackingManager INSTANCE = new TrackingManager();

    public static TrackingManager get() {
        return INSTANCE;
    }

    public void doTrackImp(AdObject adObject) {
        if (adObject == null || adObject.getAd() == null) {
            return;
        }
        for (Ad ad : adObject.getAd()) {
            AdReporter.getInstance().reportBatch(ad.getImpTrackers(), "imp", paramsOf(ad));
        }
    }

    public void doTrackClick(Ad ad) {
        if (ad != null) {
            AdReporter.getInstance().reportBatch(ad.getClickTrackers(), "click", paramsOf(ad));
        }
    }

    private static ReportParams paramsOf(Ad ad) {
        ReportParams params = new ReportParams(SdkState.deviceInfo);
        params.adId = ad.getId();
        params.requestId = ad.getRequestId();
        params.price = ad.getPrice();
        return params;
    }
}
