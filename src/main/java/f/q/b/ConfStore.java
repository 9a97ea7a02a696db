package f.q.b;

import app.core.data.DataManager;
import app.router.api.KeyValueStore;

/**
 * The settings store the config tables (com.evveza.data.conf) keep their values in: the app's
 * key-value store of DataManager, by table and key.
 */
public final class ConfStore {
    public static final ConfStore instance = new ConfStore();

    private final Store store = new Store();

    private ConfStore() {
    }

    public Store getStore() {
        return store;
    }

    public static final class Store {
        private Store() {
        }

        private static KeyValueStore kv() {
            return DataManager.INSTANCE.getKeyValueStore();
        }

        public void putString(String table, String key, String value) {
            kv().put(table, key, value);
        }

        public String getString(String table, String key, String defaultValue) {
            return kv().get(table, key, defaultValue);
        }
    }
}
