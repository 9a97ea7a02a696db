/*
 * Wraps a loaded PtgSplashAd so the SplashAd2 pipeline can place it in a container and hear its
 * events. bindContainer runs the base step, then, unless the ad was destroyed, registers an
 * interaction listener and asks the SDK to show the ad in that container. Skip and timeout both
 * end as a close, clicks and shows go to the click and expose hooks, and render errors become
 * onAdError. Price and slot report 0, and the ad stays valid for 50 minutes after createTime.
 */
package app.ad.ptg.splash;

import android.view.ViewGroup;

import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.model.AdError;

import ad.report2.BidReportBean;
import ad.request.AdRequest;
import app.ad.splash.SplashAd2;
import app.ad.splash.SplashAdListener;

public class PtgSplashAdWrapper extends SplashAd2<PtgSplashAd> {
    public PtgSplashAdWrapper(PtgSplashAd nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        // Clearing the field after the SDK destroy keeps repeat destroys and later bindContainer
        // calls from touching the released ad.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        super.destroy();
    }

    @Override
    public void reportError(int winPrice, int winSecondPrice, String winAdn, BidReportBean biddingReportBean) {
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
    public void setAdStatus(int bidPrice) {
    }

    @Override
    public boolean isLoaded() {
        return true;
    }


    @Override
    public void bindContainer(ViewGroup container, SplashAdListener listener) {
        super.bindContainer(container, listener);
        if (nativeAd == null)
            return;
        nativeAd.setSplashInteractionListener(new PtgSplashAd.AdInteractionListener() {
            @Override
            public void onAdSkip() {
                onAdClose();
            }

            @Override
            public void onAdTimeOver() {
                onAdClose();
            }

            @Override
            public void onAdClicked() {
                notifyAdClick();
            }

            @Override
            public void onAdShow() {
                onAdExpose();
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderError(AdError adError) {
                onAdError(adError.getErrorCode(), adError.getMessage());
            }
        });
        nativeAd.showAd(container);
    }

    @Override
    public boolean isValid() {
        // The strict check makes an ad that is 3,000,000 ms old, exactly 50 minutes, already
        // expired.
        return (System.currentTimeMillis() - createTime) < 50 * 60 * 1000;
    }
}
