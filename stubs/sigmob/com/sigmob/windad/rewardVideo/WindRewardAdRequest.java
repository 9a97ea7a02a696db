// Stand-in for the Sigmob (WindAd) ad SDK: a reward video request
package com.sigmob.windad.rewardVideo;

import java.util.Map;

public class WindRewardAdRequest {
    private final String placementId;
    private final String userId;
    private final Map<String, String> options;

    public WindRewardAdRequest(String placementId, String userId, Map<String, String> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }

    public String getPlacementId() {
        return placementId;
    }

    private boolean screenLockDisplayAd;
    private boolean keepOn;

    /** Whether the ad may show over the lock screen. */
    public void setEnableScreenLockDisPlayAd(boolean enable) {
        this.screenLockDisplayAd = enable;
    }

    /** Whether the screen is kept on while the video plays. */
    public void setEnableKeepOn(boolean enable) {
        this.keepOn = enable;
    }
}
