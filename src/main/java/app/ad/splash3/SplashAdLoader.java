/*
 * Requests one splash from the JAD SDK and reports to a SplashAdRenderer. Load and render failures
 * become errors, and a successful render is wrapped in a configured JdSplashAd and handed back.
 * Later exposure, close and click events go to that wrapper through the splashAd field, which is
 * set only on render success.
 */
package app.ad.splash3;

import android.content.Context;
import android.view.View;

import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.splash.JADSplash;
import com.jd.ad.sdk.splash.JADSplashListener;
import com.evveza.common.util.Util;

import app.ad.splash.SplashAdRenderer;
import ad.request.AdRequest;
import app.view.nativead.factory.NativeViewFactory;

public class SplashAdLoader {
    public JdSplashAd splashAd;
    public void loadAd(final Context context, final AdRequest adSlot, NativeViewFactory nativeViewFactory, final SplashAdRenderer adAdapterListener) {
        // A missing, zero or negative timeout falls back to 3000 ms, which becomes the SDK's
        // tolerate time.
        int overTime = adSlot.adContentItem.adContent.loadTimeout;
        if (overTime <= 0) {
            overTime = 3000;
        }
        // The slot size is the request width, and its height plus the status bar height, both
        // converted from px to dp; the skip button stays visible with a skip time of 5.
        JADSlot build = new JADSlot.Builder().setSlotID(adSlot.adContentItem.adContent.placeId)
                .setSize(Util.Size.px2dp(adSlot.width), Util.Size.px2dp(adSlot.height + Util.App.getStatusBarHeight()))
                .setTolerateTime(overTime)
                .setSkipTime(5)
                .setSkipButtonHidden(false)
                .build();
        JADSplash splash = new JADSplash(context, build);

        splash.loadAd(new JADSplashListener() {
            @Override
            public void onLoadSuccess() {

            }

            @Override
            public void onLoadFailure(int i, String s) {
                // onError and then onFailed are called, the same pair as for render failures.
                adAdapterListener.onError(i, s, adSlot);
                adAdapterListener.onFailed(i, s, adSlot);
            }

            @Override
            public void onRenderSuccess(View view) {
                // The ecpm is the SDK's extra price; the renderer then gets onAdLoaded and right
                // after it onSplashClose.
                splashAd = new JdSplashAd(splash, adSlot);
                splashAd.setFactory(nativeViewFactory);
                splashAd.setAdStyle(10);
                splashAd.setSortEcpm(4);
                splashAd.setBehavior(0);
                splashAd.setCp("jdsdk");
                splashAd.setAdRequestId("");
                splashAd.setEcpm(splash.getJADExtra().getPrice());
                splashAd.adView = view;
                adAdapterListener.onAdLoaded(splashAd);
                adAdapterListener.onSplashClose(splashAd);
            }

            @Override
            public void onRenderFailure(int i, String s) {
                adAdapterListener.onError(i, s, adSlot);
                adAdapterListener.onFailed(i, s, adSlot);
            }

            @Override
            public void onExposure() {
                // Because load success builds nothing, these callbacks are ignored until a render
                // success has created splashAd.
                if (splashAd != null) {
                    splashAd.onAdExpose();
                }

            }

            @Override
            public void onClose() {
                if (splashAd != null) {
                    splashAd.onAdClose();
                }

            }

            @Override
            public void onClick() {
                if (splashAd != null) {
                    splashAd.notifyAdClick();
                }
            }
        });
    }

}
