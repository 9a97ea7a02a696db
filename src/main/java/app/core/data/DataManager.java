package app.core.data;

import app.cache.KvStoreAdapter;
import app.router.api.KeyValueStore;

/**
 * Holds the app's key-value store for the settings tables (KvStore: one MMKV table per name).
 */
public enum DataManager {
    INSTANCE;

    private final KeyValueStore store = new KvStoreAdapter();

    public KeyValueStore getKeyValueStore() {
        return store;
    }
}
