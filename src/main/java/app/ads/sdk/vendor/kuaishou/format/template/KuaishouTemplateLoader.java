package app.ads.sdk.vendor.kuaishou.format.template;

import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;

import ad.request.AdRequest;
import app.ad.template.TemplateAdRenderer;
import app.ads.sdk.vendor.kuaishou.format.KuaishouScenes;
import app.view.nativead.factory.NativeViewFactory;

/**
 * Kuaishou template feed: loads the slot's ads (reqCount, at least one) and binds each to the
 * renderer as a template ad of the given style.
 */
public class KuaishouTemplateLoader {

    /** Style 15 marks a template feed ad, as in the Pangle feed express loader. */
    protected int getAdStyle() {
        return 15;
    }

    public void loadAds(AdRequest adSlot, NativeViewFactory factory, TemplateAdRenderer renderer) {
        int adNum = adSlot.adContentItem.adContent.reqCount;
        KsScene scene = KuaishouScenes.scene(adSlot, adNum > 0 ? adNum : 1, renderer);
        if (scene == null) {
            return;
        }
        KsLoadManager manager = KuaishouScenes.loadManager(adSlot, renderer);
        if (manager == null) {
            return;
        }
        manager.loadFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                KuaishouScenes.fail(renderer, code, msg, adSlot);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    KuaishouScenes.fail(renderer, 0, "empty", adSlot);
                    return;
                }
                for (KsFeedAd ksAd : ads) {
                    KuaishouTemplateAd ad = new KuaishouTemplateAd(ksAd, adSlot);
                    ad.setFactory(factory);
                    ad.setAdStyle(getAdStyle());
                    ad.setMaterial(4);
                    ad.setSortEcpm(0);
                    ad.setCp("kuaishou");
                    ad.setAdRequestId("");
                    ad.setEcpm(ksAd.getECPM());
                    renderer.onAdLoaded(ad);
                    renderer.bindTemplate(ad);
                }
            }
        });
    }
}
