package com.adsdk.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The media of an ad: for a video its file (image.url, and image.localPath once it is on the
 * device), for an image ad the image addresses.
 */
public class MediaInfo {

    public final Image image = new Image();
    public final List<UrlItem> urls = new ArrayList<>();
    public boolean video;

    public boolean isVideo() {
        return video;
    }

    public static class Image {
        public String url;
        public String localPath;
    }
}
