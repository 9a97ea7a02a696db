// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): an API ad as the com.evveza.api render views read it (the app's app.ad2.NativeAdApi under older accessor names; ar4 adapts one)
package com.miui.zeus.landingpage.sdk;

import android.content.Context;

import com.evveza.thirdparty.api.media.ApiMediaView;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.List;

public interface ApiNativeAd {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getLogoUrl();

    /** The partner's logo drawable (NativeAdApi.getAdLevel), 0 when none. */
    int getLogoResId();

    List<String> getImageUrls();

    /** The creative's width (NativeAdApi.getAdRank). */
    int getImageWidth();

    /** The creative's height (NativeAdApi.getSlotType). */
    int getImageHeight();

    /** 2: video; else image. */
    int getMaterialType();

    /** 13: app download; else a web page. */
    int getBehavior();

    /** The call-to-action text (NativeAdApi.getAdText). */
    String getButtonText();

    ApiAppInfo getAppInfo();

    /** The video view of a video ad (NativeAdApi.createVideoView), null for other material. */
    ApiMediaView getMediaView(Context context, ApiVideoOptions options);
}
