package app.reader.ad.pop.unlock;

import android.content.Context;

import app.reward.ad.RewardVideoAd2;

/**
 * Preloads the reward video that unlocks a chapter, so it is ready when the unlock dialog opens;
 * source is the ad site of the unlock entry.
 */
public final class UnlockAdPreloader {

    private static final UnlockAdPreloader INSTANCE = new UnlockAdPreloader();

    private UnlockAdPreloader() {
    }

    public static UnlockAdPreloader getInstance() {
        return INSTANCE;
    }

    public void preload(Context context, int bookId, int chapterId, int source) {
        new RewardVideoAd2(source, bookId, chapterId, "").setForcePreLoad(true)
                .show(context, true, false);
    }
}
