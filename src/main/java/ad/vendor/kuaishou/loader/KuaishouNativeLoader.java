/*
 * Loads Kuaishou native ads for one slot and passes them to a NativeAdClickBinder. It builds a
 * KsScene from the slot's place id and count, with live and shake options, and asks the SDK load
 * manager. Each returned ad is wrapped in a KuaishouNativeAd, tagged with factory, style, type,
 * behaviour, platform and ecpm, and reported one by one. Then the whole batch is passed to
 * bindClickViews. Failures and empty results call onLoadError and then onLoadFailed.
 */
package ad.vendor.kuaishou.loader;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.NativeAdExtraData;

import java.util.ArrayList;
import java.util.List;

import app.ad.core.base.NativeAd2;
import app.ad.core.base.NativeAdClickBinder;
import app.view.nativead.factory.NativeViewFactory;
import ad.request.AdRequest;
import ad.vendor.kuaishou.KuaishouAdUtils;

public class KuaishouNativeLoader {

    public void loadNativeAds(AdRequest adSlot, NativeViewFactory factory, NativeAdClickBinder listener) {
        int adNum = adSlot.adContentItem.adContent.reqCount;
        // A count of zero or below becomes 1, so at least one ad is requested.
        adNum = adNum > 0 ? adNum : 1;

        NativeAdExtraData nativeAdExtraData = new NativeAdExtraData();
        nativeAdExtraData.setShowLiveStatus(1);
        nativeAdExtraData.setShowLiveStyle(1);
        nativeAdExtraData.setEnableShake(adSlot.adContentItem.isEnableShake());

        // placeId must be a numeric string; otherwise Long.parseLong throws before any listener is
        // called.
        KsScene scene = new KsScene.Builder(Long.parseLong(adSlot.adContentItem.adContent.placeId))
                .setNativeAdExtraData(nativeAdExtraData)
                .adNum(adNum)
                .build();

        // Without a load manager the same two failure calls are made with code 0 and no load
        // starts.
        if (KsAdSDK.getLoadManager() == null) {
            listener.onLoadError(0, "null manager", adSlot);
            listener.onLoadFailed(0, "null manager", adSlot);
            return;
        }

        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                listener.onLoadError(code, msg, adSlot);
                listener.onLoadFailed(code, msg, adSlot);
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
                // A null or empty list is treated as a failure with code 0 and message "empty".
                if (list == null || list.isEmpty()) {
                    listener.onLoadError(0, "empty", adSlot);
                    listener.onLoadFailed(0, "empty", adSlot);
                } else {
                    List<NativeAd2> nativeAd2List = new ArrayList<>();
                    for (KsNativeAd ad : list) {
                        KuaishouNativeAd nativeAd = new KuaishouNativeAd(ad, adSlot);
                        nativeAd.setViewFactory(factory);
                        nativeAd.setAdStyle(adSlot.requestAdType);
                        // The sort value receives the mapped material type (0, 1 or 2), not a
                        // price; the real price is set by setEcpm below.
                        nativeAd.setSortEcpm(KuaishouAdUtils.mapMaterialType(ad));
                        nativeAd.setBehavior(KuaishouAdUtils.getInteractionTypeCode(ad));
                        nativeAd.setCp("kuaishou");
                        nativeAd.setAdRequestId("");
                        nativeAd.setEcpm(ad.getECPM());
                        // Each ad is reported as soon as it is set up, and bindClickViews gets the
                        // full list only after the loop.
                        listener.onAdLoaded(nativeAd);
                        nativeAd2List.add(nativeAd);
                    }
                    listener.bindClickViews(nativeAd2List);
                }
            }
        });
    }
}
