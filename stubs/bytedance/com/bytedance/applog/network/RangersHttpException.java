// Stand-in for the Bytedance conversion/analytics/crash SDKs: an analytics request error
package com.bytedance.applog.network;

public class RangersHttpException extends Exception {
    private final int responseCode;

    public RangersHttpException(int responseCode, String message) {
        super(message);
        this.responseCode = responseCode;
    }

}
