package app.ads.sdk.vendor.kuaishou.format.splash;

import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsSplashAd;

import ad.report2.BidReportBean;
import ad.request.AdRequest;
import app.ad.core.AdTouchHelper;
import app.ad.splash.SplashAd2;
import app.ad.splash.SplashAdListener;
import app.ads.sdk.vendor.kuaishou.format.KuaishouScenes;

/**
 * A Kuaishou splash ad: its view goes into the container it is bound to; show, click, skip and
 * the end of its countdown are handed on as expose, click and close.
 */
public class KuaishouSplashAd extends SplashAd2<KsSplashAd> {

    public KuaishouSplashAd(KsSplashAd nativeAd, AdRequest adSlot) {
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
            nativeAd.reportAdExposureFailed(2, KuaishouScenes.lossReason(ecpm, winAdChannelType, biddingReportBean));
        }
    }

    @Override
    public boolean isValid() {
        // A splash ad is kept for 30 minutes after it was made.
        return System.currentTimeMillis() - createTime < 30 * 60 * 1000;
    }

    @Override
    public boolean isLoaded() {
        return nativeAd != null;
    }

    @Override
    public void bindContainer(ViewGroup container, SplashAdListener listener) {
        super.bindContainer(container, listener);
        if (nativeAd == null) {
            return;
        }
        View splashView = nativeAd.getView(container.getContext(), new KsSplashAd.SplashAdInteractionListener() {
            @Override
            public void onAdShowStart() {
                onAdExpose();
            }

            @Override
            public void onAdClicked() {
                notifyAdClick();
            }

            @Override
            public void onSkippedAd() {
                onAdClose();
            }

            @Override
            public void onAdShowEnd() {
                onAdClose();
            }
        });
        if (splashView != null) {
            container.addView(splashView);
        }
    }

    @Override
    public void notifyAdShow() {
        AdTouchHelper.onAdStart(this);
    }

    @Override
    public void setAdStatus(int status) {
        // The winning price goes back to the SDK as this ad's bid.
        if (nativeAd != null) {
            nativeAd.setBidEcpm(status);
        }
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }
}
