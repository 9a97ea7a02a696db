/*
 * Wraps a loaded ByteDance full-screen video ad as an InsertAdObj so the shared insert-ad code can
 * show it, check its age and report bidding results. showAd first runs the superclass step. It
 * then registers an interaction listener that forwards show, bar click and close to the superclass
 * hooks, and only after that asks the SDK to display the ad. Bidding results go back to the SDK:
 * setAdStatus reports a win with the given value and reportError reports a loss. The AdTouchHelper
 * calls hand this object on for click, start, pause and destroy tracking.
 */
package app.ad.sdk.platform.toutiao.ads.fullscreen;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import ad.report2.BidReportBean;
import app.ad.core.AdTouchHelper;
import app.ad.insert.InsertAdListener;
import app.ad.insert.InsertAdObj;
import ad.request.AdRequest;
import ads.provider.toutiao.TanxAdUtils;

public class FullScreenVideoAd extends InsertAdObj<TTFullScreenVideoAd> {

    public FullScreenVideoAd(TTFullScreenVideoAd nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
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
    public void reportError(int ecpm, int reason, String winAdChannelType, BidReportBean biddingReportBean) {
        if (nativeAd != null) {
            // Reason 2 is sent to the SDK with loss code "201", and every other reason falls
            // through to "102". In both cases TanxAdUtils turns the winning channel type into the
            // SDK's platform code.
            if (reason == 2) {
                nativeAd.loss((double) ecpm, "201", TanxAdUtils.getPlatformCode(winAdChannelType));
            } else {
                nativeAd.loss((double) ecpm, "102", TanxAdUtils.getPlatformCode(winAdChannelType));
            }
        }
    }

    @Override
    public boolean isLoaded() {
        // Returns true whatever the SDK ad's state; the loader creates this wrapper inside the
        // SDK's load-success callback.
        return true;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public boolean isValid() {
        // Age is measured from the creation time stored on the ad data. The limit is 30 × 60 ×
        // 1000 = 1,800,000 ms and is inclusive, so an ad created 29 minutes ago is valid and one
        // created 31 minutes ago is not.
        long diff = System.currentTimeMillis() - getAdData().getCreateTime();
        // 有效时间30分钟
        return diff <= 30 * 60 * 1000;
    }

    @Override
    public void showAd(Activity activity, InsertAdListener listener) {
        super.showAd(activity, listener);
        if (nativeAd == null) {
            return;
        }
        // The listener is registered before the show call below. Complete and skip events do
        // nothing, so only exposure, bar click and close reach the superclass.
        nativeAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                onAdExpose();
            }

            @Override
            public void onAdVideoBarClick() {
                onAdClick();
            }

            @Override
            public void onAdClose() {
                // Qualified with the outer class because inside the anonymous listener a bare
                // onAdClose() would call the listener's own method again.
                FullScreenVideoAd.this.onAdClose();
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        // Shown with the game-gift-bonus scene constant and no custom scene string.
        nativeAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void addView(View view) {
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
    public void setAdStatus(int status) {
        if (nativeAd != null) {
            // The status int is passed to the SDK as the winning price.
            nativeAd.win((double) status);
        }
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }
}
