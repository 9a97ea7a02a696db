// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): the settings key-value store (the app's DataManager store)
package com.miui.zeus.landingpage.sdk;

import app.core.data.DataManager;

public final class zo0 {
    public static final Holder a = new Holder();

    private zo0() {
    }

    public static final class Holder {
        private final zo0 store = new zo0();

        public zo0 a() {
            return store;
        }
    }

    /** The value under table/key, or the default. */
    public <T> T a(String table, String key, T defaultValue) {
        return DataManager.INSTANCE.getKeyValueStore().get(table, key, defaultValue);
    }

    /** Stores the value under table/key. */
    public <T> void c(String table, String key, T value) {
        DataManager.INSTANCE.getKeyValueStore().put(table, key, value);
    }
}
