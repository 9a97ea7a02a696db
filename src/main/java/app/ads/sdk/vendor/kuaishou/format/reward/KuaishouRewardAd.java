package app.ads.sdk.vendor.kuaishou.format.reward;

import android.app.Activity;
import android.view.View;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;

import ad.listener.RewardAdListener;
import ad.listener.RewardAdView;
import ad.report2.BidReportBean;
import ad.request.AdRequest;
import app.ad.core.AdTouchHelper;
import app.ads.sdk.vendor.kuaishou.format.KuaishouScenes;

/**
 * A Kuaishou reward video ad: shown by the SDK over the activity; its show, click, reward and
 * close are handed on to the listener given to showReward.
 */
public class KuaishouRewardAd extends RewardAdView<KsRewardVideoAd> {

    public KuaishouRewardAd(KsRewardVideoAd nativeAd, AdRequest adSlot) {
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
        if (nativeAd != null) {
            nativeAd.reportAdExposureFailed(2, KuaishouScenes.lossReason(ecpm, winAdChannelType, bean));
        }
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
        nativeAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onVideoPlayStart() {
                onAdExpose();
            }

            @Override
            public void onAdClicked() {
                onAdClick();
            }

            @Override
            public void onVideoPlayEnd() {
            }

            @Override
            public void onRewardVerify() {
                notifyReward();
            }

            @Override
            public void onPageDismiss() {
                onAdClose();
            }
        });
        nativeAd.showRewardVideoAd(activity, new KsVideoPlayConfig.Builder().showLandscape(false).build());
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
        if (nativeAd != null) {
            nativeAd.setBidEcpm(status);
        }
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }
}
