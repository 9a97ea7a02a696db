package com.torvalia.adsdk.lib.interf;

import android.app.Activity;
import android.os.Bundle;

import com.torvalia.adsdk.lib.model.AdBidLossReason;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;

import java.util.Map;

/**
 * A loaded reward video; showRewardVideoAd plays it full screen and the listener hears how it
 * goes, with onRewardVerify once the reward is earned.
 */
public interface PtgRewardVideoAd {

    void destroy();

    AdFilterAdapter getAdFilterAdapter();

    String getAdId();

    NativeAdvertData getAdvertData();

    String getConsumer();

    long getEcpm();

    int getInteractionType();

    Map<String, Object> getMediaExtraInfo();

    boolean isReady();

    boolean isResourceLoaded();

    void notifyBidLoss(AdBidLossReason reason);

    void notifyBidWin(double price, double secondPrice);

    void setAdFilterAdapter(AdFilterAdapter adFilterAdapter);

    void setDownloadListener(PtgAppDownloadListener listener);

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);

    interface RewardAdInteractionListener {
        void onAdShow();

        void onRenderError(AdError adError);

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoError(int what, String message);

        void onVideoProgressUpdate(long current, long duration);

        void onSkippedVideo();

        void onRewardVerify(boolean rewardVerify, Bundle extra);
    }
}
