/*
 * Loads a rewarded video ad for the slot's placement id and wraps it in a RewardVideoAd2. The
 * wrapper gets fixed style, material and behavior codes, the SDK price as both quote and eCPM, an
 * empty request id and the cp tag. The listener receives the wrapper through onAdLoaded and then
 * bindCallback. Later SDK callbacks for show, reward, close and click go to the wrapper held in
 * rewardAd, and errors are reported through both onError and onFailed.
 */
package app.ad.huichuan.rewardvideo;

import android.content.Context;

import com.elravo.api.AdError;
import com.elravo.api.RewardedVideoAd;
import com.evveza.ad.partner.huichuan.HCUtils;

import ad.listener.RewardAdHolder;
import ad.request.AdRequest;

public class RewardVideoLoader {

    /**
     * Set in onAdLoaded; the shown, rewarded, closed and clicked callbacks dereference it, so they
     * expect a successful load to have come first.
     */
    public RewardVideoAd2 rewardAd;

    public void loadRewardAd(Context activity, AdRequest adSlot, RewardAdHolder listener) {
        // Unlike the native loader, this passes the context to the SDK without casting it to
        // Activity.
        RewardedVideoAd.getAd(activity, adSlot.adContentItem.adContent.placeId, new RewardedVideoAd.AdListener() {
            @Override
            public void onAdLoaded(RewardedVideoAd rewardedVideoAd) {
                rewardAd = new RewardVideoAd2(rewardedVideoAd, adSlot);
                rewardAd.setAdStyle(11);
                rewardAd.setMaterial(4);
                rewardAd.setBehavior(0);
                // The quoted price also seeds the eCPM that setAdStatus uses as the real price.
                rewardAd.getExtra().quotePrice = HCUtils.getRewardVideoPrice(rewardedVideoAd);
                rewardAd.setEcpm(rewardAd.getExtra().quotePrice);
                rewardAd.setAdRequestId("");
                rewardAd.setCp("hcsdk");

                // onAdLoaded is called before bindCallback.
                listener.onAdLoaded(rewardAd);
                listener.bindCallback(rewardAd);
            }

            @Override
            public void onAdError(AdError adError) {
                listener.onError(adError.getErrorCode(), adError.getErrorMessage(), adSlot);
                listener.onFailed(adError.getErrorCode(), adError.getErrorMessage(), adSlot);
            }

            @Override
            public void onAdShown(RewardedVideoAd rewardedVideoAd) {
                rewardAd.onAdExpose();
            }

            @Override
            public void onVideoStart(RewardedVideoAd rewardedVideoAd) {

            }

            @Override
            public void onVideoEnd(RewardedVideoAd rewardedVideoAd) {

            }

            @Override
            public void onRewarded(RewardedVideoAd rewardedVideoAd) {
                // The SDK's reward grant is forwarded to the wrapper as notifyReward.
                rewardAd.notifyReward();
            }

            @Override
            public void onAdClosed(RewardedVideoAd rewardedVideoAd) {
                rewardAd.onAdClose();
            }

            @Override
            public void onAdClicked(RewardedVideoAd rewardedVideoAd) {
                rewardAd.onAdClick();
            }
        });
    }
}
