/*
 * Loads one Sigmob rewarded video for an AdRequest and turns the SDK's callbacks into calls on the
 * RewardAdHolder and on the RewardVideoAd2 built when the load succeeds. The SDK ad and the
 * wrapper are both held only through weak references. Once either has been collected, the
 * callbacks that need it do nothing or report a "null obj" failure. Each loadAd call replaces both
 * references, so a loader tracks only its most recent request.
 */
package app.ad.sigmob.reward;

import android.text.TextUtils;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import ad.listener.RewardAdHolder;
import ad.manager.AdManager;
import ad.request.AdRequest;

public class RewardVideoLoader {

    public RewardVideoLoader() {
    }


    /**
     * Set when a load succeeds; the playback callbacks reach the wrapper through getRewardAd.
     */
    public WeakReference<RewardVideoAd2> rewardAd;
    /**
     * Set right after loadAd() is started; the success callback reads the SDK ad back from here.
     */
    public WeakReference<WindRewardVideoAd> videoAd;

    public RewardVideoAd2 getRewardAd() {
        if (rewardAd != null) {
            return rewardAd.get();
        }
        return null;
    }


    public void loadAd(AdRequest adRequest,  RewardAdHolder ad) {

        // The request uses the slot's placement id, an empty second argument and an empty option
        // map.
        WindRewardAdRequest windRewardAdRequest = new WindRewardAdRequest(adRequest.adContentItem.adContent.placeId, "", new HashMap<String, String>());

        // 锁屏是否播放
        windRewardAdRequest.setEnableScreenLockDisPlayAd(false);
        windRewardAdRequest.setEnableKeepOn(true);

        WindRewardVideoAd windRewardVideoAd = new WindRewardVideoAd(windRewardAdRequest);
        windRewardVideoAd.setWindRewardVideoAdListener(new WindRewardVideoAdListener() {


            @Override
            public void onRewardAdLoadSuccess(String s) {
                // If videoAd is still unset, or its ad has been collected, the load counts as
                // failed and is reported through both onError and onFailed.
                WindRewardVideoAd nativeResponse = videoAd != null ? videoAd.get() : null;
                if (nativeResponse == null) {
                    ad.onError(0, "null obj", adRequest);
                    ad.onFailed(0, "null obj", adRequest);
                    return;
                }
                RewardVideoAd2 rewardVideoAd = new RewardVideoAd2(nativeResponse, adRequest);
                rewardVideoAd.setAdStyle(11);
                rewardVideoAd.setMaterial(4);
                rewardVideoAd.setBehavior(0);
                // The SDK reports eCPM as a string: "150" gives 150, an empty value keeps 0, and a
                // non-numeric one is caught and also leaves 0.
                int mPrice = 0;
                try {
                    if (!TextUtils.isEmpty(nativeResponse.getEcpm())) {
                        mPrice = Integer.parseInt(nativeResponse.getEcpm());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                rewardVideoAd.setEcpm(mPrice);
                rewardVideoAd.setCp("sigmobsdk");
                rewardVideoAd.setAdRequestId("");
                // The wrapper is stored before the holder is told, so later SDK callbacks can find
                // it through getRewardAd.
                rewardAd = new WeakReference<>(rewardVideoAd);
                ad.onAdLoaded(rewardVideoAd);
                ad.bindCallback(rewardVideoAd);
            }

            @Override
            public void onRewardAdPreLoadSuccess(String s) {
            }

            @Override
            public void onRewardAdPreLoadFail(String s) {
                // A preload failure is reported the same way as a load error, through both onError
                // and onFailed with the SDK's message.
                ad.onError(0, s, adRequest);
                ad.onFailed(0, s, adRequest);
            }

            @Override
            public void onRewardAdClosed(String s) {

                // Close, reward, play start and click all go to the current wrapper, and each is
                // dropped when the wrapper is gone.
                if (getRewardAd() != null) {
                    getRewardAd().onAdClose();
                }
            }

            @Override
            public void onRewardAdRewarded(WindRewardInfo windRewardInfo, String s) {
                if (getRewardAd() != null) {
                    getRewardAd().notifyReward();
                }
            }

            @Override
            public void onRewardAdPlayStart(String s) {
                if (getRewardAd() != null) {
                    getRewardAd().onAdExpose();
                }
            }

            @Override
            public void onRewardAdPlayEnd(String s) {

            }

            @Override
            public void onRewardAdLoadError(WindAdError windAdError, String s) {
                // The debug message is built only in debug mode and is not passed on; the load error
                // is reported through both the error and failed paths.
                if (AdManager.getInstance().getPlatConfig().isDebug() && windAdError != null) {
                    String msg = "onInterstitialAdLoadError msg: " + windAdError.getMessage() + " code: " + windAdError.getErrorCode() + " s: " + s;
                }
                // Without an error object, the callback's string argument is used as the message.
                String errMsg = windAdError != null ? windAdError.getMessage() : s;
                ad.onError(0, errMsg, adRequest);
                ad.onFailed(0, errMsg, adRequest);
            }

            @Override
            public void onRewardAdPlayError(WindAdError windAdError, String s) {

            }

            @Override
            public void onRewardAdClicked(String s) {
                if (getRewardAd() != null) {
                    getRewardAd().notifyAdClick();
                }
            }
        });
        // The slot's ecpmLevel is the bid floor, in CNY, the same currency as the win and loss
        // notices.
        windRewardVideoAd.setBidFloor(adRequest.adContentItem.adContent.ecpmLevel);
        windRewardVideoAd.setCurrency("CNY");
        windRewardVideoAd.loadAd();
        videoAd = new WeakReference<>(windRewardVideoAd);
    }
}
