/*
 * Requests a splash ad from the SDK for the request's placeId and adapts the SDK callbacks to a
 * SplashAdRenderer. On load it wraps the result in a HuichuanSplashAd, sets fixed style fields and
 * the price, and stores the wrapper in loadedAd before notifying the renderer. Later show, click,
 * skip and time-over callbacks act on that stored wrapper and are ignored while it is still null.
 */
package app.ad.huichuan.splash;

import android.content.Context;

import com.elravo.api.AdError;
import com.elravo.api.SplashAd;
import com.evveza.ad.partner.huichuan.HCUtils;

import ad.request.AdRequest;
import app.ad.splash.SplashAdRenderer;
import app.view.nativead.factory.NativeViewFactory;

public class SplashAdLoader {
    /**
     * Shared by every callback of the last request; a second loadSplashAd on the same loader
     * overwrites it when the new ad loads.
     */
    public HuichuanSplashAd loadedAd;

    public void loadSplashAd(final Context context, final AdRequest adRequest, final NativeViewFactory factory, SplashAdRenderer renderer) {
        SplashAd.getAd(context, null, adRequest.adContentItem.adContent.placeId, new SplashAd.AdListener() {
            @Override
            public void onAdLoaded(SplashAd splashAd) {
                loadedAd = new HuichuanSplashAd(splashAd, adRequest);
                loadedAd.setFactory(factory);
                loadedAd.setAdStyle(10);
                loadedAd.setMaterial(4);
                loadedAd.setBehavior(0);
                loadedAd.setCp("hcsdk");
                loadedAd.setAdRequestId("");
                // The SDK-reported price becomes both extra.price and ecpm, so HuichuanSplashAd
                // starts with the two equal.
                loadedAd.getExtra().price = HCUtils.getSplashPrice(splashAd);
                loadedAd.setEcpm(loadedAd.getExtra().price);
                // The renderer gets both onAdLoaded and onAdLoad, in that order, for the same
                // wrapper.
                renderer.onAdLoaded(loadedAd);
                renderer.onAdLoad(loadedAd);
            }

            @Override
            public void onAdError(AdError adError) {
                // An error reaches the renderer through both onError and onFailed, carrying the
                // same code, message and request.
                renderer.onError(adError.getErrorCode(), adError.getErrorMessage(), adRequest);
                renderer.onFailed(adError.getErrorCode(), adError.getErrorMessage(), adRequest);
            }

            @Override
            public void onAdShown(SplashAd splashAd) {
                // A show callback that arrives before onAdLoaded has stored a wrapper is dropped.
                if (loadedAd == null) {
                    return;
                }
                loadedAd.onAdExpose();
            }

            @Override
            public void onAdClicked(SplashAd splashAd) {
                if (loadedAd == null) {
                    return;
                }
                loadedAd.notifyAdClick();
            }

            @Override
            public void onAdSkip(SplashAd splashAd) {
                // Skip and time-over both end in onAdClose, so the wrapper sees the same close for
                // either way the splash ends.
                if (loadedAd == null) {
                    return;
                }
                loadedAd.onAdClose();
            }

            @Override
            public void onAdTimeOver(SplashAd splashAd) {
                if (loadedAd == null) {
                    return;
                }
                loadedAd.onAdClose();
            }
        });
    }
}
