package com.evveza.adreader.bean.box;

/**
 * The follow-up (video) reward of an act, from its task extra.
 */
public class ChildrenExtraBean {
    public int rewardType;
    public String maxDesc;

    public int getRewardType() {
        return rewardType;
    }

    public String getMaxDesc() {
        return maxDesc;
    }
}
