package app.ads.sdk.vendor.kuaishou.format.fullscreen;

import android.app.Activity;
import android.view.View;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;

import ad.report2.BidReportBean;
import ad.request.AdRequest;
import app.ad.core.AdTouchHelper;
import app.ad.fullscreen.AdSplashListener;
import app.ad.fullscreen.FullScreenAdObj;
import app.ads.sdk.vendor.kuaishou.format.KuaishouScenes;

/**
 * A Kuaishou full-screen video ad: shown by the SDK over the activity; its show, click, end of
 * play and close are handed on to the listener given to showAd.
 */
public class KuaishouFullScreenAd extends FullScreenAdObj<KsFullScreenVideoAd> {

    public KuaishouFullScreenAd(KsFullScreenVideoAd nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public void reportError(int ecpm, int reason, String winAdChannelType, BidReportBean bean) {
        if (nativeAd != null) {
            nativeAd.reportAdExposureFailed(2, KuaishouScenes.lossReason(ecpm, winAdChannelType, bean));
        }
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
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public boolean isValid() {
        // 有效时间30分钟
        return System.currentTimeMillis() - getAdData().getCreateTime() <= 30 * 60 * 1000;
    }

    @Override
    public boolean isLoaded() {
        return nativeAd != null;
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

    @Override
    public void showAd(Activity activity, AdSplashListener listener) {
        super.showAd(activity, listener);
        if (nativeAd == null) {
            return;
        }
        nativeAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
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
                notifyPlayCompletion();
            }

            @Override
            public void onPageDismiss() {
                onAdClose();
            }
        });
        nativeAd.showFullScreenVideoAd(activity, new KsVideoPlayConfig.Builder().showLandscape(false).build());
    }
}
