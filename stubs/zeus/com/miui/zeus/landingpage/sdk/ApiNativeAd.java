// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): an API ad as the com.evveza.api render views read it (the app's ads.sdk.api.nativead.ApiNativeAd with the creative's size; InsertApiNativeAd adapts one)
package com.miui.zeus.landingpage.sdk;

import android.content.Context;

import com.evveza.thirdparty.api.media.ApiMediaView;

public interface ApiNativeAd extends ads.sdk.api.nativead.ApiNativeAd {

    /** The creative's width (NativeAdApi.getMaterialWidth). */
    int getImageWidth();

    /** The creative's height (NativeAdApi.getMaterialHeight). */
    int getImageHeight();

    /** The video view of a video ad, null for other material. */
    default ApiMediaView getMediaView(Context context, ApiVideoOptions options) {
        return createMediaView(context, options);
    }
}
