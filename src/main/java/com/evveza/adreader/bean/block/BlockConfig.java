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
    /** 1 shows the reader's VIP offers (listening, voice paging) to VIP users only. */
    public int normalReadVip;
    /** 1: downloading a book needs VIP (or a reward); 0 lets everyone download. */
    public int normalDownloadVip = 1;
    /** 0 closes a page ad at once instead of offering the ignore-ad sheet. */
    public int showIgnoreAdDlg = 1;
    /** The text of the coins-for-VIP offer (GoldVipDialog); empty when there is none. */
    public String goldVipData;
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

    /** Whether the reader shows its VIP offers to this user. */
    public boolean isNormalReadVip(boolean isVip) {
        return isVip || normalReadVip != 1;
    }

    /** Whether downloading needs VIP for this user (a VIP never needs it). */
    public boolean isNormalDownloadVip(boolean isVip) {
        return !isVip && normalDownloadVip == 1;
    }

    public boolean isShowIgnoreAdDlg() {
        return showIgnoreAdDlg != 0;
    }

    public static class VipInfo {
        /** 1 starts auto paging when a VIP opens a book. */
        public int autoRead;
    }
}
