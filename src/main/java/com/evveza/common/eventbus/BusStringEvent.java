package com.evveza.common.eventbus;

/**
 * An event on the bus with a code saying what happened and a text value.
 */
public class BusStringEvent {
    public final int code;
    public final String event;

    public BusStringEvent(int code, String event) {
        this.code = code;
        this.event = event;
    }
}
