/*
 * Wraps Android SharedPreferences with a two-level cache. Each named preferences file is opened
 * once through the application context and kept in preferencesCache, and each key read or written
 * is mirrored in memoryCache so later reads can skip the file. Writes update memoryCache at once
 * and persist later on an IO thread via ThreadUtils.runOnIo; if that persist throws, the memory
 * entry is dropped. Reads check memory first, then fall back to the file and cache what they find.
 * On top of this sit three per-day values kept as JSON strings tagged with the current date, plus
 * install times that are recorded once and pushed into SdkState.deviceInfo.
 */
package com.adsdk.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.torvalia.adsdk.lib.PtgAdSdk;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 *
 * 操作sp的工具类，对于不同的kv，外部都通过对应的get/put即可
 *
 */
public final class ReportSender {
    public static final String lessThanKey = "sdk_local_less_than";

    private static final String TAG = "PtgSPreferencesUtil";

    /**
     * 首次安装时间
     */
    private static final String firstInstallTimeKey = "sdk_local_f_i_t";

    /**
     * 安装时间
     */
    private static final String installTimeKeyPrefix = "sdk_local_i_t";

    /**
     * 存储的是一个json 格式是{"dataTime":"", "enhanceLimit": ""}
     */
    private static final String enhanceLimitKey = "sdk_local_enhance_limit";

    /**
     * 存储的是一个json 格式是{"dataTime":"", "enhanceLastTime": ""}
     */
    private static final String enhanceLastTimeKey = "sdk_local_enhance_last_time";

    /**
     * Key of a JSON string {"dataTime": "", "fClickLimit": ""}. saveFClickLimit bumps it and
     * getFClickLimit reads it back, using the same date check as the two enhance keys.
     */
    private static final String fClickLimitKey = "sdk_local_enhance_f_click_limit";

    /**
     * SharedPreferences实例缓存.
     */
    private static final ConcurrentHashMap<String, SharedPreferences> preferencesCache =
            new ConcurrentHashMap<String, SharedPreferences>(4);

    /**
     * Maps a preferences file name to a map of key to the last value read or written, boxed as
     * String, Long or Boolean. Inner maps are created once per name under lock and are never
     * removed, only emptied by clearPreferences. A failed background write removes its key, so the
     * next read goes back to the file.
     */
    private static final Map<String, Map<String, Object>> memoryCache =
            new ConcurrentHashMap<String, Map<String, Object>>();

    /**
     * Guards only the creation of inner maps in memoryCache; gets and puts rely on
     * ConcurrentHashMap alone.
     */
    private static final Object lock = new Object();


    /**
     * 私有构造器，防止实例化
     */
    private ReportSender() {
        // Throwing here also stops instances made through reflection, not just through normal
        // calls.
        throw new UnsupportedOperationException("Cannot instantiate utility class");
    }

    private static void init() {
    }


    public static final String actionFrequencyTable = "ptg_sdk_action_frequency_table";

    /**
     * Preferences file used by every public config accessor and by the enhance, click and
     * install-time records below.
     */
    public static final String configPrefsName = "ptg_sdk_config";


    private static long getLong(Context context, String prefsName, String key) {
        // Same as readLong, so a stored 0 and a missing key both come back as 0.
        return readLong(context, prefsName, key);
    }

    /**
     * 获取SharedPreferences实例，避免重复创建.
     */
    private static SharedPreferences getPreferences(Context context, String prefsName) {
        // Returns null for a null context or an empty name. It also returns null when opening the
        // file throws; in that case nothing is cached and the next call tries again.
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(prefsName)) {
            return null;
        }
        // 尝试从缓存中获取
        SharedPreferences prefs = preferencesCache.get(prefsName);

        if (prefs == null) {
            try {
                // The instance is obtained from the application context, and it is cached by name
                // alone, so every later caller gets the same instance whatever context it passes.
                prefs = context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                if (prefs != null) {
                    preferencesCache.put(prefsName, prefs);
                }
            } catch (SecurityException e) {
                new StringBuilder("获取SP权限异常：").append(prefsName)
                        .append(" - ").append(e.getMessage());
            } catch (Exception e) {
                new StringBuilder("获取SP发生未知异常：").append(prefsName)
                        .append(" - ").append(e.getMessage());
            }
        }

