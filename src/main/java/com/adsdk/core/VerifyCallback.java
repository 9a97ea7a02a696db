package com.adsdk.core;

/**
 * Result of loading the SDK configuration from the server.
 */
public interface VerifyCallback {

    void onNotice(String notice);

    void onWarning(String warning);

    void onSuccess(SdkInfo info, CustomController controller);

    void onError(String error);
}
