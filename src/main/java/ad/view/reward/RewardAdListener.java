/*
 * AdListener2 for reward ads, adding container, reward-prepared, reward and close callbacks.
 */
package ad.view.reward;

import android.view.ViewGroup;

import ad.view.listener.AdListener2;

public interface RewardAdListener extends AdListener2 {

    ViewGroup getContainer();

    void onRewardPrepared();

    void onReward();

    void onAdClose();
}
