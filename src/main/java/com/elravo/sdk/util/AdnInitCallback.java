package com.elravo.sdk.util;

/**
 * Result of initialising an ad network's SDK.
 */
public interface AdnInitCallback {

    void success();

    void error(int code, String message);
}
