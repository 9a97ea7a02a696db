package com.evveza.common.eventbus;

/**
 * Posted on the event bus: The personal page should reload its data.
 */
public class RefreshPersonalEvent {
}
