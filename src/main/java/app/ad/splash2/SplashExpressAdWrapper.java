/*
 * Adapts the SDK's SplashExpressAd to the app's SplashAd2 contract: destroy releases the SDK
 * object, isValid expires the ad 50 minutes after creation, and bindContainer puts the SDK's
 * ready-made express view into the host container while routing SDK click, impression and skip
 * callbacks to the base class's notifyAdClick, onAdExpose and onAdClose.
 */
package app.ad.splash2;

import android.view.View;
import android.view.ViewGroup;

import com.hihonor.adsdk.base.api.splash.SplashExpressAd;
import com.hihonor.adsdk.base.callback.AdListener;

import ad.report2.BidReportBean;
import app.ad.splash.SplashAd2;
import app.ad.splash.SplashAdListener;
import ad.request.AdRequest;

public class SplashExpressAdWrapper extends SplashAd2<SplashExpressAd> {

    public SplashExpressAdWrapper(SplashExpressAd nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public void destroy() {
        // The SDK ad is released before super.destroy so the base cleanup runs last; a null ad
        // skips the release.
        if (nativeAd != null)
            nativeAd.release();
        super.destroy();
    }

    @Override
    public void reportError(int errorType, int code, String errorMessage, BidReportBean reportBean) {

    }

    @Override
    public boolean isValid() {
        // 50 * 60 * 1000 is 3,000,000 ms, so an ad created 49 minutes ago (2,940,000 ms) is still
        // valid and one created 50 minutes ago is not; createTime comes from the base class.
        return System.currentTimeMillis() - createTime < 50 * 60 * 1000;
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
    public void notifyAdPause() {

    }

    @Override
    public void notifyAdShow() {

    }

    @Override
    public void setAdStatus(int adStatus) {

    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public void trackExpose() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void bindContainer(ViewGroup parent, SplashAdListener splashAdListener) {
        super.bindContainer(parent, splashAdListener);
        // When either the ad or its express view is null, nothing is attached and no listener is
        // set, though the base bindContainer has already run.
        if (nativeAd != null) {
            View expressView = nativeAd.getExpressAdView();
            if (expressView != null) {
                nativeAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdClicked() {
                        notifyAdClick();
                    }

                    @Override
                    public void onAdImpression() {
                        onAdExpose();
                    }

                    @Override
                    public void onAdSkip(int type) {
                        // The qualified this reaches the wrapper's onAdClose rather than a method
                        // on the anonymous AdListener.
                        SplashExpressAdWrapper.this.onAdClose();
                    }
                });
                parent.addView(expressView);
            }
        }
    }

}
