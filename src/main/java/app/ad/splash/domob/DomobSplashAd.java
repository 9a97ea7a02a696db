/*
 * Wraps a Domob DMTemplateAd as a SplashAd2 so the splash pipeline can show it and settle its bid.
 * bindContainer stores the target container and starts the SDK render. showInContainer then places
 * the ad in that container and maps the SDK's show, close and click events to onAdExpose,
 * onAdClose and notifyAdClick. Bid outcomes go back to the SDK through setAdStatus or reportError,
 * and destroy releases the SDK ad and clears the reference.
 */
package app.ad.splash.domob;

import android.view.ViewGroup;

import com.domob.sdk.common.code.DMAdBiddingCode;
import com.domob.sdk.platform.interfaces.ad.DMTemplateAd;

import ad.report2.BidReportBean;
import ad.request.AdRequest;
import app.ad.splash.SplashAd2;
import app.ad.splash.SplashAdListener;

public class DomobSplashAd extends SplashAd2<DMTemplateAd> {

    /**
     * Set by bindContainer; until then showInContainer does nothing.
     */
    public ViewGroup adContainer;

    public DomobSplashAd(DMTemplateAd ad, AdRequest adRequest) {
        super(ad, adRequest);
    }

    @Override
    public boolean canAddTouchViews() {
        return true;
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    public void showInContainer() {

        // Before bindContainer or after destroy, one of these is null and the call returns without
        // touching the SDK.
        if(nativeAd!=null &&adContainer!=null){
            nativeAd.showSplashAd(adContainer);
            nativeAd.setSplashAdListener(new DMTemplateAd.SplashAdListener() {
                @Override
                public void onAdShow() {
                    onAdExpose();
                }

                @Override
                public void onAdClose(int i) {
                    // The SDK's close argument is not passed on; the outer onAdClose is named
                    // explicitly because the inner listener has a method of the same name.
                    DomobSplashAd.this.onAdClose();
                }

                @Override
                public void onAdClick() {
                    notifyAdClick();
                }
            });
        }

    }

    @Override
    public boolean isTouchEnabledNow() {
        return true;
    }

    @Override
    public int getSlotType() {
        // Price is fixed at 0 here; the SDK bid reaches the pipeline through setEcpm in
        // SplashAdLoader instead.
        return 0;
    }

    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public void destroy() {
        // nativeAd is set to null so that later calls to showInContainer, setAdStatus and reportError skip
        // the SDK.
        if(nativeAd!=null){
            nativeAd.destroy();
            nativeAd=null;
        }
        super.destroy();
    }

    @Override
    public void trackExpose() {

    }

    @Override
    public void notifyAdShow() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public boolean isValid() {
        // Valid for 30 × 60 × 1000 = 1,800,000 ms after creation, so a check at 1,800,001 ms
        // returns false.
        return System.currentTimeMillis() - getCreateTime() <= 30 * 60 * 1000L;
    }

    @Override
    public void notifyAdPause() {

    }

    @Override
    public void bindContainer(ViewGroup group, SplashAdListener listener) {
        super.bindContainer(group,listener);
        // The container is stored before startRender, so it is already set when the render-success
        // path calls showInContainer.
        this.adContainer=group;
        if(nativeAd!=null){
            nativeAd.startRender();
        }
    }

    @Override
    public void setAdStatus(int price) {
        if(nativeAd!=null){
            nativeAd.biddingSuccess(price);
        }
    }

    @Override
    public void reportError(int price, int code, String winAd, BidReportBean biddingReportBean) {
        if(nativeAd!=null){

            // Maps pipeline codes to SDK reasons: 2 becomes a timeout, 0 means the slot was bought
            // through another channel, and any other value is reported as unknown.
            if(code == 2){
                nativeAd.biddingFailed(price,  DMAdBiddingCode.TIMEOUT);
            } else if(code == 0){
                nativeAd.biddingFailed(price, DMAdBiddingCode.BUY_THROUGH_OTHER_CHANNEL);
            } else{
                nativeAd.biddingFailed(price, DMAdBiddingCode.UNKNOWN);
            }
        }
        // Runs whatever the code is, and even when nativeAd is already null, so a lost bid always
        // ends in destroy.
        destroy();

    }
}
