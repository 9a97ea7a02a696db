package com.evveza.common.http.base;

/**
 * Told the server's answer of a request, or why there is none.
 */
public interface ApiListener {

    void onResponse(ApiResponse response);

    /** The request failed (HTTP or network error); callers that do not care keep this. */
    default void onFailure(int code, String message) {
    }
}