        return prefs;
    }

    /**
     * 从内存缓存中获取值
     *
     * @param prefsName    SP名称
     * @param key          键
     * @param defaultValue 默认值，用于类型推断
     * @return 缓存中的值；键不存在时返回null，类型不匹配时返回默认值
     */
    @SuppressWarnings("unchecked")
    private static <T> T getFromMemoryCache(String prefsName, String key, T defaultValue) {
        // A null name or key yields defaultValue, but an unknown file name or an absent key yields
        // null. Callers treat null as "not cached" and go to the file.
        if (prefsName == null || key == null) {
            return defaultValue;
        }

        Map<String, Object> prefsMap = memoryCache.get(prefsName);
        if (prefsMap == null) {
            return null;
        }

        try {
            if (!prefsMap.containsKey(key)) {
                return null;
            }

            Object value = prefsMap.get(key);
            // The cached value is returned only if it is an instance of defaultValue's class, e.g.
            // a cached Long for a 0L default. A value of another type falls through and
            // defaultValue is returned instead, and a null default never matches.
            if (value != null && defaultValue != null
                    && defaultValue.getClass().isInstance(value)) {
                return (T) value;
            }
        } catch (Exception e) {
            new StringBuilder("Error accessing memory cache - ").append(e.getMessage());
        }

        return defaultValue;
    }

    /**
     * 从SharedPreferences中获取字符串值
     * <p>
     * 查询优先级：内存缓存 -> SharedPreferences
     *
     * @param context      上下文
     * @param prefsName    SP名称
     * @param key          键
     * @param defaultValue 默认值
     * @return 存储的字符串值或默认值
     */
    private static String getStringValue(Context context, String prefsName, String key, String defaultValue) {
        if (context == null || prefsName == null || key == null) {
            return defaultValue;
        }
        String cachedValue = getFromMemoryCache(prefsName, key, defaultValue);
        // A cache hit counts only for a non-empty value that differs from defaultValue. With
        // default "{}", a cached "{}" or "" still reads the file and then re-caches whatever the
        // file holds.
        if (!TextUtils.isEmpty(cachedValue) && !cachedValue.equals(defaultValue)) {
            return cachedValue;
        }

        SharedPreferences prefs = getPreferences(context, prefsName);
        if (prefs == null) {
            return defaultValue;
        }

        try {
            // The value read is put into memory, including the default when the key is absent, so
            // the next call finds it there.
            String value = prefs.getString(key, defaultValue);
            putMemoryValue(prefsName, key, value);
            return value;
        } catch (Exception e) {
            new StringBuilder("Error getting string from SharedPreferences - ").append(e.getMessage());
        }

        return defaultValue;
    }


    public static void handleWriteFailure() {
    }

    /**
     * 应用SharedPreferences编辑器变更
     */
    public static void applyEditor(SharedPreferences.Editor editor) {
        // apply() queues the disk write and returns at once, while commit() writes synchronously;
        // GINGERBREAD is API 9, where apply() first exists. If either call throws, one synchronous
        // commit() is tried and any further failure is swallowed.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                editor.apply();
            } else {
                editor.commit();
            }
        } catch (Exception e) {
            new StringBuilder("Error applying editor changes - ").append(e.getMessage());
            try {
                editor.commit();
            } catch (Exception fallbackEx) {
                new StringBuilder("Error committing editor changes as fallback - ").append(fallbackEx.getMessage());
            }
        }
    }


    /**
     * Nothing is saved unless isReboot is true. Then the enhance counter is bumped and the
     * last-enhance time is stamped; the click counter is bumped only when isUuid is also true.
     */
    public static void saveEnhanceData(boolean isReboot, boolean isUuid) {
        if (isReboot) {
            saveEnhanceLimit();
            saveEnhanceLastTime();
            if (isUuid) {
                saveFClickLimit();
            }
        }
    }

    private static void clearPendingEnhance() {

    }

    private static void saveEnhanceLastTime() {
        // If building the JSON throws, an empty string is stored. getEnhanceLastTime then fails to
        // parse it and reports 0.
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dataTime", getCurrentDate());
            // Stored as epoch milliseconds next to today's date key, so getEnhanceLastTime returns
            // it only until the local date changes.
            jsonObject.put("enhanceLastTime", System.currentTimeMillis());
            value = jsonObject.toString();
        } catch (Exception ignore) {

        }

        putString(PtgAdSdk.getContext(), configPrefsName, enhanceLastTimeKey, value);
    }


    public static void putConfigString(final Context context, final String key, final String value) {
        putString(context, configPrefsName, key, value);
    }


    /**
     * Missing keys read as true, not false; see readBoolean.
     */
    public static boolean getConfigBoolean(final Context context, final String key) {
        return readBoolean(context, configPrefsName, key);
    }


    public static long getConfigLong(final Context context, final String key) {
        return readLong(context, configPrefsName, key);
    }

    /**
     * 读取long数据.
     */
    private static long readLong(Context context, String prefsName, String key) {
        // Null arguments give 0 without touching either cache.
        if (context == null || prefsName == null || key == null) {
            return 0L;
        }

        Long cachedValue = getFromMemoryCache(prefsName, key, 0L);
        // A cached 0 counts as a miss, so a key that is absent or really 0 is re-read from the
        // file on every call.
        if (cachedValue != null && cachedValue != 0L) {
            return cachedValue;
        }

        SharedPreferences prefs = getPreferences(context, prefsName);
        if (prefs == null) {
            return 0L;
        }

        try {
            // 0 stands for both a missing key and a stored 0. initInstallTime uses exactly this to
            // detect a time not yet recorded.
            long value = prefs.getLong(key, 0L);
            putMemoryValue(prefsName, key, value);
            return value;
        } catch (Exception e) {
            new StringBuilder("Error getting long from SharedPreferences - ").append(e.getMessage());
            return 0L;
        }
    }

    private static void saveEnhanceLimit() {
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dataTime", getCurrentDate());
            // Read-increment-write of today's counter. getEnhanceLimit returns 0 when the stored
            // date is not today, so the first save of a day writes 1; if today's count is 2, the
            // next save writes 3.
            jsonObject.put("enhanceLimit", getEnhanceLimit() + 1);
            value = jsonObject.toString();
        } catch (Exception ignore) {

        }
        putString(PtgAdSdk.getContext(), configPrefsName, enhanceLimitKey, value);
    }

    /**
     * Builds a local-date key in the default time zone as year_month_day with no zero padding;
     * Calendar.MONTH is zero-based, hence the +1. Stored dataTime values are compared against this
     * exact string, so changing the format resets every daily value.
     */
    private static String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String dateStr = year + "_" + month
                + "_" + day;
        return dateStr;
    }


    public static String getConfigString(final Context context, final String key) {
        // Missing keys read as the empty string.
        return getStringValue(context, configPrefsName, key, "");
    }


    public static void putConfigLong(final Context context, final String key, final long value) {
        putLong(context, configPrefsName, key, value);
    }


    /**
     * 删除指定key.
     */
    private static boolean removeValue(Context context, String prefsName, String key) {
        // 参数校验
        if (context == null || prefsName == null || key == null) {
            return false;
        }

        // 从内存缓存中移除
        if (memoryCache.containsKey(prefsName)) {
            // The memory entry is dropped first so later reads cannot return the removed value.
            // The file removal then uses a synchronous commit and returns its success.
            memoryCache.get(prefsName).remove(key);
        }

        SharedPreferences prefs = getPreferences(context, prefsName);
        if (prefs == null) {
            return false;
        }

        try {
            return prefs.edit().remove(key).commit();
        } catch (Exception e) {
            new StringBuilder("Error removing key from SharedPreferences - ").append(e.getMessage());
            return false;
        }
    }

    /**
     * 获取或创建内存缓存Map
     */
    private static Map<String, Object> getOrCreateMemoryMap(String prefsName) {
        // Double-checked creation: the unlocked get is the fast path, and the second get under
        // lock ensures two threads never install different maps for one name. Otherwise entries
        // put into the discarded map would be lost.
        Map<String, Object> prefsMap = memoryCache.get(prefsName);
        if (prefsMap == null) {
            synchronized (lock) {
                prefsMap = memoryCache.get(prefsName);
                if (prefsMap == null) {
                    prefsMap = new ConcurrentHashMap<String, Object>();
                    memoryCache.put(prefsName, prefsMap);
                }
            }
        }
        return prefsMap;
    }

    public static long getEnhanceLastTime() {
        // Returns the stored time only if it was saved on today's date. A missing key reads as
        // "{}", whose empty dataTime never matches, and empty or non-JSON text is caught; both
        // give 0.
        String valueString = getStringValue(PtgAdSdk.getContext(), configPrefsName, enhanceLastTimeKey, "{}");
        try {
            JSONObject jsonObject = new JSONObject(valueString);
            String dataTime = jsonObject.optString("dataTime");
            if (getCurrentDate().equals(dataTime)) {
                return jsonObject.optLong("enhanceLastTime");
            }
        } catch (Exception ignore) {

        }
        return 0;
    }

    public static void initInstallTime() {
        // Does nothing until SdkState.deviceInfo is set.
        if (SdkState.deviceInfo == null) {
            return;
        }
        try {
            long now = System.currentTimeMillis();
            String versionCode = SdkState.deviceInfo.getAppVersionCode();
            //首次安装时间
            long firstInstallTime = readLong(PtgAdSdk.getContext(),
                    configPrefsName, firstInstallTimeKey);
            // The first-install time is written only while none is stored, so it keeps the time of
            // the first run that reaches here.
            if (firstInstallTime == 0L) {
                firstInstallTime = now;
                putLong(PtgAdSdk.getContext(), configPrefsName, firstInstallTimeKey, firstInstallTime);
            }
            // Keyed per app version code: version code "12" gives key sdk_local_i_t12. Each
            // version therefore records its own first-run time, while the first-install key stays
            // unchanged.
            long installTime = readLong(PtgAdSdk.getContext(), configPrefsName,
                    installTimeKeyPrefix + versionCode);
            if (installTime == 0) {
                installTime = now;
                putLong(PtgAdSdk.getContext(), configPrefsName,
                        installTimeKeyPrefix + versionCode, installTime);
            }

            // Both values go to deviceInfo even when just created. putLong has already cached
            // them, so reads see them before the background write finishes.
            SdkState.deviceInfo.setFit(firstInstallTime);
            SdkState.deviceInfo.setIt(installTime);
        } catch (Exception e) {

        }
    }


    public static long getEnhanceLimit() {
        // Today's count, or 0 when nothing is stored, the stored date differs or parsing fails;
        // saveEnhanceLimit adds 1 to this value.
        String valueString = getStringValue(PtgAdSdk.getContext(), configPrefsName, enhanceLimitKey, "{}");
        try {
            JSONObject jsonObject = new JSONObject(valueString);
            String dataTime = jsonObject.optString("dataTime");
            if (getCurrentDate().equals(dataTime)) {
                return jsonObject.optLong("enhanceLimit");
            }
        } catch (Exception ignore) {

        }
        return 0L;
    }

    public static long getFClickLimit() {
        // Same date-scoped read as getEnhanceLimit, but for the fClickLimit field.
        String valueString = getStringValue(PtgAdSdk.getContext(), configPrefsName, fClickLimitKey, "{}");
        try {
            JSONObject jsonObject = new JSONObject(valueString);
            String dataTime = jsonObject.optString("dataTime");
            if (getCurrentDate().equals(dataTime)) {
                return jsonObject.optLong("fClickLimit");
            }
        } catch (Exception ignore) {

        }
        return 0L;
    }

    /**
     * 确保内存缓存Map存在
     */
    private static void ensureMemoryMap(String prefsName) {
        // Same double-checked creation as getOrCreateMemoryMap, without returning the map.
        if (!memoryCache.containsKey(prefsName)) {
            synchronized (lock) {
                if (!memoryCache.containsKey(prefsName)) {
                    memoryCache.put(prefsName, new ConcurrentHashMap<String, Object>());
                }
            }
        }
    }

    public static Map getMemoryCache() {
        // Returns the live shared map, not a copy; the background write-failure handlers remove
        // keys through it.
        return memoryCache;
    }


    private static void saveFClickLimit() {
        // Same read-increment-write pattern as saveEnhanceLimit, for the click counter. A JSON
        // failure stores an empty string, which reads back as 0.
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dataTime", getCurrentDate());
            jsonObject.put("fClickLimit", getFClickLimit() + 1);
            value = jsonObject.toString();
        } catch (Exception ignore) {
        }

        putString(PtgAdSdk.getContext(), configPrefsName, fClickLimitKey, value);

    }


    /**
     * 清除SharedPreferences对象
     */
    private static boolean clearPreferences(Context context, String prefsName) {
        if (context == null || prefsName == null) {
            return false;
        }

        // 从内存缓存中移除
        if (memoryCache.containsKey(prefsName)) {
            // Memory entries are cleared first. The cached instance is then dropped, so
            // getPreferences opens the file again before the synchronous clear commit, whose
            // result is returned.
            memoryCache.get(prefsName).clear();
        }

        // 从SP缓存中移除
        if (preferencesCache.containsKey(prefsName)) {
            preferencesCache.remove(prefsName);
        }

        SharedPreferences prefs = getPreferences(context, prefsName);
        if (prefs == null) {
            return false;
        }

        try {
            return prefs.edit().clear().commit();
        } catch (Exception e) {
            new StringBuilder("Error clearing SharedPreferences - ").append(e.getMessage());
            return false;
        }
    }

    public static SharedPreferences getSharedPreferences(final Context context,
                                                          String sp) {
        // The background writers go through here, so they use the same cached instance as the
        // reads.
        return getPreferences(context, sp);
    }

    /**
     * 读取boolean数据.
     */
    private static boolean readBoolean(Context context, String prefsName, String key) {
        // Defaults to true wherever data is missing: a null context or key, no preferences, a read
        // failure or an absent key.
        if (context == null || key == null) {
            return true;
        }

        // With Boolean.TRUE as the type hint, a cached Boolean is returned as is and a missing
        // entry yields null, which goes to the file. A null prefsName returns TRUE here.
        Boolean cachedValue = getFromMemoryCache(prefsName, key, Boolean.TRUE);
        if (cachedValue != null) {
            return cachedValue;
        }

        SharedPreferences prefs = getPreferences(context, prefsName);
        if (prefs == null) {
            return true;
        }

        try {
            boolean value = prefs.getBoolean(key, true);
            putMemoryValue(prefsName, key, value);
            return value;
        } catch (Exception e) {
            new StringBuilder("Error getting long from SharedPreferences - ").append(e.getMessage());
            return true;
        }
    }

    /**
     * 读取字符串数据
     * <p>
     * 委托给通用的 getStringValue 方法处理
     *
     * @param context   上下文
     * @param prefsName SP名称
     * @param key       键
     * @return 字符串值或空字符串
     */
    private static String getString(Context context, String prefsName, String key) {
        return getStringValue(context, prefsName, key, "");
    }


    /**
     * 保存long数据
     */
    private static void putLong(final Context context, final String prefsName,
                                final String key, final long value) {
        // prefsName must not be null, because putMemoryValue uses it as a ConcurrentHashMap key
        // and that map rejects null.
        if (context == null || key == null) {
            return;
        }

        // 更新内存缓存
        putMemoryValue(prefsName, key, value);

        // 异步写入SP
        ThreadUtils.runOnIo(new Runnable() {
            @Override
            public void run() {
                // Runs later on an IO thread, and until then reads already see the new value from
                // memory. If the preferences cannot be opened, the write is skipped and the memory
                // value stays.
                SharedPreferences _prefs = getSharedPreferences(context, prefsName);
                if (_prefs == null) {
                    return;
                }
                try {
                    SharedPreferences.Editor editor = _prefs.edit();
                    editor.putLong(key, value);
                    applyEditor(editor);
                } catch (Exception e) {
                    new StringBuilder("Error putting long to SharedPreferences - ").append(e.getMessage());
                    handleWriteFailure();

                    // On a write failure the memory entry is removed, so later reads fall back to
                    // what is in the file rather than the unsaved value.
                    Map<String, Object> prefsMap = (Map<String, Object>) getMemoryCache().get(prefsName);
                    if (prefsMap != null) {
                        prefsMap.remove(key);
                    }
                }
            }
        });
    }

    /**
     * 保存String数据.
     */
    private static void putString(final Context context, final String prefsName,
                                  final String key, final String value) {
        // Same null rule for prefsName as putLong.
        if (context == null || key == null) {
            return;
        }

        // 获取最终值，确保不为null
        final String finalValue = TextUtils.isEmpty(value) ? "" : value;


        // finalValue has turned null into "", so memory and file both hold the empty string rather
        // than null. Memory is updated before the write is queued.
        putMemoryValue(prefsName, key, finalValue);

        // 异步写入SP
        ThreadUtils.runOnIo(new Runnable() {
            @Override
            public void run() {
                // Same deferred write and failure handling as putLong.
                SharedPreferences _prefs = getSharedPreferences(context, prefsName);
                if (_prefs == null) {
                    return;
                }
                try {
                    SharedPreferences.Editor editor = _prefs.edit();
                    editor.putString(key, finalValue);
                    applyEditor(editor);
                } catch (Exception e) {
                    new StringBuilder("Error putting string to SharedPreferences - ").append(e.getMessage());
                    handleWriteFailure();
                    // 写入失败时清理内存缓存中的错误数据
                    Map<String, Object> prefsMap = (Map<String, Object>) getMemoryCache().get(prefsName);
                    if (prefsMap != null) {
                        prefsMap.remove(key);
                    }
                }
            }
        });
    }

    /**
     * 保存boolean数据.
     */
    private static void putBoolean(final Context context, final String prefsName,
                                   final String key, final boolean value) {
        // Same memory-first, deferred-write steps as putLong, for booleans.
        if (context == null || key == null) {
            return;
        }

        // 先存入内存缓存
        putMemoryValue(prefsName, key, value);

        ThreadUtils.runOnIo(new Runnable() {
            @Override
            public void run() {
                SharedPreferences _prefs = getSharedPreferences(context, prefsName);
                if (_prefs == null) {
                    return;
                }
                try {
                    SharedPreferences.Editor editor = _prefs.edit();
                    editor.putBoolean(key, value);
                    applyEditor(editor);
                } catch (Exception e) {
                    new StringBuilder("Error putting long to SharedPreferences - ").append(e.getMessage());
                    handleWriteFailure();
                    // 写入失败时清理内存缓存中的错误数据
                    Map<String, Object> prefsMap = (Map<String, Object>) getMemoryCache().get(prefsName);
                    if (prefsMap != null) {
                        prefsMap.remove(key);
                    }
                }
            }
        });
    }


    public static void putConfigBoolean(final Context context, final String key, final boolean value) {
        // Writes to the config file with the same memory-first, deferred-write steps as
        // putBoolean. getConfigBoolean therefore sees the value from memory at once.
        if (context == null) {
            return;
        }

        // 先存入内存缓存
        putMemoryValue(configPrefsName, key, value);

        ThreadUtils.runOnIo(new Runnable() {
            @Override
            public void run() {
                SharedPreferences _prefs = getSharedPreferences(context, configPrefsName);
                if (_prefs == null) {
                    return;
                }
                try {
                    SharedPreferences.Editor editor = _prefs.edit();
                    editor.putBoolean(key, value);
                    applyEditor(editor);
                } catch (Exception e) {
                    new StringBuilder("Error putting long to SharedPreferences - ").append(e.getMessage());
                    handleWriteFailure();
                    // 写入失败时清理内存缓存中的错误数据
                    Map<String, Object> prefsMap = (Map<String, Object>) getMemoryCache().get(configPrefsName);
                    if (prefsMap != null) {
                        prefsMap.remove(key);
                    }
                }
            }
        });
    }

    private static void commitEditor(SharedPreferences.Editor editor) {
        try {
            // Same apply-then-commit fallback as applyEditor, with API level 9 written as a
            // number.
            if (Build.VERSION.SDK_INT >= 9) {
                editor.apply();
            } else {
                editor.commit();
            }
        } catch (Exception e) {
            new StringBuilder("Error applying editor changes - ").append(e.getMessage());
            try {
                editor.commit();
            } catch (Exception e2) {
                new StringBuilder("Error committing editor changes as fallback - ").append(e2.getMessage());
            }
        }
    }

    /**
     * 放入内存缓存
     */
    private static void putMemoryValue(String prefsName, String key, Object value) {
        // ensureMemoryMap and getOrCreateMemoryMap each guarantee the inner map exists; once the
        // first has run, the second only fetches it. The value replaces any earlier one regardless
        // of its type.
        ensureMemoryMap(prefsName);
        Map<String, Object> prefsMap = getOrCreateMemoryMap(prefsName);
        prefsMap.put(key, value);

    }
}
