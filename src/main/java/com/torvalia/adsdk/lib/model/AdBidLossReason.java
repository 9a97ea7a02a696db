package com.torvalia.adsdk.lib.model;

/**
 * Why an ad lost a bid, reported back to the SDK.
 */
public class AdBidLossReason {

    private String lossCode;

    public String getLossCode() {
        return lossCode;
    }

    public void setLossCode(String lossCode) {
        this.lossCode = lossCode;
    }
}
