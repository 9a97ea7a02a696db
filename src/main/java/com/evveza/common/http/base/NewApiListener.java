package com.evveza.common.http.base;

/**
 * Told the typed data of a successful answer (code 0), or the code and message of a failed one.
 */
public interface NewApiListener<T> {

    void onSuccess(T data);

    /** The answer had another code, or the request failed; callers that do not care keep this. */
    default void onFailure(int code, String message) {
    }
}
