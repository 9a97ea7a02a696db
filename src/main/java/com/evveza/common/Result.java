package com.evveza.common;

/**
 * Hands back the result of a request (null when it failed).
 */
public interface Result<T> {
    void callBack(T result);
}
