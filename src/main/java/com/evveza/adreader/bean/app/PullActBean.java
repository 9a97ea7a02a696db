package com.evveza.adreader.bean.app;

/**
 * The pull-back activity's award (VIP time or ad-free time) and its popup texts.
 */
public class PullActBean implements java.io.Serializable {
    public int id;
    public int userType;
    public int prizeType;
    public int amount;
    public int unit;
    public int startDay;
    public int endDay;
    public int freeAdvType;
    public int durationCount;
    public int rewardMode;
    public String title;
    public String subTitle;
    public String imageUrl;
    public String jumpText;
    public String jumpUrl;

    public int getId() {
        return id;
    }

    public int getUserType() {
        return userType;
    }

    public int getPrizeType() {
        return prizeType;
    }

    public int getAmount() {
        return amount;
    }

    public int getUnit() {
        return unit;
    }

    public int getStartDay() {
        return startDay;
    }

    public int getEndDay() {
        return endDay;
    }

    public int getFreeAdvType() {
        return freeAdvType;
    }

    public int getDurationCount() {
        return durationCount;
    }

    public int getRewardMode() {
        return rewardMode;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJumpText() {
        return jumpText;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
