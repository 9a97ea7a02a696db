// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): the API ad an interstitial shows (adapts the app's app.ad2.NativeAdApi to the render views' ApiNativeAd)
package com.miui.zeus.landingpage.sdk;

import app.ad2.NativeAdApi;

public final class InsertApiNativeAd extends ads.sdk.api.nativead.ApiNativeAd.Adapter implements ApiNativeAd {

    public InsertApiNativeAd(NativeAdApi ad) {
        super(ad);
    }

    /** The creative's width. */
    public int getMaterialWidth() {
        return ad.getMaterialWidth();
    }

    /** The creative's height. */
    public int getMaterialHeight() {
        return ad.getMaterialHeight();
    }

    @Override
    public int getImageWidth() {
        return getMaterialWidth();
    }

    @Override
    public int getImageHeight() {
        return getMaterialHeight();
    }
}
