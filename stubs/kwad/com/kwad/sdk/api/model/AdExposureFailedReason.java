// Stand-in for the Kuaishou (kwad) ad SDK: why an ad was not shown (the winner of the bidding)
package com.kwad.sdk.api.model;

public class AdExposureFailedReason {
    public int winEcpm;
    public int adnType;
    public String adnName;
    private String adUserName;
    private String adTitle;

    public void setAdUserName(String name) {
        this.adUserName = name;
    }

    public void setAdTitle(String title) {
        this.adTitle = title;
    }
}
