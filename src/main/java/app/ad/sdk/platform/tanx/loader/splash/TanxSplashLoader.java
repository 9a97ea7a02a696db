package app.ad.sdk.platform.tanx.loader.splash;

import android.content.Context;

import com.alimm.tanx.core.ad.ad.splash.ITanxSplashAd;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;

import java.util.List;

import ad.request.AdRequest;
import app.ad.core.AppContext;
import app.ad.splash.SplashAdRenderer;
import app.view.nativead.factory.NativeViewFactory;

/**
 * Loads a Tanx splash ad for one request and hands it to the renderer; failures and time-outs go
 * to both onError and onFailed.
 */
public class TanxSplashLoader {

    /** Used when the slot gives no positive load timeout (ms). */
    private static final int DEFAULT_TIMEOUT = 3000;

    public void loadAd(Context context, final AdRequest request, NativeViewFactory factory, SplashAdRenderer renderer) {
        TanxAdSlot adSlot = new TanxAdSlot.Builder()
                .pid(request.adContentItem.adContent.placeId)
                .setMediaUid(AppContext.getMediaUid())
                .build();
        int timeout = request.adContentItem.adContent.loadTimeout;
        TanxSdk.getSDKManager().createAdLoader(context).loadSplashAd(adSlot, new ITanxAdLoader.OnAdLoadListener<ITanxSplashAd>() {
            @Override
            public void onLoaded(List<ITanxSplashAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    renderer.onError(-1, "ad is null", request);
                    renderer.onFailed(-1, "ad is null", request);
                    return;
                }
                ITanxSplashAd tanxAd = ads.get(0);
                TanxSplashAd ad = new TanxSplashAd(tanxAd, request);
                ad.setViewFactory(factory);
                // Style 10 marks a splash ad, as in the other platforms' splash loaders.
                ad.setAdStyle(10);
                ad.setMaterial(4);
                ad.setBehavior(0);
                ad.setCp("tanxsdk");
                ad.setAdRequestId("");
                ad.setEcpm(tanxAd.getBidInfo() == null ? 0 : (int) tanxAd.getBidInfo().getBidPrice());
                renderer.onAdLoaded(ad);
                renderer.onSplashClose(ad);
            }

            @Override
            public void onError(TanxError error) {
                int code = error == null ? -1 : error.getCode();
                String msg = error == null ? "error" : error.getMessage();
                renderer.onError(code, msg, request);
                renderer.onFailed(code, msg, request);
            }

            @Override
            public void onTimeOut() {
                renderer.onError(-1, "time out", request);
                renderer.onFailed(-1, "time out", request);
            }
        }, timeout > 0 ? timeout : DEFAULT_TIMEOUT);
    }
}
