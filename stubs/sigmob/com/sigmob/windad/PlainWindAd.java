// Stand-in for the Sigmob (WindAd) ad SDK: what the stand-in's full-screen ads share: the placement, its floor and currency, the stand-in's price
package com.sigmob.windad;

public abstract class PlainWindAd {
    /** The stand-in's eCPM for an ad whose request sets no higher floor (there is no auction server). */
    public static final int PLAIN_ECPM = 100;
    protected final String placementId;
    protected int bidFloor;
    protected int bidEcpm;
    protected String currency = "CNY";
    protected boolean ready;
    protected boolean destroyed;

    protected PlainWindAd(String placementId) {
        this.placementId = placementId;
    }

    protected boolean hasPlacement() {
        return placementId != null && !placementId.isEmpty();
    }

    public void setBidFloor(int floor) {
        this.bidFloor = floor;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setBidEcpm(int ecpm) {
        this.bidEcpm = ecpm;
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    /** The price as the SDK reports it (a string of the eCPM, at least the floor); empty before loading. */
    public String getEcpm() {
        return ready ? String.valueOf(Math.max(PLAIN_ECPM, bidFloor)) : "";
    }

    public void sendWinNotificationWithInfo(java.util.Map<String, Object> info) {
    }

    public void sendLossNotificationWithInfo(java.util.Map<String, Object> info) {
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }
}
