/*
 * Adapts a NativeWallAd to the reward ad view base class. showReward opens the wall activity and
 * passes its click, close, exposure and reward events to the base class notifiers. Validity
 * follows the pool's availability, and destroy releases the wrapped ad before the base class
 * cleans up. Bidding, error reporting, status, pause and resume do nothing, and ecpm and material
 * type report 0.
 */
package app.wall.reward;

import android.app.Activity;
import android.view.View;

import ad.listener.RewardAdListener;
import ad.listener.RewardAdView;
import ad.report2.BidReportBean;
import ad.request.AdRequest;
import app.ad.core.AdTouchHelper;
import app.wall.ad.nativead.NativeWallAd;

public class WallRewardAd extends RewardAdView<NativeWallAd> {
    public WallRewardAd(NativeWallAd response, AdRequest request) {
        super(response, request);
    }

    @Override
    public boolean isBidding() {
        return false;
    }

    @Override
    public void reportError(int price, int code, String winAd, BidReportBean biddingReportBean) {

    }

    @Override
    public void setAdStatus(int price) {

    }

    @Override
    public void destroy() {
        // Release comes first, so the wall stops handing out ads and refilling before the base
        // class tears down.
        if (nativeAd != null) {
            nativeAd.release();
        }
        super.destroy();
    }

    @Override
    public void showReward(Activity activity, RewardAdListener listener) {
        // The base class runs before the wall opens. With no wrapped ad, only the base class step
        // happens.
        super.showReward(activity, listener);
        if (nativeAd == null) return;
        nativeAd.showWallActivity(activity, new NativeWallAd.AdEventListener() {
            @Override
            public void onAdClick() {
                notifyAdClick();
            }

            @Override
            public void onAdClose() {
                WallRewardAd.this.onAdClose();
            }

            @Override
            public void onAdExposed() {
                onAdExpose();
            }

            @Override
            public void onAdReward() {
                notifyReward();
            }
        });
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {

    }

    @Override
    public boolean isValid() {
        // Without a wrapped ad the view is invalid; otherwise it needs a ready pool holding at
        // least one ad.
        if (nativeAd == null) return false;
        return nativeAd.isAdAvailable();
    }

    @Override
    public void addView(View view) {
        // A view added to this ad is passed to the touch helper together with this ad.
        AdTouchHelper.onAdClicked(this, view);
    }

    @Override
    public int getEcpm() {
        return 0;
    }

    @Override
    public int getMaterialType() {
        return 0;
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public void notifyAdShow() {
        AdTouchHelper.onAdStart(this);
    }

    @Override
    public void onAdPause() {
        AdTouchHelper.onAdPause(this);
    }
}
