package com.evveza.common.lambda;

/**
 * A callback with no argument.
 */
public interface Function {
    void call();
}
