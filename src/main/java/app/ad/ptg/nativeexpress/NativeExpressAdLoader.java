/*
 * Requests one self-rendered native express ad for the request's placement id, with autoplay
 * enabled only on Wi-Fi, and passes it to a NativeAdClickBinder. A loaded ad is wrapped in
 * NativeExpressAd and given the view factory, the requested ad style, material and behaviour codes
 * derived from its advert data, and its eCPM. The binder then receives onAdLoaded followed by
 * bindClickViews with a one-element list. A null ad and an SDK error both end in onError followed
 * by onFailed.
 */
package app.ad.ptg.nativeexpress;

import android.content.Context;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.evveza.common.util.Util;

import java.util.ArrayList;
import java.util.List;

import app.ad.core.base.NativeAd2;
import app.ad.core.base.NativeAdClickBinder;
import ad.request.AdRequest;
import app.view.nativead.factory.NativeViewFactory;
import app.ad.ptg.NativeAdUtils;

public class NativeExpressAdLoader {
    public void loadAd(Context context, AdRequest adRequest, NativeViewFactory nativeViewFactory, NativeAdClickBinder listener) {

        AdSlot adSlot = new AdSlot.Builder()
                .setPtgSlotId(adRequest.adContentItem.adContent.placeId)
                .setSelfRender(true)
                .setIsAutoPlay(Util.Network.isWifiConnected())
                .build();
        PtgAdSdk.get().loadNativeExpressAd(context, adSlot, new PtgAdNative.NativeExpressAdListener() {
            @Override
            public void onNativeExpressAdLoad(PtgNativeExpressAd nativeAd) {
                // A null ad is treated as a failure with code 0 and message "null", so the binder
                // never receives a wrapper without an SDK object.
                if (nativeAd == null) {
                    listener.onError(0, "null", adRequest);
                    listener.onFailed(0, "null", adRequest);
                    return;
                }
                List<NativeAd2> list = new ArrayList<>();
                NativeExpressAd ad = new NativeExpressAd(nativeAd,adRequest);
                ad.setFactory(nativeViewFactory);
                ad.setAdStyle(adRequest.requestAdType);
                ad.setMaterial(NativeAdUtils.getAdType(nativeAd.getAdvertData(), nativeAd.isVideo()));
                ad.setBehavior(NativeAdUtils.getActionCode(nativeAd.getAdvertData()));
                ad.setCp("fanweisdk");
                ad.setAdRequestId("");
                int e = 0;
                try {
                    // If reading the eCPM throws, the ad is still delivered with a price of 0. The
                    // int cast drops any fraction.
                    e = (int) nativeAd.getEcpm();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                ad.setEcpm(e);
                listener.onAdLoaded(ad);
                list.add(ad);
                // bindClickViews takes a list, so the single loaded ad is wrapped in a one-element
                // list.
                listener.bindClickViews(list);
            }

            @Override
            public void onError(AdError adError) {
                // When no error object is passed, code 0 and an empty message are reported to both
                // callbacks.
                int code = 0;
                String msg = "";
                if (adError != null) {
                    code = adError.getErrorCode();
                    msg = adError.getMessage();
                }
                listener.onError(code, msg,adRequest);
                listener.onFailed(code, msg,adRequest);
            }
        });
    }
}
