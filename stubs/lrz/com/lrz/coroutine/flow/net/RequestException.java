// Stand-in for the com.lrz.coroutine library (not served by any registry): the error a request
// flow fails with, carrying a message and a numeric code.
package com.lrz.coroutine.flow.net;

public class RequestException extends RuntimeException {
    private final int code;

    public RequestException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
