/*
 * Wraps a loaded PtgRewardVideoAd so the RewardAdView pipeline can show it and hear its events.
 * showReward runs the base step, then, if the ad still exists, registers an interaction listener
 * that maps SDK events onto the wrapper's expose, click, close and reward hooks before asking the
 * SDK to play the video. destroy frees the SDK ad and clears the field, which makes later show
 * calls return early. Price and slot queries report 0, isLoaded is always true, and validity lasts
 * 50 minutes from createTime.
 */
package app.ad.ptg.reward;

import android.app.Activity;
import android.os.Bundle;

import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.model.AdError;

import ad.report2.BidReportBean;
import ad.request.AdRequest;
import ad.listener.RewardAdListener;
import ad.listener.RewardAdView;

public class PtgRewardVideoAdWrapper extends RewardAdView<PtgRewardVideoAd> {

    public PtgRewardVideoAdWrapper(PtgRewardVideoAd ad, AdRequest request) {
        super(ad, request);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        // Nulling after destroy makes a second call skip the SDK release and stops showReward from
        // using a released ad.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        super.destroy();
    }

    @Override
    public void reportError(int winPrice, int winSecondPrice, String winAdn, BidReportBean biddingReportBean) {
    }

    @Override
    public int getSlotType() {
        return 0;
    }

    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public void setAdStatus(int bidPrice) {
    }

    @Override
    public boolean isLoaded() {
        return true;
    }


    @Override
    public void showReward(Activity activity, RewardAdListener listener) {
        super.showReward(activity, listener);
        if (nativeAd == null)
            return;
        // Skipping the video reports a close just like closing it, while the start, pause, resume,
        // progress, complete and error events are not passed on.
        nativeAd.setRewardAdInteractionListener(new PtgRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                onAdExpose();
            }

            @Override
            public void onAdClose() {
                PtgRewardVideoAdWrapper.this.onAdClose();
            }

            @Override
            public void onAdVideoBarClick() {
                PtgRewardVideoAdWrapper.this.onAdClick();
            }

            @Override
            public void onSkippedVideo() {
                PtgRewardVideoAdWrapper.this.onAdClose();
            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoResume() {

            }

            @Override
            public void onVideoProgressUpdate(long l, long l1) {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError(int i, String s) {

            }

            @Override
            public void onRenderError(AdError adError) {

            }

            @Override
            public void onRewardVerify(boolean b, Bundle bundle) {
                // onReward2 is called only when the verify flag is true, whatever the bundle holds.
                if (b)
                    notifyReward();
            }
        });
        nativeAd.showRewardVideoAd(activity);
    }

    @Override
    public boolean isValid() {
        // 50 * 60 * 1000 is 3,000,000 ms; an ad created 49 minutes ago is valid, while one exactly
        // 50 minutes old is not, since the test is strict.
        return (System.currentTimeMillis() - createTime) < 50 * 60 * 1000;
    }

}
