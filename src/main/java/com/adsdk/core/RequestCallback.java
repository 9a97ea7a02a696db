package com.adsdk.core;

/**
 * Hooks of an HTTP request: beforeRequest may fill headers (true cancels the request), onResult
 * gets 1 and the body for an answer of 2xx, 0 and the error text otherwise.
 */
public interface RequestCallback {

    boolean beforeRequest(HttpRequest request);

    void onResult(HttpRequest request, int code, String result);
}
