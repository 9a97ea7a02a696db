/*
 * Adapts an OPPO HotSplashAd to the app's SplashAd2 contract, passing bid results, showing and
 * destroying on to the wrapped SDK ad. Show, pause and expose hooks report to AdTouchHelper. Most
 * calls that touch the SDK ad return early when none is held.
 */
package ad.sdk.base.platform.oppo.fullscreen.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.ad.HotSplashAd;

import app.ad.core.AdTouchHelper;
import app.ad.splash.SplashAdListener;
import app.ad.splash.SplashAd2;
import ad.request.AdRequest;
import ad.report2.BidReportBean;

public class OppoSplashAd extends SplashAd2<HotSplashAd> {

    public OppoSplashAd(HotSplashAd ad, AdRequest adSlot) {
        super(ad, adSlot);
    }

    @Override
    public void reportError(int ecpm, int reason, String adNetworkRitId, BidReportBean bidReportBean) {
        if(nativeAd == null){
            return ;
        }
        // Maps the loss reason to the SDK code: reason 2 sends 2, reason 0 sends 1, and any other
        // value sends 4, each with the "mob" tag and the given ecpm.
        if (reason == 2) {
            nativeAd.notifyRankLoss(2,"mob", ecpm);
        } else if(reason == 0){
            nativeAd.notifyRankLoss(1,"mob", ecpm);
        }else{
            nativeAd.notifyRankLoss(4,"mob", ecpm);
        }
    }

    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public int getSlotType() {
        return 0;
    }


    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public boolean isValid() {
        // Strictly under 20 minutes: 20*60*1000 = 1,200,000 ms, so an ad 1,199,999 ms old is valid
        // and one exactly 1,200,000 ms old is not.
        return System.currentTimeMillis() - getAdData().getCreateTime() < 20 * 60 * 1000;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        // The SDK ad is released before the base cleanup runs.
        if (nativeAd != null) {
            nativeAd.destroyAd();
        }
        super.destroy();
    }

    @Override
    public void bindContainer(ViewGroup container, SplashAdListener listener) {
        super.bindContainer(container, listener);
        if(nativeAd == null){
            return ;
        }
        // The container's context must be an Activity, since it is cast before the SDK shows the
        // splash; base binding happens first.
        nativeAd.showAd( (Activity) container.getContext());
    }

    @Override
    public void addView(View view) {
        super.addView(view);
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
        if(nativeAd == null){
            return ;
        }

        // Reports the winning price to the SDK; does nothing when no SDK ad is held.
        nativeAd.notifyRankWin(price);
    }
}
