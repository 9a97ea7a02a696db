/*
 * Wraps a JADSplash as a SplashAd2 whose hooks are mostly empty or fixed: slot type 0, price 0,
 * always loaded. Its real work is holding the SDK's rendered view, adding it to a container,
 * expiring after half an hour and releasing the splash on destroy.
 */
package app.ad.splash3;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.jd.ad.sdk.splash.JADSplash;

import app.ad.splash.SplashAd2;
import app.ad.splash.SplashAdListener;
import ad.request.AdRequest;
import ad.report2.BidReportBean;

public class JdSplashAd extends SplashAd2<JADSplash> {
    public JdSplashAd(JADSplash nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public int getSlotType() {
        return 0;
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public void setAdStatus(int price) {

    }

    /**
     * SplashAdLoader sets this after the SDK renders; it is null before that and again after
     * destroy.
     */
    public View adView;

    @Override
    public void reportError(int price, int code, String winAd, BidReportBean biddingReportBean) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }


    @Override
    public int getPrice() {
        return 0;
    }


    @Override
    public void notifyAdShow() {
    }

    @Override
    public void trackExpose() {
    }

    @Override
    public void trackClick() {

    }

    @Override
    public void destroy() {
        // The splash and view are cleared before super.destroy runs, so a second destroy does not
        // destroy the splash again.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        adView = null;
        super.destroy();
    }

    @Override
    public boolean isValid() {
        // createTime comes from the superclass; 1800000 ms is 30 minutes, so an ad created 29
        // minutes ago is valid and one created 30 minutes ago is not.
        long duration = System.currentTimeMillis() - createTime;
        return duration < 1800000;
    }

    @Override
    public void bindContainer(ViewGroup group, SplashAdListener listener) {
        super.bindContainer(group, listener);
        // Without a rendered view nothing is added, though the superclass binding has already run.
        if (adView == null) {
            return;
        }
        group.addView(adView);
    }

    @Override
    public void jumpToActivity(Intent intent, Activity activity) {
        super.jumpToActivity(intent, activity);
    }
}
