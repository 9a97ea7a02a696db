package com.elravo.sdk.business.config.server;

/**
 * Which ad network serves a slot, and the network's placement for it.
 */
public class AdnConfig extends AdnInfo {

    private final String adnId;
    private final String placementId;

    public AdnConfig(String adnId, String placementId, String appKey, String appName, String appSecret) {
        super(appKey, appName, appSecret);
        this.adnId = adnId;
        this.placementId = placementId;
    }

    public String getAdnId() {
        return adnId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
