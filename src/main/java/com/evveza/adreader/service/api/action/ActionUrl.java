package com.evveza.adreader.service.api.action;

import android.content.Context;
import android.net.Uri;

import com.evveza.common.http.HttpEngine;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the URLs of the app's server. The server's address is one setting, {@link #getBaseUrl()}:
 * the system property "evveza.server.base" or {@link #setBaseUrl(String)} (shared with
 * {@link HttpEngine}, which sends every request there), by default a local placeholder. Each
 * action code is one path; the request's parameters are signed into the URL's query (time and
 * sign), while the callers post the same parameters as the form.
 */
public class ActionUrl {

    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080";

    /** The VIP purchase page (a web page of the server). */
    public static final String URL_AD_VIP = "/h5/vip";
    /** The VIP purchase page that calls back into the app when the purchase ends. */
    public static final String URL_AD_VIP_WITH_CALLBACK = "/h5/vip?callback=1";

    private static volatile String baseUrl;

    public static String getBaseUrl() {
        String url = baseUrl;
        if (url == null) {
            url = System.getProperty("evveza.server.base", DEFAULT_BASE_URL);
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
        HttpEngine.setServerBase(url);
    }

    /**
     * The path of an action code; codes without a name of their own use "/action/{code}".
     */
    public static String getPath(int action) {
        switch (action) {
            case 7:
                return "/user/login";
            case 35:
                return "/app/info";
            case 38:
                return "/sign/info";
            case 49:
                return "/book/exit/recommend";
            case 57:
                return "/user/record/list";
            case 58:
                return "/act/pull/info";
            case 59:
                return "/welfare/matrix/list";
            case 68:
                return "/search/associate";
            case 69:
                return "/search/condition";
            case 70:
                return "/search/result";
            case 74:
                return "/classify/info";
            case 76:
                return "/rank/list";
            case 87:
                return "/app/config";
            case 90:
                return "/sign/do";
            case 91:
                return "/rank/banner";
            case 97:
                return "/bookstore/assemble";
            case 102:
                return "/coin/exchange";
            case 107:
                return "/act/pull/award";
            case 114:
                return "/app/cfg";
            case 115:
                return "/sign/list";
            case 117:
                return "/sign/reward";
            case 125:
                return "/vip/reward/task";
            case 126:
                return "/vip/reward/daily";
            default:
                return "/action/" + action;
        }
    }

    public static String getUrl(Context context, int action, Map<String, String> params) {
        return signUrl(context, getBaseUrl() + getPath(action), params);
    }

    /**
     * Points url at the configured server (its path is kept) and adds the time and the sign of
     * params to its query.
     */
    public static String signUrl(Context context, String url, Map<String, String> params) {
        String base = getBaseUrl();
        boolean onBase = url.startsWith(base)
                && (url.length() == base.length() || "/?#".indexOf(url.charAt(base.length())) >= 0);
        Uri uri = Uri.parse(onBase ? url.substring(base.length()) : url);
        String path = uri.getEncodedPath() == null ? "" : uri.getEncodedPath();
        String query = uri.getEncodedQuery();
        String time = String.valueOf(System.currentTimeMillis() / 1000L);
        StringBuilder target = new StringBuilder(getBaseUrl()).append(path).append('?');
        if (query != null && query.length() > 0) {
            target.append(query).append('&');
        }
        target.append("t=").append(time).append("&sign=").append(sign(params, time));
        return target.toString();
    }

    /** MD5 of the parameters sorted by name ("k=v&..."), followed by the time. */
    static String sign(Map<String, String> params, String time) {
        StringBuilder text = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        text.append(time);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
