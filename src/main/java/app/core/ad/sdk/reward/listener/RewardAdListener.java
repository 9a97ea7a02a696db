package app.core.ad.sdk.reward.listener;

import android.content.Context;

import ad.request.AdRequest;
import ad.view.event.AdRewardListener;
import app.ad.core.AdController;
import app.reader.ad.core.info.AdInfo;
import app.reader.ad.core.slot.AdSlot;

/**
 * A reward video listener for screens that only want the reward and the error: the other events
 * of AdRewardListener do nothing unless overridden, the reward arrives with its request as an
 * AdSlot and the loaded ad as an AdInfo.
 */
public interface RewardAdListener extends AdRewardListener {

    void onReward(Context context, AdSlot slot);

    @Override
    void onError(int code, String message);

    @Override
    default void onReward(Context context, AdRequest request) {
        onReward(context, new AdSlot(request));
    }

    @Override
    default void onAdClose(boolean hasReward, boolean isInsert) {
    }

    default void onAdClicked() {
    }

    default void onAdLoaded(AdInfo info) {
    }

    @Override
    default void onAdLoaded() {
    }

    @Override
    default void onAdReady(AdController adController) {
        onAdLoaded(new AdInfo(adController));
    }

    @Override
    default void onAdExposed() {
    }
}
