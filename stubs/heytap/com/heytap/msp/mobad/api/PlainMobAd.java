// Stand-in for the HeyTap (OPPO) mobile ad SDK: what the stand-in's ads share: the position, the stand-in's price and the rank the app reports
package com.heytap.msp.mobad.api;

public abstract class PlainMobAd {
    /** The stand-in's eCPM for every ad (there is no auction server). */
    public static final int PLAIN_ECPM = 100;
    protected final String posId;
    protected int bidEcpm;
    protected Boolean rankWon;

    protected PlainMobAd(String posId) {
        this.posId = posId;
    }

    protected boolean hasPosId() {
        return posId != null && !posId.isEmpty();
    }

    public int getECPM() {
        return PLAIN_ECPM;
    }

    public void setBidECPM(int ecpm) {
        this.bidEcpm = ecpm;
    }

    public void notifyRankWin(int price) {
        rankWon = true;
    }

    public void notifyRankLoss(int reason, String winner, int winPrice) {
        rankWon = false;
    }
}
