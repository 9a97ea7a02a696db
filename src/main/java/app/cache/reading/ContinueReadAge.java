package app.cache.reading;

/**
 * The continue-reading bar of the book store and its sign-in prize: when the bar hides (stage,
 * mode, delay), the prize for signing in, and the reward a sign-in level gives.
 */
public class ContinueReadAge implements java.io.Serializable {
    private int enabled;
    /** 0: the bar hides after 7 s; otherwise mode 1 hides it after delaySeconds. */
    private int stage;
    private int mode;
    private int delaySeconds;
    private Prize prize;

    public int getEnabled() {
        return enabled;
    }

    public int getStage() {
        return stage;
    }

    public int getMode() {
        return mode;
    }

    public int getDelaySeconds() {
        return delaySeconds;
    }

    public Prize getPrize() {
        return prize;
    }

    /** What signing in adds: reward units of unit (for example 30 "分钟"); state 1 once taken. */
    public static class Prize implements java.io.Serializable {
        private int reward;
        private String unit;
        private int state;

        public int getReward() {
            return reward;
        }

        public String getUnit() {
            return unit;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }

    /** The reward of one sign-in level. */
    public static class Reward {
        private int signLevel;
        private int signRewardType;
        private int rewardCoin;
        private int continueCount;
        private int continueUnit;

        public int getSignLevel() {
            return signLevel;
        }

        public int getSignRewardType() {
            return signRewardType;
        }

        public int getRewardCoin() {
            return rewardCoin;
        }

        public int getContinueCount() {
            return continueCount;
        }

        public int getContinueUnit() {
            return continueUnit;
        }
    }
}
