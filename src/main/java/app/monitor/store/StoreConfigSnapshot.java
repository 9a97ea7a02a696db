package app.monitor.store;

/**
 * A frozen copy of a StoreConfig (the defaults when there is none).
 */
public final class StoreConfigSnapshot {
    public final int maxRetryCount;

    public StoreConfigSnapshot(StoreConfig config) {
        maxRetryCount = config != null ? config.maxRetryCount : new StoreConfig().maxRetryCount;
    }
}
