/*
 * Loads one rewarded video from the galtedor SDK and connects its events to a
 * RewardVideoAdWrapper. loadAd creates the SDK object with a listener, builds the wrapper right
 * away, then mutes and starts loading. When the video is cached, the wrapper gets its eCPM and is
 * handed to the holder. Reward, show, click and close events are forwarded to the wrapper, and
 * errors are reported to the holder. Both fields are public and are replaced on each loadAd call.
 */
package ad.reward2;

import android.content.Context;

import com.galtedor.adsdk.video.RewardVideoAd;

import ad.listener.RewardAdHolder;
import ad.request.AdRequest;

public class RewardVideoLoader {

    public RewardVideoAd rewardVideoAd;
    public RewardVideoAdWrapper adWrapper;

    public void loadAd(Context context, AdRequest request, RewardAdHolder holder) {
        rewardVideoAd = new RewardVideoAd(context, request.adContentItem.adContent.placeId, 1,
                new RewardVideoAd.RewardVideoListener() {

                    @Override
                    public void onReward() {
                        // Guards against a callback arriving before adWrapper is assigned below.
                        if (adWrapper == null) {
                            return;
                        }
                        adWrapper.notifyReward();
                    }

                    @Override
                    public void onADCached() {
                        // The eCPM is read only once the video is cached, and the holder is told
                        // about the load before bindCallback attaches the wrapper.
                        adWrapper.setEcpm(rewardVideoAd.getEcpm());
                        holder.onAdLoaded(adWrapper);
                        holder.bindCallback(adWrapper);
                    }

                    @Override
                    public void onADShow() {
                        if (adWrapper == null) {
                            return;
                        }
                        adWrapper.onAdExpose();
                    }

                    @Override
                    public void onADClick() {
                        if (adWrapper == null) {
                            return;
                        }
                        adWrapper.onAdClick();
                    }

                    @Override
                    public void onADClose() {
                        // Unlike the other callbacks, this one and onADCached use adWrapper
                        // without a null check, relying on it being assigned before loadAd runs.
                        adWrapper.onAdClose();
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onADError(int i) {
                        // The report and the load-error notification both receive the SDK error
                        // code i.
                        holder.reportLoadError(i, "MLReward reward ad load error", request);
                        holder.onLoadError(i, "MLReward reward ad load error", request);
                    }

                    @Override
                    public void onVideoPlayStart() {

                    }
                });


        // The wrapper is built before loadAd so that every listener callback finds it set.
        adWrapper = new RewardVideoAdWrapper(rewardVideoAd, request);
        // request type and material type codes for a rewarded video
        adWrapper.setAdStyle(11);
        adWrapper.setMaterial(4);
        adWrapper.setBehavior(0);
        adWrapper.setCp("galtedor");
        adWrapper.setAdRequestId("");

        // The video is muted before the asynchronous load starts.
        rewardVideoAd.setMute(true);
        rewardVideoAd.loadAd();

    }
}
