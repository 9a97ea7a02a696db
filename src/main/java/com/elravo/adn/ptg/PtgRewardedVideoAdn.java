/*
 * Loads a rewarded video through PtgAdSdk and reports the outcome to the host's load request. The
 * constructor works out a location flag, initialises PtgAdvertHelper and records an event. loadAd
 * stores the request and starts an asynchronous load whose listener either wraps the single ad in
 * a list or rebuilds the SDK error by reflection. processLoadedAds keeps the first ad, attaches a
 * listener that turns playback callbacks into recorded events and adapter notifications, and
 * builds the ad info with its prices. show, the bid notifications and destroy all act on that
 * stored ad and do nothing once it has been cleared.
 */
package com.elravo.adn.ptg;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.adn.BaseAdn;
import com.elravo.sdk.business.adn.BaseRewardedVideoAdn;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.iso.ReflectionInvoker;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.model.AdBidLossReason;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PtgRewardedVideoAdn extends BaseRewardedVideoAdn<PtgRewardVideoAd> {

    /**
     * Set only in processLoadedAds and cleared in destroy; show, sendWinNotification and
     * sendLossNotification do nothing while it is null.
     */
    @Nullable
    private PtgRewardVideoAd rewardVideoAd;
    /**
     * Kept so the asynchronous SDK listener can reach the request's loadListener; both listener
     * callbacks check it for null before use.
     */
    @Nullable
    private BaseAdn.LoadRequest<PtgRewardVideoAd> loadCallback;

    public PtgRewardedVideoAdn(com.elravo.sdk.business.config.server.AdnConfig config, AdTask context) {
        super(config, context);
        // Location is enabled only when the SDK config's useLocation returns true and the remote
        // key "use_ad_sdk_location" equals 1, which is also its default; e.g. useLocation true
        // with the key absent gives true, while the key set to 0 gives false.
        boolean useLocation = false;
        if ((boolean) ReflectionInvoker.onInvokeVirtual(adTask.getAdContext().getSdkConfig(), new Object[0], "com.elravo.api.SdkConfig", "useLocation", "()Z")) {
            if(adTask.getAdContext().getRemoteConfig().getInt("use_ad_sdk_location", 1) == 1) {
                useLocation = true;
            }
        }
        // Helper initialisation runs every time an instance is built, with the computed flag,
        // before loadAd can be called on it.
        PtgAdvertHelper.init(getContext(), adnConfig, useLocation);
        adTask.recordEvent(70, adnConfig.getAdnId(), adnConfig.getPlacementId());
    }

    @Override
    public void loadAd(BaseAdn.LoadRequest<PtgRewardVideoAd> loadCallback) {
        // The base class handles the request first; only then is it stored for the SDK listener to
        // use.
        super.loadAd(loadCallback);
        this.loadCallback = loadCallback;

        // The slot is keyed by the placement id and set to play muted.
        AdSlot sladSlot = new AdSlot.Builder()
                .setPtgSlotId(adnConfig.getPlacementId())
                .setPlayMuted(true)
                .build();

        PtgAdSdk.get().loadRewardVideoAd(getContext(), sladSlot, new PtgAdNative.RewardVideoAdListener() {
            @Override
            public void onError(AdError adError) {
                // The error is rebuilt through ReflectionInvoker, and any failure there is swallowed so
                // the SDK callback thread never sees it.
                try {
                    String msg = "reward onError " + adError.getErrorCode() + " " + adError.getMessage();
                    if (PtgRewardedVideoAdn.this.loadCallback != null) {
                        // The SDK code and message go to the host AdError(int, String) constructor
                        // by reflection; if anything in this block throws, the trace is printed
                        // and the load listener receives no error.
                        PtgRewardedVideoAdn.this.loadCallback.loadListener.onAdError(
                                (com.elravo.api.AdError) ReflectionInvoker.onInvokeConstructor(new Object[]{adError.getErrorCode(), adError.getMessage()}, "com.elravo.api.AdError", "(ILjava/lang/String;)V"));
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRewardVideoAdLoad(PtgRewardVideoAd ad) {
                if (PtgRewardedVideoAdn.this.loadCallback != null) {
                    // The SDK delivers one ad, but the load listener takes a list, so it is
                    // wrapped in a one-element list that processLoadedAds later reads at index 0.
                    List<PtgRewardVideoAd> ads = new ArrayList<>();
                    ads.add(ad);
                    PtgRewardedVideoAdn.this.loadCallback.loadListener.onAdLoaded(ads);
                }
            }
        });
    }

    @Override
    public void processLoadedAds(List<PtgRewardVideoAd> ads) {
        super.processLoadedAds(ads);
        RunLog.i("Noah-Core", adTask.getSessionId(), adTask.getSlotKey(),
                "PtgRewardedVideoAdn", "ptg reward onAdLoad");

        // Only the first ad is kept; an empty list would make get(0) throw
        // IndexOutOfBoundsException.
        rewardVideoAd = ads.get(0);
        // Show and click record an event and call notifyAdShown or notifyAdClicked; start, pause,
        // resume, completion and a verified reward go to notifyAdEvent with 1, 8, 9, 4 and 3;
        // render error, progress and skip do nothing, and a video error is only logged.
        rewardVideoAd.setRewardAdInteractionListener(new PtgRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                //展示广告
                adTask.recordEvent(97, adnConfig.getAdnId(), adnConfig.getPlacementId());
                RunLog.i("Noah-Core", adTask.getSessionId(), adTask.getSlotKey(),
                        "PtgRewardedVideoAdn", "ptg reward onADExpose");
                notifyAdShown(adapter);
            }

            @Override
            public void onRenderError(AdError adError) {
                //渲染错误
            }

            @Override
            public void onAdVideoBarClick() {
                //广告点击
                adTask.recordEvent(98, adnConfig.getAdnId(), adnConfig.getPlacementId());
                RunLog.i("Noah-Core", adTask.getSessionId(), adTask.getSlotKey(),
                        "PtgRewardedVideoAdn", "ptg reward onADClick");
                notifyAdClicked(adapter);
            }

            @Override
            public void onAdClose() {
                //广告关闭
                PtgRewardedVideoAdn.this.onAdClose();
            }

            @Override
            public void onVideoComplete() {
                //视频播放完毕
                adTask.recordEvent(111, adnConfig.getAdnId(), adnConfig.getPlacementId());
                notifyAdEvent(adapter, 4, null);
            }

            @Override
            public void onVideoStart() {
                notifyAdEvent(adapter, 1, null);
            }

            @Override
            public void onVideoPause() {
                notifyAdEvent(adapter, 8, null);
            }

            @Override
            public void onVideoResume() {
                notifyAdEvent(adapter, 9, null);
            }

            @Override
            public void onVideoError(int i, String s) {
                //视频播放错误
                RunLog.e("Noah-Core", adTask.getSessionId(), adTask.getSlotKey(),
                        "PtgRewardedVideoAdn", "ptg reward video error");
            }

            @Override
            public void onVideoProgressUpdate(long l, long l1) {
                //视频播放进度回调
            }

            @Override
            public void onSkippedVideo() {
                //视频跳过回调
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, Bundle map) {
                //视频奖励回调
                if (rewardVerify) {
                    adTask.recordEvent(112, adnConfig.getAdnId(), adnConfig.getPlacementId());
                    RunLog.i("Noah-Core", adTask.getSessionId(), adTask.getSlotKey(),
                            "PtgRewardedVideoAdn", "ptg rewarded, map = " + (map != null ? map.toString() : ""));
                    notifyAdEvent(adapter, 3, null);
                }
            }
        });
        // Response content is extracted with tokenSetC, while the splash adapter uses tokenSetB.
        JSONObject adContent = PtgAdvertHelper.getResponseContentObj(rewardVideoAd, PtgAdvertHelper.tokenSetC);
        // The ad info gets the SDK ad id, the real-time price and the ecpm from getPrice.
        buildAdInfo(rewardVideoAd.getAdId(), getRealTimePrice(rewardVideoAd), getPrice(rewardVideoAd), adContent);
    }

    @Override
    public double getPrice(@Nullable Object o) {
        // A PtgRewardVideoAd yields its ecpm; any other object, including null, yields -1.
        if(o instanceof PtgRewardVideoAd) {
            return ((PtgRewardVideoAd) o).getEcpm();
        }
        return -1;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        // The event is recorded even when no ad was loaded; clearing the reference afterwards
        // turns later show and bid calls into no-ops.
        adTask.recordEvent(71, adnConfig.getAdnId(), adnConfig.getPlacementId());
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
            rewardVideoAd = null;
        }
    }

    @Override
    public boolean isReadyForShowImpl() {
        // Readiness rests on the adapter alone; show checks the ad and the activity separately.
        return adapter != null;
    }

    @Override
    public void show() {
        // The show event is recorded before the checks, so it is logged even when showing returns
        // early, and the same error line is written whichever of the three values is null.
        adTask.recordEvent(106, adnConfig.getAdnId(), adnConfig.getPlacementId());
        Activity activity = getActivity();
        if (rewardVideoAd == null || activity == null || adapter == null) {
            RunLog.e("Noah-Core", adTask.getSessionId(), adTask.getSlotKey(), "PtgRewardedVideoAdn",
                    "ptg reward show failed by activity is null");
            return;
        }

        // The adapter is told before the SDK is asked to show the ad.
        adapter.beforeShow();
        rewardVideoAd.showRewardVideoAd(activity);
    }

    @Override
    public void sendLossNotification(com.elravo.sdk.business.adn.adapter.AdAdapter adapter, int price, int lossType) {
        if (rewardVideoAd != null) {
            AdBidLossReason adBidLossReason = new AdBidLossReason();
            // The loss is reported with the fixed code "1001".
            adBidLossReason.setLossCode("1001");
            rewardVideoAd.notifyBidLoss(adBidLossReason);
        }
    }

    @Override
    public void sendWinNotification(com.elravo.sdk.business.adn.adapter.AdAdapter adapter, int price) {
        if (rewardVideoAd != null) {
            // The winning price is passed through, with -1 as the second argument.
            rewardVideoAd.notifyBidWin(price, -1);
        }
    }
}
