/*
 * Fetches a splash ad from the galtedor SDK without showing it and wraps it in a SplashAdWrapper
 * for a SplashAdRenderer. loadAd builds a listener, creates the SDK SplashAd sized to the screen,
 * configures the wrapper and calls loadAdOnly. When the ad loads, the renderer gets the wrapper
 * through onAdLoaded and then onSplashClose. Click, present and dismiss events go to the wrapper,
 * and failures are reported to the renderer. Showing happens later, when the wrapper's
 * bindContainer is called.
 */
package ad.splash;

import android.content.Context;

import com.galtedor.adsdk.splash.SplashAd;
import com.evveza.common.util.Util;

import app.ad.splash.SplashAdRenderer;
import ad.request.AdRequest;
import app.view.nativead.factory.NativeViewFactory;

public class SplashAdLoader {

    public SplashAd splashAd;
    public SplashAdWrapper adWrapper;

    public void loadAd(Context context, AdRequest request, NativeViewFactory factory, SplashAdRenderer renderer) {

        SplashAd.SplashAdListener splashListener = new SplashAd.SplashAdListener() {

            @Override
            public void onADLoaded(long expireTimestamp) {
                // The order is fixed: the eCPM is set, then onAdLoaded, then onSplashClose, all
                // with the same wrapper.
                adWrapper.setEcpm(splashAd.getEcpm());
                renderer.onAdLoaded(adWrapper);
                renderer.onSplashClose(adWrapper);
            }

            @Override
            public void onNoAD() {
                // Failures carry an empty message, and onADError passes 0 to the report but the
                // SDK code i to onLoadError.
                renderer.reportLoadError(0, "", request);
                renderer.onLoadError(0, "", request);
            }

            @Override
            public void onADError(int i) {
                renderer.reportLoadError(0, "", request);
                renderer.onLoadError(i, "", request);
            }

            @Override
            public void onADClicked() {
                // The null checks cover events that could come before adWrapper is assigned.
                if (adWrapper == null) {
                    return;
                }
                adWrapper.notifyAdClick();
            }

            @Override
            public void onADPresent() {
                if (adWrapper == null) {
                    return;
                }
                adWrapper.onAdExpose();
            }

            @Override
            public void onADTick(long l) {

            }

            @Override
            public void onADDismissed() {
                if (adWrapper == null) {
                    return;
                }
                adWrapper.onAdClose();
            }

        };

        splashAd = new SplashAd(context, request.adContentItem.adContent.placeId, splashListener);
        // The height is the full screen minus 100 dp; on a 1080x2340 screen at density 3, that
        // gives 1080 by 2340 - 300 = 2040 px.
        splashAd.setViewSize(Util.Size.getScreenWidth(), Util.Size.getScreenHeight() - Util.Size.dp2px(100.0F));

        // The wrapper is set up before loading starts, so onADLoaded can use it.
        adWrapper = new SplashAdWrapper(splashAd, request);
        adWrapper.setViewFactory(factory);
        // request type and material type codes for a splash ad
        adWrapper.setAdStyle(10);
        adWrapper.setMaterial(4);
        adWrapper.setBehavior(0);
        adWrapper.setCp("galtedor");
        adWrapper.setAdRequestId("");

        // Only fetches the ad; SplashAdWrapper.bindContainer later calls showAd to render it.
        splashAd.loadAdOnly();
    }
}
