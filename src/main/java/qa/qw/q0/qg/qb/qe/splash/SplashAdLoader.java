/*
 * Loads a BeiZi splash ad sized from the request and passes its results to a SplashAdRenderer. On
 * load the SDK ad is wrapped in a SplashAdWrapper kept in adWrapper. Show and click callbacks go
 * to that wrapper, and a close goes through closeAd, which notifies the wrapper once and then
 * drops it. Errors are reported through both onError and onFailed: a null context, an SDK load
 * failure, and an exception thrown while creating or starting the ad.
 */
package qa.qw.q0.qg.qb.qe.splash;

import android.content.Context;

import com.beizi.fusion.AdListener;
import com.beizi.fusion.SplashAd;
import com.evveza.common.YYUtils;

import app.ad.core.AppContext;
import ad.config.AdSlotConfig;
import app.ad.splash.SplashAdRenderer;
import ad.request.AdRequest;
import app.view.nativead.factory.NativeViewFactory;

public class SplashAdLoader {
    public SplashAd splashAd;
    public SplashAdWrapper adWrapper;

    public void loadAd(Context context, AdRequest adRequest, NativeViewFactory viewFactory, SplashAdRenderer splashAdRender) {
        // Returns before the request is read, so a null context never reaches the SDK.
        if (null == context) {
                splashAdRender.onError(0,"context is null", adRequest);
                splashAdRender.onFailed(0,"context is null", adRequest);
            return;
        }
        int w = adRequest.width;
        int h = adRequest.height;
        AdSlotConfig config = adRequest.adContentItem.adContent;
        // A timeout of zero or less falls back to 3000 ms.
        int timeOut = config.loadTimeout > 0 ? config.loadTimeout : 3000;
        try {
            splashAd = new SplashAd(context, null, config.placeId, new AdListener() {
                @Override
                public void onAdLoaded() {
                        adWrapper = new SplashAdWrapper(splashAd, adRequest);
                        adWrapper.setViewFactory(viewFactory);
                        adWrapper.setAdStyle( 10 );
                        adWrapper.setSortEcpm(4);
                        adWrapper.setBehavior(0);
                        adWrapper.setCp( "SHBZ" );
                        adWrapper.setAdRequestId("");
                        adWrapper.setEcpm(splashAd.getECPM());
                        splashAdRender.onAdLoaded(adWrapper);
                        splashAdRender.onSplashClose(adWrapper);
                }

                @Override
                public void onAdTick(long millisUntilFinished) {

                }

                @Override
                public void onAdClosed() {
                    closeAd(SplashAdLoader.this);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                        // The failed SDK ad is cancelled and the field cleared, so this loader
                        // keeps no reference to it.
                        if (null != splashAd) {
                            splashAd.cancel(context);
                            splashAd = null;
                        }
                        // The numeric code passed on is always 0; the SDK's error code only
                        // travels as the message string.
                        splashAdRender.onError(0,String.valueOf(errorCode), adRequest);
                        splashAdRender.onFailed(0,String.valueOf(errorCode), adRequest);
                }

                @Override
                public void onAdShown() {
                        // Show events that arrive before a load, or after a close has cleared the
                        // wrapper, are ignored.
                        if (null == adWrapper) {
                            return;
                        }
                        adWrapper.onAdExpose();
                }

                @Override
                public void onAdClicked() {
                        // Clicks are likewise dropped when there is no wrapper.
                        if (null == adWrapper) {
                            return;
                        }
                        adWrapper.notifyAdClick();
                }
            }, timeOut);


            // The request gives the size in pixels; these lines convert both dimensions to dp with
            // the application context before loading.
            int width = YYUtils.px2dp(AppContext.getContext(), w);
            int height = YYUtils.px2dp(AppContext.getContext(), h);

            splashAd.loadAd(width, height);

        } catch (Exception e) {
            e.printStackTrace();

                splashAdRender.onError(0,"exception", adRequest);
                splashAdRender.onFailed(0,"exception", adRequest);
        }
    }

    public static void closeAd(SplashAdLoader loader) {
        // Static entry point used by the anonymous listener to reach the private close logic.
        loader.notifyAdClosed();
    }


    private void notifyAdClosed() {
        if (null == adWrapper) {
            return;
        }
        // Clearing the wrapper after notifying it makes a second close call a no-op.
        adWrapper.onAdClose();
        adWrapper = null;
    }

}
