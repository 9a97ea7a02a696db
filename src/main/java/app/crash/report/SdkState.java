/*
 * Static holder for process-wide SDK state: the application context, the CrashReporter, the shared
 * CallbackRegistry and SdkInternals, and the init time. init must run before the context or
 * reporter are read; until then both are null and initTime is 0. The registry and utils exist from
 * class loading. Every field is static, so one state serves the whole process.
 */
package app.crash.report;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bytedance.u.nr.pn.n;

import java.util.concurrent.ConcurrentHashMap;

import app.crash.report.internal.CrashReporter;
import app.crash.report.internal.SdkInternals;

public final class SdkState {
    private static volatile String processName;
    private static volatile int processType;
    private static String channel = "default";

    private static long initTime;
    private static boolean initialized;

    @SuppressLint("StaticFieldLeak")
    private static CrashReporter reporter;
    private static Context appContext;

    private static SdkInternals utils = new SdkInternals();
    private static CallbackRegistry registry = new CallbackRegistry();
    private static n crashHandler = null;

    private static volatile ConcurrentHashMap<Integer, String> tagCache;

    public static ConcurrentHashMap<Integer, String> getTagCache() {
        return tagCache;
    }

    /**
     * Creates the instance on the first call with the current appContext, so calling before init
     * passes a null context. Later calls return that same instance.
     */
    public static n getCrashHandler() {
        if (crashHandler == null) {
            synchronized (SdkState.class) {
                crashHandler = new n(appContext);
            }
        }
        return crashHandler;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static long getInitTime() {
        return initTime;
    }

    public static int getProcessType() {
        return processType;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static CallbackRegistry getRegistry() {
        return registry;
    }

    public static SdkInternals getUtils() {
        return utils;
    }

    public static String getProcessName() {
        return processName;
    }

    public static CrashReporter getReporter() {
        return reporter;
    }

    /**
     * Each call resets initTime and replaces the context and reporter, while the registry and
     * utils are kept.
     */
    public static void init(Context context, AppInfoProvider infoProvider) {
        initTime = System.currentTimeMillis();
        appContext = context;
        reporter = new CrashReporter(context, infoProvider);
    }

    public static String getChannel() {
        return channel;
    }
}
