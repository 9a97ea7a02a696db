/*
 * Wraps a rendered ByteDance splash ad as a SplashAd2 so shared splash code can place it in a
 * container and settle bidding. bindContainer first runs the superclass step. It then adds the
 * SDK's splash view to the container and attaches a listener that forwards show, click and close
 * to the superclass hooks. Bidding results go back to the SDK through win and loss, and
 * AdTouchHelper receives this object for start, pause and destroy tracking.
 */
package app.ad.sdk.platform.toutiao.ads.splash;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

import ad.report2.BidReportBean;
import app.ad.core.AdTouchHelper;
import app.ad.splash.SplashAd2;
import app.ad.splash.SplashAdListener;
import ad.request.AdRequest;
import ads.provider.toutiao.TanxAdUtils;

public class SplashAd extends SplashAd2<CSJSplashAd> {

    public SplashAd(CSJSplashAd nativeAd, AdRequest adSlot) {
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
            if (reason == 2) {
                // Reason 2 is sent to the SDK with loss code "201", and every other reason falls
                // through to "102".
                nativeAd.loss((double) ecpm, "201", TanxAdUtils.getPlatformCode(winAdChannelType));
            } else {
                nativeAd.loss((double) ecpm, "102", TanxAdUtils.getPlatformCode(winAdChannelType));
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public boolean isValid() {
        long diff = System.currentTimeMillis() - createTime;
        // The comparison is strict: at exactly 3,000,000 ms (50 minutes) the ad is already
        // invalid, whereas the video wrappers use inclusive checks.
        return diff < 50 * 60 * 1000;
    }

    @Override
    public boolean isLoaded() {
        // Returns false unconditionally, whatever the SDK ad's state.
        return false;
    }

    @Override
    public void bindContainer(ViewGroup container, SplashAdListener listener) {
        super.bindContainer(container, listener);

        // With no SDK ad or no splash view, nothing is added and no listener is set, so the
        // container stays as the superclass step left it.
        if (nativeAd == null) {
            return;
        }
        View splashView = nativeAd.getSplashView();
        if (splashView == null) {
            return;
        }
        // The view is added to the container before the listener is attached.
        container.addView(splashView);

        nativeAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                onAdExpose();
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                // Clicks go to notifyAdClick, whereas the video wrappers call onAdClick.
                notifyAdClick();
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                // The close type is ignored, so every kind of close ends in the same hook.
                onAdClose();
            }
        });
    }

    @Override
    public void addView(View container) {
        super.addView(container);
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
    public void setAdStatus(int status) {
        if (nativeAd != null) {
            nativeAd.win((double) status);
        }
    }

    @Override
    public void jumpToActivity(Intent intent, Activity context) {
        super.jumpToActivity(intent, context);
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
