package com.elravo.sdk.business.monitor;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Follows a path of keys into an ad network's ad object: each key is a field of the object (or
 * its class's superclasses), a key of a Map or of a JSONObject. Null when a step is missing.
 */
public class ResponseValueFinder {

    public static Object findValue(Object root, String... keys) {
        Object current = root;
        if (keys == null) {
            return current;
        }
        for (String key : keys) {
            if (current == null || key == null) {
                return null;
            }
            current = step(current, key);
        }
        return current;
    }

    private static Object step(Object object, String key) {
        if (object instanceof JSONObject) {
            return ((JSONObject) object).opt(key);
        }
        if (object instanceof Map) {
            return ((Map<?, ?>) object).get(key);
        }
        for (Class<?> type = object.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(key);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
