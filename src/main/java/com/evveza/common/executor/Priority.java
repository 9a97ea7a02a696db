package com.evveza.common.executor;

/**
 * How soon a background task runs: higher ones are taken from the queue first.
 */
public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
