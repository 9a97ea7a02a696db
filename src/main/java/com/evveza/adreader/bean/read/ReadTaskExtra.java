package com.evveza.adreader.bean.read;

/**
 * The extra reward of a read-time task level (JSON the page shows).
 */
public class ReadTaskExtra {
    public String extra;
    public int amount;
    public int rewardType;

    public String getExtra() {
        return extra;
    }

    public int getAmount() {
        return amount;
    }

    public int getRewardType() {
        return rewardType;
    }
}
