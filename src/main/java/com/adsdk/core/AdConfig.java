package com.adsdk.core;

import com.torvalia.adsdk.lib.model.Ad;

/**
 * An ad of the server's answer seen as what must be fetched before it can show.
 */
public class AdConfig {

    public final Ad ad;
    public final MediaInfo media = new MediaInfo();

    public AdConfig(Ad ad) {
        this.ad = ad;
        String mime = ad.getMime();
        media.video = mime != null && mime.startsWith("video/");
        if (media.video) {
            media.image.url = ad.getSrc();
        } else {
            if (ad.getSrc() != null) {
                media.urls.add(new UrlItem(ad.getSrc()));
            }
            if (ad.getExt_urls() != null) {
                for (String url : ad.getExt_urls()) {
                    media.urls.add(new UrlItem(url));
                }
            }
        }
    }
}
