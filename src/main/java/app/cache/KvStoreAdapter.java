/*
 * Implements KeyValueStore by passing every call to the shared KvStore instance. remove clears the
 * whole table, not a single key.
 */
package app.cache;

import app.router.api.KeyValueStore;

public class KvStoreAdapter implements KeyValueStore {
    @Override
    public <T> T get(String table, String key, T defaultValue) {
          return KvStore.INSTANCE.get(table, key, defaultValue);
    }

    @Override
    public <T> void put(String table, String key, T value) {
        KvStore.INSTANCE.put(table, key, value);
    }

    @Override
    public void remove(String table) {
        KvStore.INSTANCE.clear2(table);
    }
}
