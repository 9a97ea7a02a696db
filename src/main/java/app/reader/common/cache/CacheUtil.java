package app.reader.common.cache;

/**
 * The launch's in-memory data, as the welfare helpers name it.
 */
public final class CacheUtil {
    private CacheUtil() {
    }

    public static Object get(String key) {
        return CacheManager.get(key);
    }

    public static void put(String key, Object value) {
        CacheManager.put(key, value);
    }
}
