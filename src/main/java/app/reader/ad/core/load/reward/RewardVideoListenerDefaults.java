package app.reader.ad.core.load.reward;

import app.reader.ad.core.info.AdInfo;

/**
 * The default bodies of RewardVideoListener's optional events, for overrides that want to run
 * them: like the interface defaults, they do nothing.
 */
public final class RewardVideoListenerDefaults {

    private RewardVideoListenerDefaults() {
    }

    public static void onAdClose(RewardVideoListener listener, boolean hasReward, boolean isInsert) {
    }

    public static void onAdExposed(RewardVideoListener listener) {
    }

    public static void onAdClicked(RewardVideoListener listener) {
    }

    public static void onAdLoaded(RewardVideoListener listener, AdInfo info) {
    }
}
