package com.torvalia.adsdk.lib.model;

/**
 * An error of the PTG SDK: a code and a message.
 */
public interface AdError {

    int getErrorCode();

    String getMessage();
}
