package com.elravo.common;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * Message parameters keyed by int, passed between a template and its components.
 */
public class Params {

    private final Map<Integer, Object> values = new HashMap<>();

    public static Params create() {
        return new Params();
    }

    public Params put(int key, Object value) {
        values.put(key, value);
        return this;
    }

    public Object get(int key) {
        return values.get(key);
    }

    /**
     * The default is returned only when the key is absent; a key set to null gives null.
     */
    public Object get(int key, Object defaultValue) {
        return values.containsKey(key) ? values.get(key) : defaultValue;
    }

    @NonNull
    @Override
    public String toString() {
        return "Params" + values;
    }
}
