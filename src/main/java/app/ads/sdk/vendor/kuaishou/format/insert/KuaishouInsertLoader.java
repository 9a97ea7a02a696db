package app.ads.sdk.vendor.kuaishou.format.insert;

import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import ad.request.AdRequest;
import app.ad.insert.InsertAdHolder;
import app.ads.sdk.vendor.kuaishou.format.KuaishouScenes;

/**
 * Kuaishou interstitial: loads one ad for the slot and binds it to the holder.
 */
public class KuaishouInsertLoader {

    public void loadAds(AdRequest adSlot, InsertAdHolder holder) {
        KsScene scene = KuaishouScenes.scene(adSlot, 1, holder);
        if (scene == null) {
            return;
        }
        KsLoadManager manager = KuaishouScenes.loadManager(adSlot, holder);
        if (manager == null) {
            return;
        }
        manager.loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                KuaishouScenes.fail(holder, code, msg, adSlot);
            }

            @Override
            public void onInterstitialAdLoad(KsInterstitialAd ksAd) {
                if (ksAd == null) {
                    KuaishouScenes.fail(holder, 0, "empty", adSlot);
                    return;
                }
                KuaishouInsertAd ad = new KuaishouInsertAd(ksAd, adSlot);
                // Style 13 marks an insert ad, as in the Pangle full-screen insert loader.
                ad.setAdStyle(13);
                ad.setMaterial(4);
                ad.setBehavior(0);
                ad.setCp("kuaishou");
                ad.setAdRequestId("");
                ad.setEcpm(ksAd.getECPM());
                holder.onAdLoaded(ad);
                holder.bindCore(ad);
            }
        });
    }
}
