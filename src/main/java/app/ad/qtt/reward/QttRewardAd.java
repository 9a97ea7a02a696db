/*
 * Adapts a Qumeng IMultiAdObject reward video to the RewardAdView base so the shared pipeline can
 * show, bid on and release it. showReward first runs the base logic, then starts SDK playback and
 * turns SDK callbacks into base-class notifications. reportError and setAdStatus report bidding
 * losses and wins back to the SDK object, and destroy frees the SDK object before the base state.
 * Every method that reaches the SDK object returns early when it is null.
 */
package app.ad.qtt.reward;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;

import app.ad.core.AdTouchHelper;
import ad.listener.RewardAdListener;
import ad.listener.RewardAdView;
import ad.request.AdRequest;
import ad.provider.qumeng.QumengAdUtils;
import ad.report2.BidReportBean;

public class QttRewardAd extends RewardAdView<IMultiAdObject> {

    public QttRewardAd(IMultiAdObject nativeAd, AdRequest adSlot) {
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

    /**
     * Only codes 2, 4 and 0 send a loss notice, as "1001", "1002" and "100"; any other code sends
     * nothing. For example code 4 at price 50 calls lossNotice(50, "1002", mapped winner channel).
     */
    @Override
    public void reportError(int price, int code, String winAd, BidReportBean biddingReportBean) {
        if (nativeAd == null) {
            return;
        }
        // Exceptions thrown by the SDK are printed and swallowed, so a failed report never
        // disrupts the bidding flow that called it.
        try {
            if (code == 2) {
                nativeAd.lossNotice(price, "1001", QumengAdUtils.mapChannelCode(winAd));
            } else if (code == 4) {
                nativeAd.lossNotice(price, "1002", QumengAdUtils.mapChannelCode(winAd));
            } else if (code == 0) {
                nativeAd.lossNotice(price, "100", QumengAdUtils.mapChannelCode(winAd));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Always reports loaded, because the wrapper is built only from an object the SDK already
     * delivered.
     */
    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public void destroy() {
        // The SDK object is released before super.destroy so the base cleanup runs even when no
        // SDK object exists.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public boolean isValid() {
        if (nativeAd == null) {
            return false;
        }
        return nativeAd.isValid();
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
    public void showReward(Activity activity, RewardAdListener listener) {
        // The base call runs before the null check, so the listener is handed to the base even
        // when there is no SDK object to play.
        super.showReward(activity, listener);
        if (nativeAd == null) {
            return;
        }
        nativeAd.showRewardVideo(activity, new AdRequestParam.ADRewardVideoListener() {
            @Override
            public void onAdShow(Bundle bundle) {
                QttRewardAd.this.onAdExpose();
            }

            @Override
            public void onAdClick(Bundle bundle) {
                QttRewardAd.this.notifyAdClick();
            }

            @Override
            public void onAdClose(Bundle bundle) {
                QttRewardAd.this.onAdClose();
            }

            @Override
            public void onReward(Bundle bundle) {
                QttRewardAd.this.notifyReward();
            }

            // Completion and skip are ignored; the end of the ad is reported only through
            // onAdClose.
            @Override
            public void onVideoComplete(Bundle bundle) {

            }

            @Override
            public void onVideoError(Bundle bundle) {
                // The SDK error bundle is not read; every video error is reported with code 0 and
                // a fixed message.
                QttRewardAd.this.notifyVideoError(0, "qtt reward video error");
            }

            @Override
            public void onSkippedVideo(Bundle bundle) {

            }
        });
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
    public void notifyAdPause() {
        AdTouchHelper.onAdPause(this);
    }

    @Override
    public void setAdStatus(int price) {
        if (nativeAd == null) {
            return;
        }
        try {
            // Tells the SDK it won the auction at the given price; SDK exceptions are printed and
            // swallowed as in reportError.
            nativeAd.winNotice(price);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
