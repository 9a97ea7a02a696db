// Stand-in for the vivo ad SDK: the parameters shared by ad requests
package com.vivo.mobilead;

public class BaseAdParams {
    private final String positionId;
    private int floorPrice;
    private int adCount = 1;
    private String wxAppId;

    protected BaseAdParams(String positionId, int floorPrice, int adCount, String wxAppId) {
        this.positionId = positionId;
        this.floorPrice = floorPrice;
        this.adCount = adCount;
        this.wxAppId = wxAppId;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getFloorPrice() {
        return floorPrice;
    }

    public int getAdCount() {
        return adCount;
    }
}
