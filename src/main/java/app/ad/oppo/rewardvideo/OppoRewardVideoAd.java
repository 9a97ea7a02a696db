/*
 * Adapts an OPPO RewardVideoAd to the app's RewardAdView contract, passing bid results, showing
 * and destroying on to the wrapped SDK ad. Show, pause and click hooks report to AdTouchHelper.
 */
package app.ad.oppo.rewardvideo;

import android.app.Activity;
import android.view.View;

import com.heytap.msp.mobad.api.ad.RewardVideoAd;

import app.ad.core.AdTouchHelper;
import ad.listener.RewardAdListener;
import ad.listener.RewardAdView;
import ad.request.AdRequest;
import ad.report2.BidReportBean;

public class OppoRewardVideoAd extends RewardAdView<RewardVideoAd> {

    public OppoRewardVideoAd(RewardVideoAd ad, AdRequest adSlot) {
        super(ad, adSlot);
    }

    @Override
    public void reportError(int ecpm, int reason, String adNetworkRitId, BidReportBean bidReportBean) {
        if (nativeAd == null) {
            return;
        }
        // Maps the loss reason to the SDK code: reason 2 sends 2, reason 0 sends 1, any other
        // value sends 4, each tagged "mob" with the given ecpm.
        if (reason == 2) {
            nativeAd.notifyRankLoss(2, "mob", ecpm);
        } else if (reason == 0) {
            nativeAd.notifyRankLoss(1, "mob", ecpm);
        } else {
            nativeAd.notifyRankLoss(4, "mob", ecpm);
        }
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public int getSlotType() {
        return 0;
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }

    /**
     * Uses <=, so an ad exactly 1,200,000 ms (20*60*1000) old still counts as valid.
     */
    @Override
    public boolean isValid() {
        // valid for 20 minutes after loading
        return (System.currentTimeMillis() - getAdData().getCreateTime()) <= 20 * 60 * 1000;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroyAd();
        }
        super.destroy();
    }

    @Override
    public void showReward(Activity activity, RewardAdListener rewardAdListener) {
        // Base handling runs first; the SDK then shows the video without being given the activity.
        super.showReward(activity, rewardAdListener);
        if (nativeAd == null) {
            return;
        }
        nativeAd.showAd();
    }

    @Override
    public void addView(View view) {
        // An added view is reported to AdTouchHelper as clicked; the base addView is not called.
        AdTouchHelper.onAdClicked(this, view);
    }

    @Override
    public void notifyAdShow() {
        AdTouchHelper.onAdStart(this);
    }

    @Override
    public void notifyAdPause() {
        AdTouchHelper.onAdPause(this);
    }

    @Override
    public void setAdStatus(int price) {
        // Reports the winning price to the SDK only when one is held.
        if (nativeAd != null) {
            nativeAd.notifyRankWin(price);
        }
    }
}
