package com.torvalia.adsdk.lib.core.model;

import androidx.annotation.NonNull;

import com.torvalia.adsdk.lib.model.AdError;

/**
 * The SDK's AdError. consumer names the ad source that failed ("ptgapi" for the API ads); the
 * consumer code and message keep what that source reported.
 */
public class AdErrorImpl implements AdError {

    public int errorCode;
    public String message;
    public String consumer;
    public int consumerCode;
    public String consumerMessage;

    public AdErrorImpl() {
    }

    public AdErrorImpl(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
        this.consumerCode = errorCode;
        this.consumerMessage = message;
    }

    public AdErrorImpl setConsumerType(String consumer) {
        this.consumer = consumer;
        return this;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @NonNull
    @Override
    public String toString() {
        return "AdError{" + errorCode + ", " + message + ", consumer=" + consumer + "}";
    }
}
