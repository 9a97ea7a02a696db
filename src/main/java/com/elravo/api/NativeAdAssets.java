package com.elravo.api;

import com.elravo.common.Image;
import com.elravo.sdk.business.ad.AdInfo;

import java.util.List;

/**
 * The material of a native ad of the Noah SDK.
 */
public class NativeAdAssets {

    /**
     * How long a native ad may be shown after it was loaded.
     */
    public static final long EXPIRED_TIME = 45 * 60 * 1000L;

    private final AdInfo info;
    private final NativeAd nativeAd;

    NativeAdAssets(AdInfo info, NativeAd nativeAd) {
        this.info = info;
        this.nativeAd = nativeAd;
    }

    public String getTitle() {
        return info.getString(AdInfo.KEY_TITLE);
    }

    public String getDescription() {
        return info.getString(AdInfo.KEY_DESCRIPTION);
    }

    /**
     * "立即下载" for an app download ad, "查看详情" otherwise.
     */
    public String getCallToAction() {
        return isAppAd() ? "立即下载" : "查看详情";
    }

    public List<Image> getCovers() {
        return info.getCovers();
    }

    /**
     * The first cover, or null.
     */
    public Image getCover() {
        List<Image> covers = info.getCovers();
        return covers != null && !covers.isEmpty() ? covers.get(0) : null;
    }

    public Image getIcon() {
        Object icon = info.get(AdInfo.KEY_ICON);
        return icon instanceof Image ? (Image) icon : null;
    }

    public int getCreateType() {
        return info.getInt(AdInfo.KEY_CREATE_TYPE, -1);
    }

    public long getExpiredTime() {
        return EXPIRED_TIME;
    }

    public double getPrice() {
        return info.getDouble(AdInfo.KEY_PRICE);
    }

    /**
     * Create types 5 and 9 are app download ads.
     */
    public boolean isAppAd() {
        int type = getCreateType();
        return type == 5 || type == 9;
    }

    public boolean isValid() {
        return nativeAd.isValid();
    }
}
