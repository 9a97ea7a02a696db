/*
 * Static hooks for reward ads: onShowAd takes no action, and canShowAd reports every ad as
 * showable.
 */
package ad.listener;

public final class RewardAdHelper {

    public static void onShowAd(RewardAdCallback ad) {
    }

    public static boolean canShowAd(RewardAdCallback ad) {
        return true;
    }
}
