package com.evveza.adreader.bean.cash;

/**
 * The answer to a reward notify: what the user got.
 */
public class NotifyEntity implements java.io.Serializable {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements java.io.Serializable {
        public int rewardType;
        public int rewardAmount;
        public String amountDesc;

        public int getRewardType() {
            return rewardType;
        }

        public int getRewardAmount() {
            return rewardAmount;
        }

        public String getAmountDesc() {
            return amountDesc;
        }
    }
}
