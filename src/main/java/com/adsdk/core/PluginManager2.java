/*
 * Loads hash-verified dex plugin files into DexClassLoaders and resolves class names against them.
 * applyPatch runs on an I/O thread: it checks the file's SHA-256 against the expected value,
 * builds a class loader and, when possible, a Resources object, then registers the result in two
 * shared maps keyed by file path and plugin name. loadClassAsync first consults a class cache,
 * otherwise searches every registered loader on a small daemon thread pool and posts the outcome
 * to the main thread. Replacing a plugin with a newer version clears the class cache.
 */
package com.adsdk.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import dalvik.system.DexClassLoader;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class PluginManager2 {
    /**
     * The search task copies this map's values into a list while holding its lock and then
     * iterates the copy, so loading classes never walks the live map.
     */
    public static final HashMap<String, LoadedPlugin> loadedPluginsByPath = new HashMap<String, LoadedPlugin>();
    public static final HashMap<String, LoadedPlugin> loadedPluginsByName = new HashMap<String, LoadedPlugin>();

    /**
     * Maps a class name to the first class found in any loaded plugin; every access locks this
     * map, and applyPatch clears it whenever a plugin is replaced.
     */
    private static final Map<String, Class<?>> classCache = new HashMap<String, Class<?>>();
    /**
     * Pool of 4 core and up to 8 threads with a 30-task queue; when the queue is full,
     * DiscardOldestPolicy drops the oldest queued search, whose callback then never runs.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 8, 30, TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(30), new ThreadFactory() {
        // Numbers the worker threads so each gets a distinct name, starting at ClassSearcher-1.
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public final Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ClassSearcher-" + this.counter.getAndIncrement());
            // Daemon threads do not keep the process alive while they sit idle.
            thread.setDaemon(true);
            return thread;
        }
    }, new ThreadPoolExecutor.DiscardOldestPolicy()) {
        @Override
        public final void beforeExecute(Thread t, Runnable r) {
            super.beforeExecute(t, r);
            // Lets even the 4 core threads exit after 30 idle seconds; it is applied before each
            // task rather than once at construction.
            allowCoreThreadTimeOut(true);
        }
    };
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Streams the file in 1 KB chunks into a SHA-256 digest and returns it as lowercase hex, 64
     * characters for 32 bytes; a read error or missing algorithm yields an empty string, which
     * applyPatch treats as failure.
     */
    private static String computeFileSha256(String filePath) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            FileInputStream fis = new FileInputStream(filePath);
            byte[] buffer = new byte[1024];
            while (true) {
                int len = fis.read(buffer);
                if (len == -1) {
                    break;
                }
                digest.update(buffer, 0, len);
            }
            fis.close();
            byte[] digestBytes = digest.digest();
            StringBuilder builder = new StringBuilder();
            for (byte b : digestBytes) {
                // Each byte becomes exactly two hex digits, so a byte of -1 is written as ff.
                builder.append(String.format("%02x", Byte.valueOf(b)));
            }
            return builder.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Returns true only when a cached class is handed to a non-null callback. On a cache miss it
     * searches in the background and may block the caller up to the configured timeout before
     * returning false. The callback still arrives later on the main thread.
     */
    public static boolean loadClassAsync(final String str, final ClassLoadCallback<Class<?>> classLoadCallback) {
        System.currentTimeMillis();
        // An empty name with a callback reports null at once, without touching the cache or the
        // pool.
        if (TextUtils.isEmpty(str) && classLoadCallback != null) {
            classLoadCallback.onLoad(null);
            return false;
        }
        Class<?> cls = null;
        Map<String, Class<?>> map = classCache;
        synchronized (map) {
            cls = map.get(str);
        }
        if (cls != null) {
            if (classLoadCallback == null) {
                return false;
            }
            classLoadCallback.onLoad(cls);
            return true;
        }
        // The worker sets this once the result callback has been posted, letting the wait loop
        // below stop early.
        final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                Class<?> found = null;
                try {
                    ArrayList arrayList = new ArrayList();
                    synchronized (loadedPluginsByPath) {
                        arrayList.addAll(loadedPluginsByPath.values());
                    }
                    // Loaders are tried in the snapshot's iteration order and the first one whose
                    // loadClass returns a class wins; a loader that throws is logged and skipped.
                    Iterator it = arrayList.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            LoadedPlugin loadedPlugin = (LoadedPlugin) it.next();
                            if (loadedPlugin.loader != null) {
                                try {
                                    DexClassLoader dexClassLoader = loadedPlugin.loader;
                                    Class<?> foundClass = dexClassLoader.loadClass(str);
                                    found = foundClass;
                                    if (foundClass != null) {
                                        synchronized (classCache) {
                                            // Caching the hit lets later calls for the same name
                                            // return synchronously.
                                            getClassCache().put(str, found);
                                        }
                                        break;
                                    }
                                } catch (Throwable th) {
                                    th.printStackTrace();
                                }
                            }
                        } else {
                            break;
                        }
                    }
                } catch (Throwable th2) {
                    th2.printStackTrace();
                } finally {
                    // The callback is always delivered on the main thread, even when the search failed
                    final Class<?> result = found;
                    try {
                        getMainHandler().post(new Runnable() {
                            @Override
                            public final void run() {
                                ClassLoadCallback callback = classLoadCallback;
                                if (callback != null) {
                                    callback.onLoad(result);
                                }
                            }
                        });
                        // Set only after post succeeds; if posting throws, the flag stays false
                        // and the caller waits out the full timeout.
                        atomicBoolean.set(true);
                    } catch (Throwable th3) {
                        th3.printStackTrace();
                    }
                }
            }
        });
        // The wait starts at zero and is taken from the stored config under PL_PLUGIN_CONFIG, used
        // only when it parses, is enabled and has a positive timeout.
        long max = Math.max(0L, 0L);
        if (max == 0) {
            PluginConfig pluginConfig = null;
            PluginConfig parsedConfig = PluginConfig.parse(DBManager.getInstance().read("PL_PLUGIN_CONFIG", ""));
            if (parsedConfig != null && parsedConfig.enabled) {
                pluginConfig = parsedConfig;
            }
            if (pluginConfig != null && pluginConfig.timeout > 0) {
                max = pluginConfig.timeout;
            }
        }
        if (max > 0) {
            // Waits over 50 ms poll every 50 ms and return false once the flag is set, so a
            // timeout of 200 checks about four times; shorter waits sleep once.
            if (max > 50) {
                long currentTimeMillis = System.currentTimeMillis();
                while (true) {
                    long currentTimeMillis2 = System.currentTimeMillis();
                    // A negative elapsed time, as after a clock change, also ends the wait instead
                    // of looping.
                    if (currentTimeMillis2 - currentTimeMillis >= max || currentTimeMillis2 - currentTimeMillis < 0) {
                        break;
                    }
                    try {
                        Thread.sleep(50);
                        Object obj = classCache;
                        synchronized (obj) {
                            if (atomicBoolean.get()) {
                                return false;
                            }
                        }
                    } catch (Throwable th) {
                    }
                }
            } else {
                try {
                    Thread.sleep(max);
                } catch (Throwable th2) {
                }
            }
        }
        return false;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Despite taking a String, this hashes the file at that path, not the string's characters.
     */
    public static String sha256Of(String str) {
        return computeFileSha256(str);
    }

    public static Map getClassCache() {
        return classCache;
    }

    /**
     * Receives the outcome of applyPatch: interceptLoader can veto a freshly built loader, and the
     * result methods get the version plus either the message or the main class name.
     */
    public interface PatchListener {
        boolean interceptLoader(DexClassLoader dexClassLoader);

        void onPatchFailure(String str, String str2);

        boolean onPatchCheck(String filePath);

        void onPatchSuccess(String str, String str2);
    }

    /**
     * Does all its work on an I/O thread and reports only through the listener, which may be null,
     * in which case outcomes are silent.
     */
    public static void applyPatch(final Context context, final InstalledPlugin plugin, final PatchListener patchListener) {
        ThreadUtils.runOnIo(new Runnable() {
            @Override
            public final void run() {
                try {
                    new StringBuilder("applyPatchFile patch name: ").append(plugin.name).append(" patch version: ").append(plugin.version);
                    String patchPath = plugin.path;
                    String patchName = plugin.name;
                    long patchVersion = plugin.version;
                    synchronized (loadedPluginsByPath) {
                        // A plugin with the same name is replaced only by a strictly higher
                        // version; an equal or lower version returns without any callback.
                        if (loadedPluginsByName.containsKey(patchName)) {
                            InstalledPlugin installedPlugin = loadedPluginsByName.get(patchName).installed;
                            if (installedPlugin != null) {
                                if (patchVersion <= installedPlugin.version) {
                                    return;
                                }
                                // The old entry leaves both maps and the whole class cache is
                                // cleared, since cached classes may come from the old loader.
                                loadedPluginsByPath.remove(installedPlugin.path);
                                loadedPluginsByName.remove(installedPlugin.name);
                                synchronized (classCache) {
                                    getClassCache().clear();
                                }
                            }
                        }
                    }
                    // The hash is checked after the old entry is removed, so a failed check leaves
                    // nothing registered under that name.
                    String sha256 = sha256Of(patchPath);
                    // An empty hash means the file could not be read; both hash failures report
                    // empty strings rather than version and message.
                    if (TextUtils.isEmpty(sha256)) {
                        if (patchListener != null) {
                            patchListener.onPatchFailure("", "");
                        }
                    } else if (!sha256.equals(plugin.sha256)) {
                        if (patchListener != null) {
                            patchListener.onPatchFailure("", "");
                        }
                    } else {
                        // The plugin directory is passed as the native library path and the dex
                        // directory as the optimized output path, with the app's class loader as
                        // parent.
                        String absolutePath = context.getDir("plugin", Context.MODE_PRIVATE).getAbsolutePath();
                        String absolutePath2 = context.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath();
                        DexClassLoader dexClassLoader = new DexClassLoader(patchPath, absolutePath2, absolutePath, context.getClassLoader());
                        // A true result discards the new loader and reports failure with the
                        // plugin's version and message.
                        if (patchListener != null && patchListener.interceptLoader(dexClassLoader)) {
                            if (patchListener != null) {
                                patchListener.onPatchFailure(String.valueOf(plugin.version), plugin.message);
                                return;
                            } else {
                              return;
                            }
                        }
                        Resources resources = null;
                        try {
                            // Builds Resources over the plugin file by calling addAssetPath
                            // through reflection; if that fails, resources stays null and the
                            // plugin is still registered.
                            AssetManager newInstance = AssetManager.class.newInstance();
                            newInstance.getClass().getMethod("addAssetPath", String.class).invoke(newInstance, patchPath);
                            Resources resources2 = context.getResources();
                            resources = new Resources(newInstance, resources2.getDisplayMetrics(), resources2.getConfiguration());
                        } catch (Throwable th) {
                        }
                        // The same LoadedPlugin is stored under both path and name, so either
                        // lookup finds one loader.
                        LoadedPlugin loadedPlugin = new LoadedPlugin(dexClassLoader, resources, plugin);
                        synchronized (loadedPluginsByPath) {
                            loadedPluginsByPath.put(patchPath, loadedPlugin);
                        }
                        synchronized (loadedPluginsByName) {
                            loadedPluginsByName.put(patchName, loadedPlugin);
                        }
                        if (patchListener != null) {
                            // Success passes the version and mainClass so the listener can start
                            // the plugin's entry class.
                            patchListener.onPatchSuccess(String.valueOf(plugin.version), plugin.mainClass);
                        }
                    }
                } catch (Throwable th2) {
                    // Any unexpected error in the whole sequence is reported as failure with the
                    // plugin's version and message.
                    if (patchListener != null) {
                        patchListener.onPatchFailure(String.valueOf(plugin.version), plugin.message);
                    }
                }
            }
        });
    }
}
