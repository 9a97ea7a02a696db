// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): the API ad an interstitial shows (adapts the app's app.ad2.NativeAdApi to the render views' ApiNativeAd)
package com.miui.zeus.landingpage.sdk;

import android.content.Context;

import com.evveza.thirdparty.api.media.ApiMediaView;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.List;

import app.ad2.NativeAdApi;

public final class ar4 implements ApiNativeAd {
    private final NativeAdApi ad;

    public ar4(NativeAdApi ad) {
        this.ad = ad;
    }

    /** The creative's width. */
    public int f() {
        return ad.getAdRank();
    }

    /** The creative's height. */
    public int c() {
        return ad.getSlotType();
    }

    @Override
    public String getTitle() {
        return ad.getTitle();
    }

    @Override
    public String getDesc() {
        return ad.getDesc();
    }

    @Override
    public String getIconUrl() {
        return ad.getIconUrl();
    }

    @Override
    public String getLogoUrl() {
        return ad.getLogoUrl();
    }

    @Override
    public int getLogoResId() {
        return ad.getAdLevel();
    }

    @Override
    public List<String> getImageUrls() {
        return ad.getImageUrls();
    }

    @Override
    public int getImageWidth() {
        return ad.getAdRank();
    }

    @Override
    public int getImageHeight() {
        return ad.getSlotType();
    }

    @Override
    public int getMaterialType() {
        return ad.getMaterialType();
    }

    @Override
    public int getBehavior() {
        return ad.getBehavior();
    }

    @Override
    public String getButtonText() {
        return ad.getAdText();
    }

    @Override
    public ApiAppInfo getAppInfo() {
        return ad.getAppInfo();
    }

    @Override
    public ApiMediaView getMediaView(Context context, ApiVideoOptions options) {
        return ad.createVideoView(context, options.toVideoConfig());
    }
}
