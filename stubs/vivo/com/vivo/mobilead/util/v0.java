// Stand-in for the vivo ad SDK: the SDK's click (i) and show (j) counters per slot and ad type (kept locally)
package com.vivo.mobilead.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class v0 {
    private static final Map<String, AtomicInteger> CLICKS = new ConcurrentHashMap<>();
    private static final Map<String, AtomicInteger> SHOWS = new ConcurrentHashMap<>();

    private v0() {
    }

    /** Counts a click of the slot's ad of the type. */
    public static void i(String slotId, int type) {
        CLICKS.computeIfAbsent(slotId + "#" + type, k -> new AtomicInteger()).incrementAndGet();
    }

    /** Counts a show of the slot's ad of the type. */
    public static void j(String slotId, int type) {
        SHOWS.computeIfAbsent(slotId + "#" + type, k -> new AtomicInteger()).incrementAndGet();
    }

}
