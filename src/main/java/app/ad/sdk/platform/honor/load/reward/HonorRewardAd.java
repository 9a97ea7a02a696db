package app.ad.sdk.platform.honor.load.reward;

import android.app.Activity;
import android.view.View;

import com.hihonor.adsdk.base.api.reward.RewardExpressAd;

import ad.listener.RewardAdListener;
import ad.listener.RewardAdView;
import ad.report2.BidReportBean;
import ad.request.AdRequest;
import app.ad.core.AdTouchHelper;

/**
 * An Honor reward video ad: shown by the SDK over the activity; its show, click, reward and close
 * are handed on to the listener given to showReward.
 */
public class HonorRewardAd extends RewardAdView<RewardExpressAd> {

    public HonorRewardAd(RewardExpressAd nativeAd, AdRequest adSlot) {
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
    public void reportError(int ecpm, int reason, String winAdChannelType, BidReportBean bean) {
    }

    @Override
    public boolean isLoaded() {
        return nativeAd != null;
    }

    @Override
    public boolean isValid() {
        // 有效时间30分钟
        return System.currentTimeMillis() - getAdData().getCreateTime() <= 30 * 60 * 1000;
    }

    @Override
    public void showReward(Activity activity, RewardAdListener listener) {
        super.showReward(activity, listener);
        if (nativeAd == null) {
            return;
        }
        nativeAd.setRewardAdStatusListener(new RewardExpressAd.RewardAdStatusListener() {
            @Override
            public void onAdImpression() {
                onAdExpose();
            }

            @Override
            public void onAdClicked() {
                onAdClick();
            }

            @Override
            public void onRewarded() {
                notifyReward();
            }

            @Override
            public void onAdClosed() {
                onAdClose();
            }
        });
        nativeAd.show(activity);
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
    public void setAdStatus(int status) {
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }
}
