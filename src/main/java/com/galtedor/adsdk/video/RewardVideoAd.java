package com.galtedor.adsdk.video;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.galtedor.adsdk.MHRewardVideoActivity;
import com.galtedor.adsdk.comm.AdEventReporter;
import com.galtedor.adsdk.comm.RequestIdUtil;
import com.galtedor.adsdk.ext.csj.AdSdkManager;
import com.galtedor.adsdk.ext.util.LogUtil;
import com.galtedor.adsdk.ext.util.SdkAvailability;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Rewarded video of the Galtedor SDK, filled from the CSJ network (placement id = CSJ code id).
 * {@link #showAd(Activity)} plays it in {@link MHRewardVideoActivity}.
 */
public class RewardVideoAd {

    public static final int ORIENTATION_VERTICAL = 1;
    public static final int ORIENTATION_HORIZONTAL = 2;

    private static final Map<String, RewardVideoAd> SHOWING = new ConcurrentHashMap<>();

    private final Context context;
    private final String placeId;
    private final int orientation;
    private final RewardVideoListener listener;
    private final String requestId = RequestIdUtil.newRequestId();
    private boolean mute = true;
    private TTRewardVideoAd rewardAd;
    private boolean rewarded;
    private boolean closed;
    private boolean priceReported;
    private Activity hostActivity;

    public RewardVideoAd(Context context, String placeId, int orientation, RewardVideoListener listener) {
        this.context = context;
        this.placeId = placeId;
        this.orientation = orientation;
        this.listener = listener;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    public int getOrientation() {
        return orientation;
    }

    public void loadAd() {
        if (!SdkAvailability.isCsjSdkAvailable()) {
            listener.onADError(100162);
            return;
        }
        try {
            TTAdNative adNative = AdSdkManager.getInstance().createAdNative(context, placeId);
            AdSlot slot = new AdSlot.Builder().setCodeId(placeId).setSupportDeepLink(true).build();
            adNative.loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    listener.onADError(code);
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    rewardAd = ad;
                }

                @Override
                public void onRewardVideoCached() {
                    // the variant with the ad follows
                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ad) {
                    if (ad != null) {
                        rewardAd = ad;
                    }
                    if (rewardAd != null) {
                        listener.onADCached();
                    }
                }
            });
        } catch (Throwable t) {
            LogUtil.error("adsdk_reward", "csj reward load", t);
            listener.onADError(100167);
        }
    }

    public boolean isLoaded() {
        return rewardAd != null;
    }

    /** The loaded ad's price, 0 before a load. */
    public int getEcpm() {
        if (rewardAd == null) {
            return 0;
        }
        return AdSdkManager.price(rewardAd.getMediaExtraInfo());
    }

    /**
     * Plays the loaded video in {@link MHRewardVideoActivity}; when that activity is not declared,
     * it plays over the given activity.
     */
    public void showAd(Activity activity) {
        if (rewardAd == null || activity == null) {
            return;
        }
        SHOWING.put(requestId, this);
        Intent intent = new Intent(activity, MHRewardVideoActivity.class);
        intent.putExtra(MHRewardVideoActivity.EXTRA_AD_ID, requestId);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SHOWING.remove(requestId);
            playIn(activity);
        }
    }

    /** The ad waiting to be played under this id (taken out of the waiting list). */
    public static RewardVideoAd takeShowing(String id) {
        return id == null ? null : SHOWING.remove(id);
    }

    /** Plays the video over the given activity; the activity is finished at close if it is the host. */
    public void playIn(Activity activity) {
        if (rewardAd == null) {
            return;
        }
        if (activity instanceof MHRewardVideoActivity) {
            hostActivity = activity;
        }
        rewardAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                AdEventReporter.reportAdEvent(AdEventReporter.EVENT_SHOW, placeId, placeId, "csj", requestId,
                        getEcpm(), null);
                listener.onADShow();
                listener.onVideoPlayStart();
            }

            @Override
            public void onAdVideoBarClick() {
                AdEventReporter.reportAdEvent(AdEventReporter.EVENT_CLICK, placeId, placeId, "csj", requestId,
                        getEcpm(), null);
                listener.onADClick();
            }

            @Override
            public void onAdClose() {
                close();
            }

            @Override
            public void onVideoComplete() {
                listener.onVideoComplete();
            }

            @Override
            public void onVideoError() {
                listener.onADError(-1);
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode,
                                       String errorMsg) {
                if (rewardVerify) {
                    reward();
                }
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                if (isRewardValid) {
                    reward();
                }
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        rewardAd.showRewardVideoAd(activity);
    }

    private void reward() {
        if (!rewarded) {
            rewarded = true;
            listener.onReward();
        }
    }

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        Activity host = hostActivity;
        listener.onADClose();
        if (host != null && !host.isFinishing()) {
            host.finish();
        }
        hostActivity = null;
    }

    public void sendWinNotification(int price) {
        if (rewardAd != null && !priceReported) {
            priceReported = true;
            rewardAd.win((double) price);
        }
    }

    public void sendLossNotification(int winPrice, int lossReason) {
        if (rewardAd != null && !priceReported) {
            priceReported = true;
            rewardAd.loss((double) winPrice, String.valueOf(lossReason), null);
        }
    }

    public void onDestroy() {
        SHOWING.remove(requestId);
        rewardAd = null;
        hostActivity = null;
    }

    public interface RewardVideoListener {
        void onReward();

        void onADCached();

        void onADShow();

        void onADClick();

        void onADClose();

        void onVideoComplete();

        void onADError(int code);

        void onVideoPlayStart();
    }
}
