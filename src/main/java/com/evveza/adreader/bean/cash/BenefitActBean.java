package com.evveza.adreader.bean.cash;

import java.util.List;

/**
 * A benefit act (sign-in, read-time task, video task ...): its task type, reward state, the
 * styles that draw it and its task's extra JSON.
 */
public class BenefitActBean implements java.io.Serializable {
    public int id;
    public String key;
    public String title;
    public int taskType;
    public int rewardStatus;
    public String taskExtra;
    public List<BenefitStyleBean> styleList;
    public List<BenefitActBean> children;

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public int getTaskType() {
        return taskType;
    }

    public int getRewardStatus() {
        return rewardStatus;
    }

    public String getTaskExtra() {
        return taskExtra;
    }

    public List<BenefitStyleBean> getStyleList() {
        return styleList;
    }

    public List<BenefitActBean> getChildren() {
        return children;
    }
}
