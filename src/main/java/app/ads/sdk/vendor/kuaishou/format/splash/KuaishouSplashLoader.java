package app.ads.sdk.vendor.kuaishou.format.splash;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashAd;

import ad.request.AdRequest;
import app.ad.splash.SplashAdRenderer;
import app.ads.sdk.vendor.kuaishou.format.KuaishouScenes;
import app.view.nativead.factory.NativeViewFactory;

/**
 * Kuaishou splash: loads one splash ad for the slot and hands it to the renderer.
 */
public class KuaishouSplashLoader {

    public void loadAds(AdRequest adSlot, NativeViewFactory factory, SplashAdRenderer renderer) {
        KsScene scene = KuaishouScenes.scene(adSlot, 1, renderer);
        if (scene == null) {
            return;
        }
        KsLoadManager manager = KuaishouScenes.loadManager(adSlot, renderer);
        if (manager == null) {
            return;
        }
        manager.loadSplashAd(scene, new KsLoadManager.SplashAdListener() {
            @Override
            public void onError(int code, String msg) {
                KuaishouScenes.fail(renderer, code, msg, adSlot);
            }

            @Override
            public void onSplashAdLoad(KsSplashAd ksSplashAd) {
                if (ksSplashAd == null) {
                    KuaishouScenes.fail(renderer, 0, "empty", adSlot);
                    return;
                }
                KuaishouSplashAd ad = new KuaishouSplashAd(ksSplashAd, adSlot);
                ad.setViewFactory(factory);
                // Style 10 marks a splash ad, as in the other platforms' splash loaders.
                ad.setAdStyle(10);
                ad.setMaterial(4);
                ad.setBehavior(0);
                ad.setCp("kuaishou");
                ad.setAdRequestId("");
                ad.setEcpm(ksSplashAd.getECPM());
                renderer.onAdLoaded(ad);
                renderer.onSplashClose(ad);
            }
        });
    }
}
