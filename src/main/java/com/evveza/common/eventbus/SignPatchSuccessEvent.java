package com.evveza.common.eventbus;

/**
 * Posted on the event bus: A missed sign-in day was made up.
 */
public class SignPatchSuccessEvent {
}
