/*
 * Adapts the SDK RewardVideoAd to RewardAdView so the shared ad layer can show it, report bidding
 * results and release it. Calls on the inherited nativeAd field are null-checked before playback,
 * win and loss notifications and destroy are forwarded to the SDK. Exposure, pause and other
 * touch-tracking events are routed to AdTouchHelper, while pause and resume do nothing.
 */
package ad.reward2;

import android.app.Activity;
import android.view.View;

import com.galtedor.adsdk.video.RewardVideoAd;

import ad.report2.BidReportBean;
import app.ad.core.AdTouchHelper;
import ad.listener.RewardAdListener;
import ad.listener.RewardAdView;
import ad.request.AdRequest;

public class RewardVideoAdWrapper extends RewardAdView<RewardVideoAd> {

    public RewardVideoAdWrapper(RewardVideoAd res, AdRequest adSlot) {
        super(res, adSlot);
    }

    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public void reportError(int price, int code, String winAd, BidReportBean biddingReportBean) {
        if (nativeAd != null) {
            // translate the bidding result code into the SDK's loss reason
            if (code == 0) {
                // For example, an incoming code 2 is sent as loss reason 3, and a code 7 falls to
                // the last branch and is sent as 4.
                code = 1;
            } else if (code == 4 || code == 2) {
                code = 3;
            } else {
                code = 4;
            }
            nativeAd.sendLossNotification(price, code);
        }
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.onDestroy();
        }
        super.destroy();
    }

    @Override
    public void showReward(Activity activity, RewardAdListener listener) {
        // The base class handles the listener first, and only then does the SDK start playback on
        // the activity.
        super.showReward(activity, listener);
        if (nativeAd != null) {
            nativeAd.showAd(activity);
        }
    }

    @Override
    public boolean isValid() {
        // 20 * 60 * 1000 is 1,200,000 ms, so the ad counts as valid for 20 minutes after
        // createTime.
        return System.currentTimeMillis() - createTime < 20 * 60 * 1000;
    }

    @Override
    public int getSlotType() {
        return 0;
    }

    @Override
    public void addView(View view) {
        AdTouchHelper.onAdClicked(this, view);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public boolean isLoaded() {
        // Returns true unconditionally; no loaded state is tracked in this wrapper.
        return true;
    }

    @Override
    public void notifyAdShow() {
        AdTouchHelper.onAdStart(this);
    }

    @Override
    public void setAdStatus(int price) {
        if (nativeAd != null) {
            // Forwards the winning price to the SDK's win notification.
            nativeAd.sendWinNotification(price);
        }
    }

    @Override
    public void onAdPause() {
        AdTouchHelper.onAdPause(this);
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }
}
