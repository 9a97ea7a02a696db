package app.monitor.store;

/**
 * How failed monitor requests are kept for retry: at most maxRetryCount failures per URL.
 */
public final class StoreConfig {
    public int maxRetryCount = 3;
}
