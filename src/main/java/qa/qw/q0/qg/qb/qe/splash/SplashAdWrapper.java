/*
 * Adapts a BeiZi SplashAd to the app's SplashAd2 base class. bindContainer does the base binding
 * first and then lets the SDK show the ad in the given container. destroy cancels the SDK ad using
 * the best context available. Validity runs out 20 minutes after the ad data's creation time. Most
 * other hooks return fixed values or pass straight through to the base or to AdTouchHelper.
 */
package qa.qw.q0.qg.qb.qe.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.beizi.fusion.SplashAd;

import ad.report2.BidReportBean;
import app.ad.core.AppContext;
import app.ad.core.AdTouchHelper;
import app.ad.splash.SplashAd2;
import app.ad.splash.SplashAdListener;
import ad.request.AdRequest;
import app.view.nativead.base.BaseNativeView;

public class SplashAdWrapper extends SplashAd2<SplashAd> {



    public SplashAdWrapper(SplashAd nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public void reportError(int price, int code, String winAd, BidReportBean biddingReportBean) {
        // Any bidding error report simply releases the ad; all the arguments are ignored.
        destroy();
    }

    @Override
    public void destroy() {
        try {
            if (null != nativeAd) {
                // Prefer the ad view's context, fall back to the application context
                Context context = AppContext.getContext();
                BaseNativeView view = getAdView();
                if (null != view) {
                    Context viewContext = view.getViewContext();
                    if (null != viewContext) {
                        context = viewContext;
                    }
                }
                // Any Throwable from the cancel is caught, so super.destroy always runs.
                nativeAd.cancel(context);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.destroy();
    }

    @Override
    public boolean isValid() {
        // Valid for 20 minutes after creation
        return System.currentTimeMillis() - getAdData().getCreateTime() < 20 * 60 * 1000;
    }

    @Override
    public void bindContainer(ViewGroup group, SplashAdListener listener) {
        // The base binding always happens; the SDK show call is skipped only when there is no SDK
        // ad.
        super.bindContainer(group, listener);
        if (null == nativeAd) {
            return;
        }
        nativeAd.show(group);
    }

    @Override
    public void addView(View view) {
        super.addView(view);
    }

    @Override
    public void notifyAdShow() {
        // Show and pause are reported to AdTouchHelper rather than to the SDK.
        AdTouchHelper.onAdStart(this);
    }

    @Override
    public void notifyAdPause() {
        AdTouchHelper.onAdPause(this);
    }

    @Override
    public void jumpToActivity(Intent intent, Activity activity) {
        super.jumpToActivity(intent, activity);
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public boolean canAddTouchViews() {
        return true;
    }

    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public void setAdStatus(int price) {

    }

    @Override
    public int getSlotType() {
        return 0;
    }

    @Override
    public boolean isLoaded() {
        // In the shown loader a wrapper is only created from the SDK's onAdLoaded callback, so it
        // always reports itself loaded.
        return true;
    }

    @Override
    public boolean isTouchEnabledNow() {
        return true;
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {


    }
}
