package com.evveza.common.eventbus;

/**
 * An event on the bus with a code saying what happened and whether it succeeded.
 */
public class BusBooleanEvent {
    public final int code;
    public final boolean success;

    public BusBooleanEvent(int code, boolean success) {
        this.code = code;
        this.success = success;
    }
}
