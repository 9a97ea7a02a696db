package com.evveza.common.lambda;

/**
 * A callback with one argument.
 */
public interface Function1<T> {
    void call(T value);
}
