package com.evveza.adreader.bean.block;

/**
 * The server's block switches: which earning and VIP entries the app shows.
 */
public class BlockConfig {

    /** 2 hides the welfare shop; any other value shows it. */
    public int wangzhuanSwitch = 1;
    /** 1 closes the earn-money features (benefit tab, read-time tasks). */
    public int earnMoneyClose;
    /** 1 hides the benefit tab. */
    public int benefitTabHide;
    /** 1 shows the VIP entry of the personal page to VIP users only. */
    public int normalMyPageVip;
    public VipInfo vipInfo;

    public boolean isEarnMoneyClose() {
        return earnMoneyClose == 1;
    }

    public boolean isBenefitTabHide() {
        return benefitTabHide == 1;
    }

    public boolean isNormalMyPageVip(boolean isVip) {
        return isVip || normalMyPageVip != 1;
    }

    public static class VipInfo {
        /** 1 starts auto paging when a VIP opens a book. */
        public int autoRead;
    }
}
