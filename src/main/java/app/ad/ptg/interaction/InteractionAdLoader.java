/*
 * Requests one interstitial ad from the ad SDK for the request's placement id and hands the result
 * to an InsertAdHolder. On success it wraps the SDK ad in InteractionAd with fixed style, material
 * and behaviour codes, reads its eCPM, then calls onAdLoaded before bindCore. On failure it calls
 * onError and then onFailed with the SDK's code and message, or with 0 and an empty message when
 * no error object is passed.
 */
package app.ad.ptg.interaction;

import android.app.Activity;
import android.content.Context;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.interf.PtgInteractionAd;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;

import app.ad.insert.InsertAdHolder;
import ad.request.AdRequest;

public class InteractionAdLoader {
    public void loadAd(Context context, AdRequest adRequest, InsertAdHolder listener) {

        AdSlot adSlot = new AdSlot.Builder()
                .setPtgSlotId(adRequest.adContentItem.adContent.placeId)
                .build();
        // The context is cast to Activity, so passing any other kind of Context throws a
        // ClassCastException here.
        PtgAdSdk.get().loadInteractionExpressAd((Activity) context, adSlot, new PtgAdNative.InteractionExpressAdListener() {
            @Override
            public void onInteractionAdLoad(PtgInteractionAd nativeAd) {
                InteractionAd ad = new InteractionAd(nativeAd,adRequest);
                ad.setAdStyle(13);
                ad.setMaterial(4);
                ad.setBehavior(0);
                ad.setCp("fanweisdk");
                ad.setAdRequestId("");
                int e = 0;
                try {
                    // If reading the eCPM fails, the price stays 0 and the ad is still delivered.
                    // The int cast drops any fractional part.
                    e = (int) nativeAd.getEcpm();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                ad.setEcpm(e);
                listener.onAdLoaded(ad);
                listener.bindCore(ad);
            }

            @Override
            public void onError(AdError adError) {
                int code = 0;
                String msg = "";
                if (adError != null) {
                    code = adError.getErrorCode();
                    msg = adError.getMessage();
                }
                listener.onError(code,msg,adRequest);
                listener.onFailed(code,msg,adRequest);
            }
        });

    }
}
