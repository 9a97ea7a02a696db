package com.torvalia.adsdk.lib.utils.pl;

import com.adsdk.core.ClassLoadCallback;
import com.adsdk.core.LoadCallback;
import com.adsdk.core.PluginManager2;
import com.torvalia.adsdk.lib.utils.pl.interfaces.PlLoadCallback;

/**
 * Finds an SDK class by name: in the applied plugins first, then among the SDK's own classes;
 * null when neither has it. The answer comes on the main thread.
 */
public class PluginHelper {

    public static void findClass(String className, final PlLoadCallback<Class<?>> callback) {
        lookup(className, new ClassLoadCallback<Class<?>>() {
            @Override
            public void onLoad(Class<?> result) {
                if (callback != null) {
                    callback.onLoad(result);
                }
            }
        });
    }

    public void get(String className, final LoadCallback<Class<?>> callback) {
        lookup(className, new ClassLoadCallback<Class<?>>() {
            @Override
            public void onLoad(Class<?> result) {
                if (callback != null) {
                    callback.onLoad(result);
                }
            }
        });
    }

    private static void lookup(final String className, final ClassLoadCallback<Class<?>> callback) {
        PluginManager2.loadClassAsync(className, new ClassLoadCallback<Class<?>>() {
            @Override
            public void onLoad(Class<?> found) {
                Class<?> result = found;
                if (result == null && className != null) {
                    try {
                        result = Class.forName(className);
                    } catch (ClassNotFoundException e) {
                        result = null;
                    }
                }
                callback.onLoad(result);
            }
        });
    }
}
