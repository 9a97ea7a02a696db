/*
 * Requests native ads from the SDK for one AdRequest and reports the outcome to the
 * NativeAdClickBinder. The slot is built from the request's place id and size, and then one
 * JADNative load runs. On success, each returned item is wrapped in a JdNativeAdData and reported
 * through onAdLoaded in turn. The whole batch then goes to bindClickViews. A failed load and an
 * empty result both call onError and then onFailed.
 */
package app.ad.jd.sdk.loader;

import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.nativead.JADNative;
import com.jd.ad.sdk.nativead.JADNativeLoadListener;

import java.util.ArrayList;
import java.util.List;

import app.ad.core.base.NativeAd2;
import app.ad.core.base.NativeAdClickBinder;
import app.view.nativead.factory.NativeViewFactory;
import ad.request.AdRequest;
import app.ad.jd.sdk.JdAdUtil;

public class JdNativeLoader {

    public void loadNative(AdRequest adSlot, NativeViewFactory factory, NativeAdClickBinder listener) {
        int type = 2;
        // Request style 61 asks the SDK for ad type 4, and any other style asks for type 2.
        if (adSlot.requestAdType == 61) {
            type = 4;
        }
        // adSlot.adContentItem.adContent is read without checks, so the request must carry it.
        JADSlot slot02 = new JADSlot.Builder()
                .setSlotID(adSlot.adContentItem.adContent.placeId)
                .setImageSize(adSlot.width, adSlot.height)
                .setAdType(type)
                .build();
        JADNative jadNative = new JADNative(slot02);
        jadNative.loadAd(new JADNativeLoadListener() {
            @Override
            public void onLoadSuccess() {
                List<JADMaterialData> nativeDataList = jadNative.getDataList();
                if (nativeDataList != null && !nativeDataList.isEmpty()) {
                    List<NativeAd2> ads = new ArrayList<>();
                    for (JADMaterialData nativeAdData : nativeDataList) {
                        JdNativeAdData adData2 = new JdNativeAdData(nativeAdData, adSlot);
                        // All items from this load share one JADNative, so their video reporting
                        // and view registration go through the same SDK object.
                        adData2.nativeAd2 = jadNative;
                        adData2.setFactory(factory);
                        adData2.setAdStyle(adSlot.requestAdType);
                        adData2.setMaterial(JdAdUtil.getAdType(nativeAdData));
                        // The fixed default from JdAdUtil goes to setBehavior, while the eCPM
                        // comes from the load's extra data, so every item in one load gets the
                        // same price.
                        adData2.setBehavior(JdAdUtil.getDefaultPrice(nativeAdData));
                        adData2.setCp("jdsdk");
                        adData2.setAdRequestId("");
                        adData2.setEcpm(jadNative.getJADExtra().getPrice());
                        // onAdLoaded fires for each item before bindClickViews receives the full
                        // list.
                        listener.onAdLoaded(adData2);
                        ads.add(adData2);
                    }
                    listener.bindClickViews(ads);
                } else {
                    // A null or empty data list counts as a failure, with code 0 and the message
                    // "empty".
                    listener.onError(0, "empty", adSlot);
                    listener.onFailed(0, "empty", adSlot);
                }
            }

            @Override
            public void onLoadFailure(int code, String message) {
                listener.onError(code, message, adSlot);
                listener.onFailed(code, message, adSlot);
            }
        });
    }
}
