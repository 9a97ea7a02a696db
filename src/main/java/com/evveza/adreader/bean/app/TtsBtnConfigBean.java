package com.evveza.adreader.bean.app;

/**
 * Which listening buttons the reader offers.
 */
public class TtsBtnConfigBean {
    public int prizeType;
    public int btnOpen;
    public int rewardVideoBtnOpen;
    public int vipBtnOpen;

    public int getPrizeType() {
        return prizeType;
    }

    public int getBtnOpen() {
        return btnOpen;
    }

    public int getRewardVideoBtnOpen() {
        return rewardVideoBtnOpen;
    }

    public int getVipBtnOpen() {
        return vipBtnOpen;
    }

    public boolean ttsBtnOpen() {
    return btnOpen == 1;
    }

    public boolean ttsRewardVideoBtnOpen() {
    return rewardVideoBtnOpen == 1;
    }

    public boolean ttsVipBtnOpen() {
    return vipBtnOpen == 1;
    }
}
