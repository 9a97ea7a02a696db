package com.evveza.common;

import android.content.Context;
import android.net.Uri;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs server URLs: the app and device identity go into the query, and "sign" is the md5 of
 * every query and form parameter, sorted by name as name=value joined with '&', followed by the
 * app key (which itself is never sent).
 */
public final class YYUrl {

    private YYUrl() {
    }

    public static String signUrl(Context context, String url, String appId, String appKey, String channel,
                                 String deviceId, String imei, String oaid, String versionName,
                                 String packageName, Map<String, String> postParams, String userId,
                                 String nonce, String timestamp, String osVersion) {
        Uri uri = Uri.parse(url);
        TreeMap<String, String> signed = new TreeMap<>();
        for (String name : uri.getQueryParameterNames()) {
            signed.put(name, uri.getQueryParameter(name));
        }
        TreeMap<String, String> identity = new TreeMap<>();
        identity.put("appId", appId);
        identity.put("channel", channel);
        identity.put("deviceId", deviceId);
        identity.put("imei", imei);
        identity.put("oaid", oaid);
        identity.put("version", versionName);
        identity.put("packageName", packageName);
        identity.put("userId", userId);
        identity.put("nonce", nonce);
        identity.put("timestamp", timestamp);
        identity.put("osVersion", osVersion);
        for (Map.Entry<String, String> e : identity.entrySet()) {
            signed.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        if (postParams != null) {
            for (Map.Entry<String, String> e : postParams.entrySet()) {
                if (e.getKey() != null) {
                    signed.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        text.append(appKey == null ? "" : appKey);
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> e : identity.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        builder.appendQueryParameter("sign", YYUtils.md5(text.toString()));
        return builder.build().toString();
    }
}
