// Stand-in for the Sigmob (WindAd) ad SDK: an interstitial request
package com.sigmob.windad.newInterstitial;

import java.util.Map;

public class WindNewInterstitialAdRequest {
    private final String placementId;
    private final String userId;
    private final Map<String, String> options;
    private boolean enableScreenLockDisplayAd;
    private boolean enableKeepOn;

    public WindNewInterstitialAdRequest(String placementId, String userId, Map<String, String> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setEnableScreenLockDisPlayAd(boolean enable) {
        this.enableScreenLockDisplayAd = enable;
    }

    public void setEnableKeepOn(boolean enable) {
        this.enableKeepOn = enable;
    }
}
