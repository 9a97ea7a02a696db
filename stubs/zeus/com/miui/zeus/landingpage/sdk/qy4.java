// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): the interstitial ApiInsertActivity shows (the app's app.ad.interstitial.InterstitialAdImpl under its obfuscated accessor names)
package com.miui.zeus.landingpage.sdk;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.ad.interstitial.InterstitialAdImpl;

public final class qy4 {
    private final InterstitialAdImpl ad;
    /** The ad's creative, null when the interstitial holds none. */
    public final InsertApiNativeAd b;

    public qy4(InterstitialAdImpl ad) {
        this.ad = ad;
        this.b = ad.nativeAd == null ? null : new InsertApiNativeAd(ad.nativeAd);
    }

    /** Whether the page dims what lies behind the ad (a video creative). */
    public boolean E0() {
        return ad.isVideoAd();
    }

    /** Calls the task when the ad is clicked. */
    public void I0(Runnable onClick) {
        ad.setClickListener(onClick::run);
    }

    /** True while the ad is marked shown: the close button then works only after a click. */
    public boolean q() {
        return ad.isShown();
    }

    /** Binds the rendered view and its click views to the ad and records the impression. */
    public void H0(View container, List<View> clickViews) {
        ad.bindViews(container, clickViews, new ArrayList<>());
    }

    /** The ad was closed. */
    public void n0() {
        ad.closeAd();
    }
}
