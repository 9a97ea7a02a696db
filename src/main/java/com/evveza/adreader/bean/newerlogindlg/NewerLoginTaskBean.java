package com.evveza.adreader.bean.newerlogindlg;

import java.util.List;

/**
 * The levels (days) of a sign-in task and the current one.
 */
public class NewerLoginTaskBean {
    public int currentIndex;
    public List<TaskLevelBean> list;

    public int getCurrentIndex() {
        return currentIndex;
    }

    public List<TaskLevelBean> getList() {
        return list;
    }

    public static class TaskLevelBean {
        public String key;
        public int amount;
        public int rewardType;
        public int rewardStatus;

        public String getKey() {
            return key;
        }

        public int getAmount() {
            return amount;
        }

        public int getRewardType() {
            return rewardType;
        }

        public int getRewardStatus() {
            return rewardStatus;
        }
    }
}
