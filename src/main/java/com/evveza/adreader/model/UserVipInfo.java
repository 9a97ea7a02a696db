package com.evveza.adreader.model;

/**
 * The user's VIP end time as the server sends it ("yyyy-MM-dd HH:mm:ss").
 */
public class UserVipInfo {
    public String vipEndTime;
    public int vipType;

    public String getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }
}
