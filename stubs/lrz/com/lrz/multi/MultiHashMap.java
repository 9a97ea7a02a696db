// Stand-in for the com.lrz.multi library (not served by any registry): a map bound to one key of a
// store table. Every change writes the whole map to that key as JSON (in the MMKV table of that
// name), where the project's key-value store reads it back.
package com.lrz.multi;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

public class MultiHashMap<V> extends HashMap<String, V> {
    private static final Gson GSON = new Gson();
    private final transient String table;
    private final transient String key;

    /** Unbound map (used when a stored map is read back). */
    public MultiHashMap() {
        this(null, null);
    }

    public MultiHashMap(String table, String key) {
        this.table = table;
        this.key = key;
    }

    private void save() {
        if (table == null || key == null || table.isEmpty() || key.isEmpty()) {
            return;
        }
        MMKV.mmkvWithID(table, MMKV.MULTI_PROCESS_MODE).encode(key, GSON.toJson(new HashMap<>(this)));
    }

    @Override
    public V put(String k, V value) {
        V old = super.put(k, value);
        save();
        return old;
    }

    @Override
    public void putAll(Map<? extends String, ? extends V> m) {
        super.putAll(m);
        save();
    }

    @Override
    public V remove(Object k) {
        V old = super.remove(k);
        save();
        return old;
    }

    @Override
    public void clear() {
        super.clear();
        save();
    }
}
