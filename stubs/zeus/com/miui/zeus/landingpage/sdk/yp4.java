// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): the ad SDK's context (the app's app.ads.core.AdSdk)
package com.miui.zeus.landingpage.sdk;

import android.content.Context;

import app.ads.core.AdSdk;

public final class yp4 {
    private yp4() {
    }

    public static Context getContext() {
        return AdSdk.getContext();
    }
}
