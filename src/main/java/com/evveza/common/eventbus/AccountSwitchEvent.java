package com.evveza.common.eventbus;

/**
 * Posted on the event bus: The signed-in account changed.
 */
public class AccountSwitchEvent {
}
