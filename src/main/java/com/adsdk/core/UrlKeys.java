package com.adsdk.core;

/**
 * The key a resource URL is cached under: the URL without its query and fragment, so the same
 * file requested with other tracking parameters is fetched once.
 */
public final class UrlKeys {

    private UrlKeys() {
    }

    public static String key(String url) {
        if (url == null) {
            return "";
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }
}
