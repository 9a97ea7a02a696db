package com.evveza.adreader.bean.cash;

/**
 * A level of the video task: its reward and the user's progress.
 */
public class LevelListBean implements java.io.Serializable {
    public String key;
    public int rewardStatus;
    public int finishCount;
    public int count;
    public int amount;
    public int rewardType;
    public String desc;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getRewardStatus() {
        return rewardStatus;
    }

    public void setRewardStatus(int rewardStatus) {
        this.rewardStatus = rewardStatus;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getAmount() {
        return amount;
    }

    public int getRewardType() {
        return rewardType;
    }

    public String getDesc() {
        return desc;
    }
}
