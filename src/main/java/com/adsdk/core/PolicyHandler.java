package com.adsdk.core;

/**
 * One step of the SDK's start-up checks against the server.
 */
public interface PolicyHandler {

    void handle(VerifyCallback callback);

    void verifyPolicy(VerifyCallback callback);
}
