package app.ad.sdk.platform.tanx.loader.splash;

import android.view.View;
import android.view.ViewGroup;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.splash.ITanxSplashAd;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashInteractionListener;

import ad.report2.BidReportBean;
import ad.request.AdRequest;
import app.ad.core.AdTouchHelper;
import app.ad.sdk.platform.tanx.loader.TanxBidding;
import app.ad.splash.SplashAd2;
import app.ad.splash.SplashAdListener;
import app.ad.tanx.AdUtils;

/**
 * A Tanx splash ad: its view goes into the container it is bound to; show, click, skip and the
 * end of its countdown are handed on as expose, click and close.
 */
public class TanxSplashAd extends SplashAd2<ITanxSplashAd> {

    public TanxSplashAd(ITanxSplashAd nativeAd, AdRequest adSlot) {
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
    public boolean isLoaded() {
        return nativeAd != null;
    }

    @Override
    public boolean isValid() {
        return (System.currentTimeMillis() - createTime) < AdUtils.getCacheDuration();
    }

    @Override
    public void bindContainer(ViewGroup container, SplashAdListener listener) {
        super.bindContainer(container, listener);
        if (nativeAd == null) {
            return;
        }
        nativeAd.setOnSplashAdListener(new ITanxSplashInteractionListener() {
            @Override
            public void onAdShow(ITanxAd ad) {
                onAdExpose();
            }

            @Override
            public void onAdClicked(ITanxAd ad) {
                notifyAdClick();
            }

            @Override
            public void onAdClosed() {
                onAdClose();
            }

            @Override
            public void onAdFinish() {
                onAdClose();
            }
        });
        View splashView = nativeAd.getAdView(container.getContext());
        if (splashView != null) {
            container.addView(splashView);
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
    public void setAdStatus(int ecpm) {
        TanxBidding.report(nativeAd, true, ecpm);
    }

    @Override
    public void reportError(int ecpm, int error, String adId, BidReportBean bidReportBean) {
        TanxBidding.report(nativeAd, false, ecpm);
    }

    @Override
    public void notifyAdShow() {
        AdTouchHelper.onAdStart(this);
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
