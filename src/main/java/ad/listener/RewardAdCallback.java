/*
 * Reward-ad contract: show the ad in an activity with a listener, expose its window view cleaner,
 * and report whether showing is allowed.
 */
package ad.listener;

import android.app.Activity;

import app.ad.core.AdController;
import ad.nativeutil.WindowViewCleaner;

public interface RewardAdCallback extends AdController {

    void showReward(Activity activity, RewardAdListener listener);

    WindowViewCleaner getViewCleaner();

    @Override
    void showAd();

    public boolean canShowReward();
}
