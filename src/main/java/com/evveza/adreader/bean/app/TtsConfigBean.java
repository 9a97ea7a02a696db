package com.evveza.adreader.bean.app;

/**
 * The listening (TTS) config: free minutes unlocked by a video, when the gift is sent, the VIP
 * page, and which buttons the reader offers.
 */
public class TtsConfigBean {
    public int sendTime;
    public int unlockMinute;
    public String vipJumpUrl;
    public int prizeType;
    public int btnOpen;
    public int rewardVideoBtnOpen;
    public int vipBtnOpen;

    public int getSendTime() {
        return sendTime;
    }

    public int getUnlockMinute() {
        return unlockMinute;
    }

    public String getVipJumpUrl() {
        return vipJumpUrl;
    }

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

    /** The buttons part of the config. */
    public TtsBtnConfigBean transformTtsConfig() {
    TtsBtnConfigBean bean = new TtsBtnConfigBean();
    bean.prizeType = prizeType;
    bean.btnOpen = btnOpen;
    bean.rewardVideoBtnOpen = rewardVideoBtnOpen;
    bean.vipBtnOpen = vipBtnOpen;
    return bean;
    }
}
