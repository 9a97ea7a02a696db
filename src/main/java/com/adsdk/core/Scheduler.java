package com.adsdk.core;

/**
 * Starts the SDK's work around its environment.
 */
public interface Scheduler {

    void start();
}
