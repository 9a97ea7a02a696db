package com.evveza.adreader.bean.user;

import java.util.Date;

/**
 * The user's VIP state: end times of the reading VIP and of the all-in VIP, and for the book
 * being read whether it is paid and free for VIPs.
 */
public class VipInfo {
    public int vipType;
    public Date readVipEndTime;
    public Date allVipEndTime;
    public int bookIsFee;
    public int bookVipFree;
    public int autoRead;

    public int getVipType() {
        return vipType;
    }

    public Date getReadVipEndTime() {
        return readVipEndTime;
    }

    public Date getAllVipEndTime() {
        return allVipEndTime;
    }

    public int getBookIsFee() {
        return bookIsFee;
    }

    public int getBookVipFree() {
        return bookVipFree;
    }

    public int getAutoRead() {
        return autoRead;
    }
}
