package com.evveza.common.eventbus;

/**
 * Posted on the event bus: The user signed in for the day.
 */
public class SignSuccessEvent {
}
