/*
 * Wraps a loaded ByteDance reward video ad as a RewardAdView so shared reward code can show it,
 * grant the reward and settle bidding. showReward runs the superclass step, attaches an
 * interaction listener and then starts playback. The listener forwards exposure, bar click, close,
 * playback error and a verified reward to the superclass hooks. Bidding results go back to the SDK
 * through win and loss. The ad counts as valid for 50 minutes after creation.
 */
package app.ad.sdk.platform.toutiao.ads.reward;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import ad.report2.BidReportBean;
import app.ad.core.AdTouchHelper;
import ad.listener.RewardAdListener;
import ad.listener.RewardAdView;
import ad.request.AdRequest;
import ads.provider.toutiao.TanxAdUtils;

public class RewardVideoAd extends RewardAdView<TTRewardVideoAd> {
    public RewardVideoAd(TTRewardVideoAd nativeAd, AdRequest adSlot) {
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
            if (reason == 2) {
                // Reason 2 is sent to the SDK with loss code "201", and every other reason falls
                // through to "102". The winning channel type is mapped to the SDK's platform code.
                nativeAd.loss((double) ecpm, "201", TanxAdUtils.getPlatformCode(winAdChannelType));
            } else {
                nativeAd.loss((double) ecpm, "102", TanxAdUtils.getPlatformCode(winAdChannelType));
            }
        }
    }

    @Override
    public boolean isLoaded() {
        // Reports loaded unconditionally; the loader builds this wrapper only in the SDK's
        // load-success callback.
        return true;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void showReward(Activity activity, RewardAdListener listener) {
        super.showReward(activity, listener);
        if (nativeAd == null) {
            return;
        }
        // Attached before showRewardVideoAd so the callbacks of this showing come here. Complete,
        // reward-arrived and skip events do nothing.
        nativeAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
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
                // Qualified with the outer class because a bare onAdClose() here would call the
                // listener's own method again.
                RewardVideoAd.this.onAdClose();
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError() {
                // The SDK callback carries no details, so playback errors are reported with code 0
                // and a fixed message.
                notifyVideoError(0, "onVideoError");
            }

            @Override
            public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                // The reward is granted only when the verify flag is set; the amounts are
                // ignored.
                if (b) {
                    notifyReward();
                }
            }

            @Override
            public void onRewardArrived(boolean b, int i, Bundle bundle) {

            }

            @Override
            public void onSkippedVideo() {

            }
        });
        // Playback starts with no scene argument, unlike the full-screen wrapper.
        nativeAd.showRewardVideoAd(activity);
    }

    @Override
    public boolean isValid() {
        // Age is counted from the createTime field. The limit is 50 × 60 × 1000 = 3,000,000 ms and
        // is inclusive, so an ad exactly 50 minutes old still counts as valid.
        long diff = System.currentTimeMillis() - createTime;
        // 有效时间50分钟
        return diff <= 50 * 60 * 1000;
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
