// Stand-in for the Sigmob (WindAd) ad SDK: the init settings
package com.sigmob.windad;

public class WindAdOptions {
    private final String appId;
    private final String appKey;
    private WindCustomController customController;

    public WindAdOptions(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public void setCustomController(WindCustomController controller) {
        this.customController = controller;
    }
}
