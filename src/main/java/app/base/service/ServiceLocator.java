package app.base.service;

import com.google.gson.reflect.TypeToken;
import com.lrz.multi.Interface.IMultiData;
import com.lrz.multi.MultiHashMap;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.core.data.DataManager;
import app.router.api.KeyValueStore;
import app.router.api.Table;

/**
 * Hands out the persisted settings tables (interfaces marked with @Table). A table with a written
 * implementation (com.evveza.data.conf.*Imp, a lrz-multi IMultiData) is loaded from the store
 * and used; any other table gets an implementation whose getters read the key named by the
 * getter's annotation (name, defaultInt/defaultString/defaultBoolean) and whose setters write the
 * key of the matching getter. Maps come back bound to their key, so a put() is stored at once.
 */
public final class ServiceLocator {

    public static final ServiceLocator INSTANCE = new ServiceLocator();
    public static final ServiceLocator instance = INSTANCE;
    public static final ServiceLocator locator = INSTANCE;

    /** Written implementations of settings tables, found by the interface they implement. */
    private static final String[] IMPLEMENTATIONS = {
            "com.evveza.data.conf.SignConfImp",
            "com.evveza.data.conf.SpeechToneImp",
            "com.evveza.data.conf.UserReadConfigImp",
            "com.evveza.data.conf.VipConfImp",
            "com.evveza.data.conf.UserAssetsConfImp",
            "com.evveza.data.conf.HotBookGuideDlgConfImp",
            "com.evveza.data.conf.BookDetailReadTimeTaskConfImp",
    };

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private ServiceLocator() {
    }

    public <T> T getService(Class<T> type) {
        return get(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            synchronized (services) {
                service = services.get(type);
                if (service == null) {
                    service = create(type);
                    services.put(type, service);
                }
            }
        }
        return (T) service;
    }

    /** Stores every getter value of the given table instance, so later get() calls read them. */
    public <T> void register(Class<T> type, T value) {
        T table = get(type);
        for (Method getter : type.getMethods()) {
            if (getter.getParameterCount() != 0 || getter.getReturnType() == void.class) {
                continue;
            }
            Method setter = setterFor(type, getter);
            if (setter == null) {
                continue;
            }
            try {
                setter.invoke(table, getter.invoke(value));
            } catch (ReflectiveOperationException ignored) {
                // a value that cannot be read or written keeps its stored one
            }
        }
    }

    private static Method setterFor(Class<?> type, Method getter) {
        String property = getter.getName().replaceFirst("^(get|is)", "");
        for (Method m : type.getMethods()) {
            if (m.getParameterCount() == 1 && m.getName().equals("set" + property)) {
                return m;
            }
        }
        return null;
    }

    private Object create(Class<?> type) {
        for (String name : IMPLEMENTATIONS) {
            try {
                Class<?> impl = Class.forName(name);
                if (type.isAssignableFrom(impl)) {
                    Object object = impl.getDeclaredConstructor().newInstance();
                    if (object instanceof IMultiData) {
                        ((IMultiData) object).loadMulti(true);
                    }
                    return object;
                }
            } catch (ReflectiveOperationException | LinkageError ignored) {
                // an implementation that is not in this build is skipped
            }
        }
        if (!type.isInterface()) {
            try {
                return type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no settings for " + type.getName(), e);
            }
        }
        Table table = type.getAnnotation(Table.class);
        String tableName = table != null ? table.name() : type.getSimpleName();
        Map<String, Object> bound = new ConcurrentHashMap<>();
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return tableName + "@" + type.getSimpleName();
                }
            }
            KeyValueStore store = DataManager.INSTANCE.getKeyValueStore();
            if ("remove".equals(method.getName()) && args != null && args.length == 1) {
                String key = String.valueOf(args[0]);
                bound.remove(key);
                store.put(tableName, key, "");
                return null;
            }
            if (args != null && args.length == 1) {
                String key = keyOfSetter(type, method);
                bound.remove(key);
                store.put(tableName, key, args[0]);
                return null;
            }
            return read(store, tableName, method, bound);
        });
    }

    private static String keyOf(Method getter) {
        for (Annotation a : getter.getAnnotations()) {
            try {
                Object name = a.annotationType().getMethod("name").invoke(a);
                if (name instanceof String) {
                    return (String) name;
                }
            } catch (ReflectiveOperationException ignored) {
                // not a key annotation
            }
        }
        String property = getter.getName().replaceFirst("^(get|is)", "");
        return property.isEmpty() ? getter.getName()
                : Character.toLowerCase(property.charAt(0)) + property.substring(1);
    }

    private static String keyOfSetter(Class<?> type, Method setter) {
        String property = setter.getName().replaceFirst("^set", "");
        for (Method m : type.getMethods()) {
            if (m.getParameterCount() == 0
                    && (m.getName().equals("get" + property) || m.getName().equals("is" + property))) {
                return keyOf(m);
            }
        }
        return Character.toLowerCase(property.charAt(0)) + property.substring(1);
    }

    private static Object annotationDefault(Method getter, String member) {
        for (Annotation a : getter.getAnnotations()) {
            try {
                return a.annotationType().getMethod(member).invoke(a);
            } catch (ReflectiveOperationException ignored) {
                // this annotation has no such default
            }
        }
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object read(KeyValueStore store, String table, Method getter, Map<String, Object> bound) {
        String key = keyOf(getter);
        Class<?> r = getter.getReturnType();
        if (r == int.class || r == Integer.class) {
            Object d = annotationDefault(getter, "defaultInt");
            return store.get(table, key, d instanceof Integer ? (Integer) d : 0);
        } else if (r == long.class || r == Long.class) {
            return store.get(table, key, 0L);
        } else if (r == boolean.class || r == Boolean.class) {
            Object d = annotationDefault(getter, "defaultBoolean");
            return store.get(table, key, d instanceof Boolean ? (Boolean) d : false);
        } else if (r == float.class || r == Float.class) {
            return store.get(table, key, 0f);
        } else if (r == String.class) {
            Object d = annotationDefault(getter, "defaultString");
            return store.get(table, key, d instanceof String ? (String) d : "");
        }
        Object cached = bound.get(key);
        if (cached != null) {
            return cached;
        }
        Type generic = getter.getGenericReturnType();
        if (Map.class.isAssignableFrom(r)) {
            Type valueType = generic instanceof ParameterizedType
                    ? ((ParameterizedType) generic).getActualTypeArguments()[1] : Object.class;
            String json = store.get(table, key, "");
            Map stored = json.isEmpty() ? null : (Map) app.core.data.JsonUtil.JSON.fromJson(json,
                    TypeToken.getParameterized(Map.class, String.class, valueType).getType());
            MultiHashMap map = new MultiHashMap(table, key);
            if (stored != null) {
                map.putAll(stored);
            }
            bound.put(key, map);
            return map;
        }
        if (List.class.isAssignableFrom(r)) {
            String json = store.get(table, key, "");
            List list = json.isEmpty() ? null
                    : (List) app.core.data.JsonUtil.JSON.fromJson(json, generic);
            return list != null ? list : new ArrayList<>();
        }
        String json = store.get(table, key, "");
        return json.isEmpty() ? null : app.core.data.JsonUtil.JSON.fromJson(json, generic);
    }
}
