package com.adsdk.core;

/**
 * One resource address of an ad's media.
 */
public class UrlItem {

    public final String url;

    public UrlItem(String url) {
        this.url = url;
    }
}
