// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): the API ad an interstitial shows (adapts the app's app.ad2.NativeAdApi to the render views' ApiNativeAd)
package com.miui.zeus.landingpage.sdk;

import app.ad2.NativeAdApi;

public final class ar4 extends ads.sdk.api.nativead.ApiNativeAd.Adapter implements ApiNativeAd {

    public ar4(NativeAdApi ad) {
        super(ad);
    }

    /** The creative's width. */
    public int f() {
        return ad.getMaterialWidth();
    }

    /** The creative's height. */
    public int c() {
        return ad.getMaterialHeight();
    }

    @Override
    public int getImageWidth() {
        return f();
    }

    @Override
    public int getImageHeight() {
        return c();
    }
}
