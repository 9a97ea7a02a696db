/*
 * Provides typed key-value storage on top of MMKV, with one multi-process MMKV instance per table
 * name, kept in a map once opened. put chooses how to encode by the runtime type of the value;
 * anything other than String, Integer, Boolean, Float, Long or Double is stored as a Gson JSON
 * string. get chooses how to decode by the runtime type of the default value, so a read must pass
 * a default of the same type that was stored. A null value, an empty key or an empty table makes
 * put do nothing and get return the default.
 */
package app.cache;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.evveza.common.util.Util;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class KvStore {
    /**
     * Opened MMKV instances keyed by table name, so later calls for the same table reuse the
     * instance instead of opening it again.
     */
    private final ConcurrentHashMap<String, MMKV> mmkvByTable = new ConcurrentHashMap<>();

    public final static KvStore INSTANCE = new KvStore();

    private KvStore() {

    }

    private MMKV getMmkv(String table) {
        MMKV kv = this.mmkvByTable.get(table);
        if (kv == null) {
            // MULTI_PROCESS_MODE lets several processes of the app share the same table file.
            kv = MMKV.mmkvWithID(table, MMKV.MULTI_PROCESS_MODE);
            this.mmkvByTable.put(table, kv);
        }
        return kv;
    }

    /**
     * Removes every key in the table, opening it first if it is not cached yet.
     * KvStoreAdapter.remove calls this.
     */
    public void clear2(String table) {
        this.getMmkv(table).clear();
    }

    /**
     * Reads the key as a JSON string and parses it with the generic superclass of the default's
     * class as the target type. The element type is therefore only known when the default is an
     * anonymous subclass such as new ArrayList<Foo>() {}. A null parse result returns the default.
     */
    private <K> List<K> getList(String table, String key, List<K> defValue) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(table)) {
            String json = this.getMmkv(table).getString(key, "");
            List<K> obj = Util.Gson.fromJson(json, defValue.getClass().getGenericSuperclass());
            return obj == null ? defValue : obj;
        } else {
            return defValue;
        }
    }

    /**
     * Uses the same JSON scheme as getList, for maps; the default must carry its key and value
     * types the same way.
     */
    private <K, V> Map<K, V> getMap(String table, String key, Map<K, V> defValue) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(table)) {
            String json = this.getMmkv(table).getString(key, "");
            Map<K, V> obj = Util.Gson.fromJson(json, defValue.getClass().getGenericSuperclass());
            return obj == null ? defValue : obj;
        } else {
            return defValue;
        }
    }

    /**
     * Uses the same JSON scheme as getList, for sets.
     */
    private <K> Set<K> getSet(String table, String key, Set<K> defValue) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(table)) {
            String json = this.getMmkv(table).getString(key, "");
            Set<K> obj = Util.Gson.fromJson(json, defValue.getClass().getGenericSuperclass());
            return obj == null ? defValue : obj;
        } else {
            return defValue;
        }
    }

    public <V> V get(String table, String key, V defValue) {
        if (TextUtils.isEmpty(key)) {
            return defValue;
        } else if (TextUtils.isEmpty(table)) {
            return defValue;
        } else {
            MMKV mmkv = this.getMmkv(table);
            Object result;
            // The default's boxed type picks the getter. An Integer default of 0 reads with
            // getInt, while a Long default of 0L reads with getLong, so the literal must match the
            // type put wrote.
            if (defValue instanceof Integer) {
                result = mmkv.getInt(key, ((Integer) defValue));
            } else if (defValue instanceof String) {
                result = mmkv.getString(key, (String) defValue);
            } else if (defValue instanceof Float) {
                result = mmkv.getFloat(key, (Float) defValue);
            } else if (defValue instanceof Long) {
                result = mmkv.getLong(key, (Long) defValue);
            } else if (defValue instanceof Boolean) {
                result = mmkv.getBoolean(key, (Boolean) defValue);
            } else if (defValue instanceof Map) {
                result = this.getMap(table, key, (Map<?, ?>) defValue);
            } else if (defValue instanceof List) {
                result = this.getList(table, key, (List<?>) defValue);
            } else if (defValue instanceof Set) {
                result = this.getSet(table, key, (Set<?>) defValue);
            } else if (defValue instanceof Double) {
                // Double is read with decodeDouble, because the SharedPreferences-style getters
                // have no double variant.
                result = mmkv.decodeDouble(key, (Double) defValue);
            } else {
                // Any other type is parsed from JSON into the default's own class. This is the
                // counterpart of the Gson fallback in put.
                result = Util.Gson.fromJson(this.getMmkv(table).getString(key, ""), defValue.getClass());
            }
            // A null result falls back to the default. The unchecked cast relies on the chosen
            // branch matching V.
            return result == null ? defValue : (V) result;
        }
    }

    public void put(String table, String key, Object value) {
        if (value != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(table)) {
            MMKV mmkv = this.getMmkv(table);
            if (value instanceof String) {
                mmkv.encode(key, (String) value);
            } else if (value instanceof Integer) {
                mmkv.encode(key, (Integer) value);
            } else if (value instanceof Boolean) {
                mmkv.encode(key, (Boolean) value);
            } else if (value instanceof Float) {
                mmkv.encode(key, (Float) value);
            } else if (value instanceof Long) {
                mmkv.encode(key, (Long) value);
            } else if (value instanceof Double) {
                mmkv.encode(key, (Double) value);
            } else {
                // Maps, Lists, Sets and every other object all take this JSON branch. getMap,
                // getList, getSet and the final fallback in get read them back.
                mmkv.encode(key, Util.Gson.toJson(value));
            }
        }
    }
}
