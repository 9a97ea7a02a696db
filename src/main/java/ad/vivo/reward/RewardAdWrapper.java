/*
 * Adapts a vivo reward-video ad to the app's RewardAdView base. Showing delegates to the SDK ad,
 * bidding results become the SDK's win and loss notifications, and view events are passed to
 * AdTouchHelper. The loader supplies the price through setEcpm, while getPrice here always returns
 * 0. Each call into the SDK ad is skipped when nativeAd is null.
 */
package ad.vivo.reward;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;

import ad.listener.RewardAdListener;
import ad.listener.RewardAdView;
import ad.report2.BidReportBean;
import ad.request.AdRequest;
import app.ad.core.AdTouchHelper;
import app.ad.vivo.VivoAdUtils;

public class RewardAdWrapper extends RewardAdView<UnifiedVivoRewardVideoAd> {

    public RewardAdWrapper(UnifiedVivoRewardVideoAd nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public void reportError(int price, int code, String winAd, BidReportBean biddingReportBean) {
        if (nativeAd == null) {
            return;
        }
        // Code 2 is sent to the SDK as loss reason 2, and any other code, for example 5, is sent
        // as reason 1. The winner's name and the report bean are converted by VivoAdUtils first.
        if (code == 2) {
            nativeAd.sendLossNotification(2, price, VivoAdUtils.getPlatformCode(winAd), VivoAdUtils.getBiddingReportValue(biddingReportBean));
        } else {
            nativeAd.sendLossNotification(1, price, VivoAdUtils.getPlatformCode(winAd), VivoAdUtils.getBiddingReportValue(biddingReportBean));
        }
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public void showReward(Activity activity, RewardAdListener listener) {
        // The base class takes the listener first, and then the SDK plays the ad on the given
        // activity.
        super.showReward(activity, listener);
        if (nativeAd != null) {
            nativeAd.showAd(activity);
        }
    }

    @Override
    public int getSlotType() {
        return 0;
    }

    @Override
    public boolean isLoaded() {
        // Always reports loaded; the holder only receives this wrapper from onAdReady.
        return true;
    }

    @Override
    public boolean isValid() {
        // Valid for 3,000,000 ms (50 minutes) after createTime, so an ad that is 49 minutes old
        // passes and one that is 51 minutes old does not.
        return System.currentTimeMillis() - createTime < 3000000L;
    }

    @Override
    public void addView(View nativeContainer) {
        AdTouchHelper.onAdClicked(this, nativeContainer);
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
        if (nativeAd != null) {
            // The price is passed straight to the SDK as the winning bid.
            nativeAd.sendWinNotification(price);
        }
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }
}
