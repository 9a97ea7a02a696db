package lib.reader.ad.reward.cache;

import app.cache.KvStore;

/**
 * The ad-free time a watched reward video granted: valid until its end time.
 */
public class RewardStateManager {
    private static final String TABLE = "reward_state";
    private static final RewardStateManager INSTANCE = new RewardStateManager();

    public static RewardStateManager getInstance() {
        return INSTANCE;
    }

    public void setRewardValidUntil(long endTimeMillis) {
        KvStore.INSTANCE.put(TABLE, "end_time", endTimeMillis);
    }

    public boolean isRewardValid() {
        return KvStore.INSTANCE.get(TABLE, "end_time", 0L) > System.currentTimeMillis();
    }
}
