package app.ad.sdk.platform.honor.load.reward;

import android.content.Context;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.reward.RewardAdLoadListener;
import com.hihonor.adsdk.base.api.reward.RewardExpressAd;
import com.hihonor.adsdk.reward.RewardAdLoad;

import ad.listener.RewardAdHolder;
import ad.request.AdRequest;

/**
 * Honor reward video: loads one ad for the slot and binds it to the holder.
 */
public class HonorRewardAdLoader {

    public void loadAd(Context context, AdRequest request, RewardAdHolder listener) {
        AdSlot slot = new AdSlot.Builder()
                .setSlotId(request.adContentItem.adContent.placeId)
                .setAdCount(1)
                .build();
        new RewardAdLoad.Builder().setRewardAdLoadListener(new RewardAdLoadListener() {
            @Override
            public void onLoadSuccess(RewardExpressAd ad) {
                if (ad == null) {
                    listener.onAdFailed(0, "null obj", request);
                    listener.onLoadFailed(0, "null obj", request);
                    return;
                }
                HonorRewardAd rewardAd = new HonorRewardAd(ad, request);
                // Style 11 marks a reward video, as in the other platforms' reward loaders.
                rewardAd.setAdStyle(11);
                rewardAd.setMaterial(4);
                rewardAd.setBehavior(0);
                rewardAd.setCp("honor");
                rewardAd.setAdRequestId(ad.getRequestId());
                rewardAd.setEcpm((int) ad.getEcpm());
                listener.onAdLoaded(rewardAd);
                listener.bindCallback(rewardAd);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                int code = 0;
                try {
                    code = Integer.parseInt(errorCode);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                listener.onAdFailed(code, errorCode + "-" + errorMessage, request);
                listener.onLoadFailed(code, errorCode + "-" + errorMessage, request);
            }
        }).setAdSlot(slot).build().loadAd();
    }
}
