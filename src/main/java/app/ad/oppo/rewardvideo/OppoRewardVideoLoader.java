/*
 * Loads an OPPO reward video for an AdRequest, wrapping the SDK object in an OppoRewardVideoAd and
 * relaying SDK events to a RewardAdHolder or to the wrapper. load creates the SDK ad, then the
 * wrapper, then starts the fetch. The order matters because the success callback uses both fields
 * without checking them for null. Load failures and playback errors are each reported to the
 * holder as onError followed by onFailed.
 */
package app.ad.oppo.rewardvideo;

import android.content.Context;

import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

import ad.listener.RewardAdHolder;
import ad.request.AdRequest;

public class OppoRewardVideoLoader {

    public RewardVideoAd rewardVideoAd;

    public OppoRewardVideoAd oppoRewardVideoAd;


    public void load(Context context, AdRequest adRequest, RewardAdHolder rewardAdHolder) {

        rewardVideoAd = new RewardVideoAd(context, adRequest.adContentItem.adContent.placeId, new IRewardVideoAdListener() {
            @Override
            public void onAdSuccess() {
                // On success the SDK eCPM is copied to the wrapper and echoed back to the SDK as
                // the bid eCPM before the holder receives and binds the wrapper; with a null
                // holder the success is dropped.
                if (rewardAdHolder != null) {
                    oppoRewardVideoAd.setEcpm(rewardVideoAd.getECPM());
                    rewardVideoAd.setBidECPM(rewardVideoAd.getECPM());

                    rewardAdHolder.onAdLoaded(oppoRewardVideoAd);
                    rewardAdHolder.bindCallback(oppoRewardVideoAd);
                }
            }

            @Override
            public void onAdFailed(int i, String s) {
                if (rewardAdHolder != null) {
                    rewardAdHolder.onError(i, s, adRequest);
                    rewardAdHolder.onFailed(i, s, adRequest);
                }
            }

            @Override
            public void onAdFailed(String message) {
                if (rewardAdHolder != null) {
                    // The message-only failure carries no code, so 0 is passed.
                    rewardAdHolder.onError(0, message, adRequest);
                    rewardAdHolder.onFailed(0, message, adRequest);
                }
            }

            @Override
            public void onLandingPageOpen() {

            }

            @Override
            public void onLandingPageClose() {
                if (oppoRewardVideoAd != null) {
                    // Closing the landing page ends the ad through the same onAdClose used when
                    // the video is closed.
                    oppoRewardVideoAd.onAdClose();
                }
            }

            @Override
            public void onReward(Object... objects) {
                if (oppoRewardVideoAd != null) {
                    oppoRewardVideoAd.notifyReward();
                }
            }

            @Override
            public void onVideoPlayStart() {
                // Exposure is counted when playback starts.
                if (oppoRewardVideoAd != null) {
                    oppoRewardVideoAd.onAdExpose();
                }
            }

            @Override
            public void onVideoPlayComplete() {

            }

            @Override
            public void onVideoPlayError(String s) {
                if (rewardAdHolder != null) {
                    // Playback errors have no code, so they take the load-failure path with 0.
                    rewardAdHolder.onError(0, s, adRequest);
                    rewardAdHolder.onFailed(0, s, adRequest);
                }
            }

            @Override
            public void onVideoPlayClose(long l) {
                if (oppoRewardVideoAd != null) {
                    oppoRewardVideoAd.onAdClose();
                }
            }

            @Override
            public void onAdClick(long l) {
                if (oppoRewardVideoAd != null) {
                    oppoRewardVideoAd.onAdClick();
                }
            }
        });

        oppoRewardVideoAd = new OppoRewardVideoAd(rewardVideoAd, adRequest);
        oppoRewardVideoAd.setAdStyle(11);   // 激励视频
        oppoRewardVideoAd.setSortEcpm(4);
        oppoRewardVideoAd.setBehavior(0);
        oppoRewardVideoAd.setCp("oppo");
        oppoRewardVideoAd.setAdRequestId("");

        // A non-positive configured timeout falls back to 3000 ms, so 0 becomes 3000.
        int fetchTimeOut = adRequest.adContentItem.adContent.loadTimeout;
        if (fetchTimeOut <= 0) {
            fetchTimeOut = 3000;
        }
        RewardVideoAdParams requestParams = new RewardVideoAdParams.Builder().setFetchTimeout(fetchTimeOut).build();

        // The fetch starts only after the wrapper exists, so callbacks that arrive afterwards find
        // it set.
        rewardVideoAd.loadAd(requestParams);
    }

}
