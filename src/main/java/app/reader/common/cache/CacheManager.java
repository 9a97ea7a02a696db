package app.reader.common.cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Data kept in memory for this launch only (for example the welfare pop-ups of the day).
 */
public final class CacheManager {
    private static final ConcurrentHashMap<String, Object> CACHE = new ConcurrentHashMap<>();

    private CacheManager() {
    }

    public static Object get(String key) {
        return CACHE.get(key);
    }

    public static void put(String key, Object value) {
        if (value == null) {
            CACHE.remove(key);
        } else {
            CACHE.put(key, value);
        }
    }

    public static void remove(String key) {
        CACHE.remove(key);
    }
}
