/*
 * Loads a splash ad for the AdRequest's placement id at the request's width and height, then
 * reports to a SplashAdRenderer. Errors and timeouts both reach the renderer as onLoadError
 * followed by onLoadFailed. A loaded ad is wrapped in a PtgSplashAdWrapper and given the view
 * factory, fixed style and material values, a behavior code that NativeAdUtils derives from its
 * advert data, and its eCPM. It is then handed to onAdLoaded and onRendered in that order.
 */
package app.ad.ptg.splash;

import android.content.Context;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;

import ad.request.AdRequest;
import app.ad.ptg.NativeAdUtils;
import app.ad.splash.SplashAdRenderer;
import app.view.nativead.factory.NativeViewFactory;

public class SplashAdLoader {

    public void load(Context context, AdRequest adRequest, NativeViewFactory factory, SplashAdRenderer renderer) {
        AdSlot adSlot = new AdSlot.Builder()
                .setPtgSlotId(adRequest.adContentItem.adContent.placeId)
                .setExpressViewAcceptedDpSize(adRequest.width, adRequest.height)
                .build();

        PtgAdSdk.get().loadSplashAd(context, adSlot, new PtgAdNative.SplashAdListener() {
            @Override
            public void onError(AdError error) {
                // A null error still yields a report, with code 0 and an empty message.
                int code = 0;
                String msg = "";
                if (error != null) {
                    code = error.getErrorCode();
                    msg = error.getMessage();
                }
                renderer.onLoadError(code, msg, adRequest);
                renderer.onLoadFailed(code, msg, adRequest);
            }

            @Override
            public void onTimeout() {
                // A timeout has no error object, so it reports code 0 and an empty message through
                // the same two calls.
                renderer.onLoadError(0, "", adRequest);
                renderer.onLoadFailed(0, "", adRequest);
            }

            @Override
            public void onSplashAdLoad(PtgSplashAd ad) {
                PtgSplashAdWrapper adView = new PtgSplashAdWrapper(ad, adRequest);
                adView.setFactory(factory);
                adView.setAdStyle(10);
                adView.setMaterial(4);
                adView.setBehavior(NativeAdUtils.getActionCode(ad.getAdvertData()));
                adView.setCp("fanweisdk");
                adView.setAdRequestId("");
                // If getEcpm fails, the failure is printed and the ad still loads with an eCPM of
                // 0.
                int ecpm = 0;
                try {
                    ecpm = (int) ad.getEcpm();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adView.setEcpm(ecpm);
                renderer.onAdLoaded(adView);
                renderer.onRendered(adView);
            }
        });
    }
}
