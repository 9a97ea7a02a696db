package com.evveza.adreader.bean.read;

import java.util.List;

/**
 * The levels of the read-time task shown at a chapter end.
 */
public class ReadTimeTaskBean {
    public List<ReadTimeTaskListBean> list;

    public List<ReadTimeTaskListBean> getList() {
        return list;
    }

    public static class ReadTimeTaskListBean {
        public String key;
        public int duration;
        public int amount;
        public int rewardType;
        public int rewardStatus;

        public String getKey() {
            return key;
        }

        public int getDuration() {
            return duration;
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

        public void setRewardStatus(int rewardStatus) {
            this.rewardStatus = rewardStatus;
        }
    }
}
