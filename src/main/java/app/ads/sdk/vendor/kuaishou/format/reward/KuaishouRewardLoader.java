package app.ads.sdk.vendor.kuaishou.format.reward;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;

import ad.listener.RewardAdHolder;
import ad.request.AdRequest;
import app.ads.sdk.vendor.kuaishou.format.KuaishouScenes;

/**
 * Kuaishou reward video: loads one ad for the slot and binds it to the holder.
 */
public class KuaishouRewardLoader {

    public void loadAds(AdRequest adSlot, RewardAdHolder holder) {
        KsScene scene = KuaishouScenes.scene(adSlot, 1, holder);
        if (scene == null) {
            return;
        }
        KsLoadManager manager = KuaishouScenes.loadManager(adSlot, holder);
        if (manager == null) {
            return;
        }
        manager.loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                KuaishouScenes.fail(holder, code, msg, adSlot);
            }

            @Override
            public void onRewardVideoAdLoad(KsRewardVideoAd ksAd) {
                if (ksAd == null) {
                    KuaishouScenes.fail(holder, 0, "empty", adSlot);
                    return;
                }
                KuaishouRewardAd ad = new KuaishouRewardAd(ksAd, adSlot);
                // Style 11 marks a reward video, as in the other platforms' reward loaders.
                ad.setAdStyle(11);
                ad.setMaterial(4);
                ad.setBehavior(0);
                ad.setCp("kuaishou");
                ad.setAdRequestId("");
                ad.setEcpm(ksAd.getECPM());
                holder.onAdLoaded(ad);
                holder.bindCallback(ad);
            }
        });
    }
}
