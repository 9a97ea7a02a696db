/*
 * Adapts a Qumeng IMultiAdObject splash ad to the SplashAd2 base. bindContainer runs the base
 * binding, then renders the SDK splash into the given ViewGroup and maps its show, click, skip and
 * timeout events onto base notifications. reportError and setAdStatus carry bidding loss and win
 * results back to the SDK object, and destroy frees it before the base state. Each method touching
 * the SDK object first checks it for null.
 */
package app.ad.qtt.splash;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.qumeng.advlib.core.IMultiAdObject;

import app.ad.core.AdTouchHelper;
import app.ad.splash.SplashAd2;
import app.ad.splash.SplashAdListener;
import ad.request.AdRequest;
import ad.provider.qumeng.QumengAdUtils;
import ad.report2.BidReportBean;

public class QttSplashAd extends SplashAd2<IMultiAdObject> {

    public QttSplashAd(IMultiAdObject nativeAd, AdRequest adSlot) {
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

    /**
     * Codes 2, 4 and 0 map to loss reasons "1001", "1002" and "100"; other codes send nothing.
     * E.g. code 2 at price 30 calls lossNotice(30, "1001", mapped winner channel); SDK exceptions
     * are printed, not rethrown.
     */
    @Override
    public void reportError(int price, int code, String winAd, BidReportBean biddingReportBean) {
        if (nativeAd == null) {
            return;
        }
        try {
            if (code == 2) {
                nativeAd.lossNotice(price, "1001", QumengAdUtils.mapChannelCode(winAd));
            } else if (code == 4) {
                nativeAd.lossNotice(price, "1002", QumengAdUtils.mapChannelCode(winAd));
            } else if (code == 0) {
                nativeAd.lossNotice(price, "100", QumengAdUtils.mapChannelCode(winAd));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Always answers false, unlike the reward wrapper, so callers must not rely on this flag for
     * splash readiness.
     */
    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public boolean isValid() {
        if (nativeAd == null) {
            return false;
        }
        return nativeAd.isValid();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void bindContainer(ViewGroup group, SplashAdListener listener) {
        // Base binding runs first so the container and listener are registered even if there is no
        // SDK object to render.
        super.bindContainer(group, listener);
        if (nativeAd == null) {
            return;
        }
        nativeAd.showSplashView(group, new IMultiAdObject.SplashEventListener() {

            @Override
            public void onObShow() {
                QttSplashAd.this.onAdExpose();
            }

            @Override
            public void onObClicked() {
                QttSplashAd.this.notifyAdClick();
            }

            // Skipping and the countdown running out both end the ad the same way, through
            // onAdClose.
            @Override
            public void onObSkip() {
                QttSplashAd.this.onAdClose();
            }

            @Override
            public void onObTimeOver() {
                QttSplashAd.this.onAdClose();
            }
        });
    }



    @Override
    public void addView(View view) {
        super.addView(view);
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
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
        if (nativeAd == null) {
            return;
        }
        try {
            // Reports the winning price to the SDK; failures are printed and swallowed so the
            // caller continues.
            nativeAd.winNotice(price);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void jumpToActivity(Intent intent, Activity activity) {
        super.jumpToActivity(intent, activity);
    }
}
