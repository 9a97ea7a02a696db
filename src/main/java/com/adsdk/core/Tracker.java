package com.adsdk.core;

/**
 * Marks when the SDK started, for the reports of its start-up.
 */
public final class Tracker {

    private static final Tracker INSTANCE = new Tracker();
    private volatile long startTime;

    private Tracker() {
    }

    public static Tracker get() {
        return INSTANCE;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public long getStartTime() {
        return startTime;
    }
}
