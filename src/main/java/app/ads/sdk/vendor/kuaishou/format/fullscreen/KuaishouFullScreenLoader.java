package app.ads.sdk.vendor.kuaishou.format.fullscreen;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import ad.request.AdRequest;
import app.ad.fullscreen.FullScreenAdHolder;
import app.ads.sdk.vendor.kuaishou.format.KuaishouScenes;

/**
 * Kuaishou full-screen video: loads one ad for the slot and binds it to the holder.
 */
public class KuaishouFullScreenLoader {

    public void loadAds(AdRequest adSlot, FullScreenAdHolder holder) {
        KsScene scene = KuaishouScenes.scene(adSlot, 1, holder);
        if (scene == null) {
            return;
        }
        KsLoadManager manager = KuaishouScenes.loadManager(adSlot, holder);
        if (manager == null) {
            return;
        }
        manager.loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                KuaishouScenes.fail(holder, code, msg, adSlot);
            }

            @Override
            public void onFullScreenVideoAdLoad(KsFullScreenVideoAd ksAd) {
                if (ksAd == null) {
                    KuaishouScenes.fail(holder, 0, "empty", adSlot);
                    return;
                }
                KuaishouFullScreenAd ad = new KuaishouFullScreenAd(ksAd, adSlot);
                // Style 12 marks a full-screen video, as in the Pangle full-screen loader.
                ad.setAdStyle(12);
                ad.setMaterial(4);
                ad.setSortEcpm(0);
                ad.setCp("kuaishou");
                ad.setAdRequestId("");
                ad.setEcpm(ksAd.getECPM());
                holder.onAdLoaded(ad);
                holder.bindCore(ad);
            }
        });
    }
}
