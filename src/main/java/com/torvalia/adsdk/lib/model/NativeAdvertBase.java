package com.torvalia.adsdk.lib.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * What every native material reads the same way from its Ad: style, images, cover, logo and
 * button text.
 */
public abstract class NativeAdvertBase {

    public Ad advertInfo;

    public String getStyle() {
        return advertInfo.getStyle();
    }

    private boolean isVideoMime() {
        String mime = advertInfo.getMime();
        return mime != null && mime.startsWith("video/");
    }

    /**
     * The cover of a video ad is its first extra image; an image ad has none.
     */
    public String getVideoCover() {
        List<String> urls = advertInfo.getExt_urls();
        return isVideoMime() && urls != null && !urls.isEmpty() ? urls.get(0) : null;
    }

    /**
     * The main image (image ads only) and then the extra images; only the main image has a known
     * size.
     */
    public List<PtgImageInfo> getImageList() {
        List<PtgImageInfo> list = new ArrayList<>();
        if (!isVideoMime() && !TextUtils.isEmpty(advertInfo.getSrc())) {
            list.add(new PtgImageInfo(advertInfo.getSrc(), advertInfo.getWidth(), advertInfo.getHeight()));
        }
        List<String> urls = advertInfo.getExt_urls();
        if (urls != null && !isVideoMime()) {
            for (String url : urls) {
                list.add(new PtgImageInfo(url, 0, 0));
            }
        }
        return list;
    }

    public String getLogo() {
        return advertInfo.getExt() != null ? advertInfo.getExt().getLogo() : null;
    }

    /**
     * The server's text, else "立即下载" for a download ad and "查看详情" for the others.
     */
    public String getButtonText() {
        if (!TextUtils.isEmpty(advertInfo.getButtonText())) {
            return advertInfo.getButtonText();
        }
        return advertInfo.getAction() == 1 ? "立即下载" : "查看详情";
    }
}
