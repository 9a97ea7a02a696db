package com.elravo.sdk.business.cache;

/**
 * Tells whether a cached raw ad of a network may still be shown, and frees one that is dropped
 * (force: the ad was rendered and must be destroyed).
 */
public interface CacheChecker<T> {

    boolean isValid(T data);

    void recyle(T data, boolean force);
}
