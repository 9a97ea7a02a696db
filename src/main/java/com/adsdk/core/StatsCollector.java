package com.adsdk.core;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Counts what happened in the SDK (errors by code ...) and sends the counts as one report
 * message on flush.
 */
public final class StatsCollector {

    private static final StatsCollector INSTANCE = new StatsCollector();
    private final Map<String, Integer> counts = new LinkedHashMap<>();

    private StatsCollector() {
    }

    public static StatsCollector get() {
        return INSTANCE;
    }

    public synchronized void add(String key) {
        Integer count = counts.get(key);
        counts.put(key, count == null ? 1 : count + 1);
    }

    public void flush() {
        String message;
        synchronized (this) {
            if (counts.isEmpty()) {
                return;
            }
            message = new JSONObject(counts).toString();
            counts.clear();
        }
        AdReporter.getInstance().reportMessage(message);
    }
}
