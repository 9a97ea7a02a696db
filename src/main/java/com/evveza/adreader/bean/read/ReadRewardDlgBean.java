package com.evveza.adreader.bean.read;

/**
 * The reading gift dialog: the gift and its duration.
 */
public class ReadRewardDlgBean implements java.io.Serializable {
    public int giftType;
    public int duration;
    public int durationType;

    public int getGiftType() {
        return giftType;
    }

    public int getDuration() {
        return duration;
    }

    public int getDurationType() {
        return durationType;
    }
}
