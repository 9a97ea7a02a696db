package com.adsdk.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request of the SDK; a RequestCallback may change body and headers before it is sent.
 */
public class HttpRequest {

    public final String url;
    public final String method;
    public String body;
    public final Map<String, String> headers = new LinkedHashMap<>();
    public int timeout = 10000;

    public HttpRequest(String url, String method, String body) {
        this.url = url;
        this.method = method;
        this.body = body;
    }
}
