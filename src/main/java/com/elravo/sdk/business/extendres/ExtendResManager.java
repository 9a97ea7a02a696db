package com.elravo.sdk.business.extendres;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the listeners of each extended resource, by file name.
 */
public class ExtendResManager {

    private final Map<String, List<ExtendResListener>> listeners = new ConcurrentHashMap<>();

    public static ExtendResManager getInstance() {
        return InstanceHolder.instance;
    }

    public void addDownloadListener(String fileName, ExtendResListener listener) {
        if (fileName == null || listener == null) {
            return;
        }
        List<ExtendResListener> list = listeners.get(fileName);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(fileName, list);
        }
        synchronized (list) {
            list.add(listener);
        }
    }

    private static class InstanceHolder {
        static final ExtendResManager instance = new ExtendResManager();
    }
}
