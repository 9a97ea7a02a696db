package app.ad.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.util.Log;

import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.util.Util;

import app.cache.KvStore;
import app.core.base.AppLogger;
import app.db.entity.StatTracker;
import lib.reader.read.page.duration.ReadDurationTracker;
import app.oaid.OaidListener;
import app.oaid.OaidProvider;
import app.oaid.info.OaidInfo;

import java.util.Map;
import java.util.UUID;

/**
 * The app as the ad layers see it: the application context, the app's version and package, the
 * activity in front (tracked once init() has run) and the screen's notch height.
 */
public final class AppContext {

    private static final AppContext INSTANCE = new AppContext();
    private static volatile boolean tracking;
    private static volatile int notchHeight;
    private static volatile String oaid = "";
    private static volatile boolean oaidRequested;

    private volatile String currentActivityName = "";

    private AppContext() {
    }

    /** Starts tracking the activity in front; the Application calls it from onCreate. */
    public static void init(Application application) {
        if (tracking || application == null) {
            return;
        }
        tracking = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                INSTANCE.currentActivityName = activity.getClass().getName();
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    /** The class name of the activity last resumed ("" before any). */
    public String getCurrentActivityName() {
        return currentActivityName;
    }

    public static Context getContext() {
        return EvveZaApplication.getContext();
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static Context getApplicationContext() {
        return getContext();
    }

    public static Application getApplication() {
        return EvveZaApplication.getInstance();
    }

    public static Application getApp() {
        return getApplication();
    }

    public static boolean isDebug() {
        Context context = getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebugMode() {
        return isDebug();
    }

    public static String getPackageName() {
        Context context = getContext();
        return context != null ? context.getPackageName() : "";
    }

    public static String getVersionName() {
        Context context = getContext();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersion() {
        return getVersionName();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    /** A fresh random value for one signed request. */
    public static String getNonce() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static void setNotchHeight(int height) {
        notchHeight = height;
    }

    /** The status bar height, or the notch height when that is larger. */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = id > 0 ? res.getDimensionPixelSize(id) : 0;
        return Math.max(statusBar, notchHeight);
    }

    private static String metaData(String name) {
        Context context = getContext();
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(name);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The app's id at the server (manifest meta-data APP_ID). */
    public static String getAppId() {
        return metaData("APP_ID");
    }

    /** The key that signs server URLs (manifest meta-data APP_KEY). */
    public static String getAppKey() {
        return metaData("APP_KEY");
    }

    /** The distribution channel (manifest meta-data CHANNEL). */
    public static String getChannel() {
        return metaData("CHANNEL");
    }

    public static String getDeviceId() {
        return Util.Device.getUniqueDeviceId();
    }

    public static String getImei() {
        return DeviceCache.getIMEI(getContext());
    }

    /** The signed-in user's id, as the user session keeps it ("" when signed out). */
    public static String getUserId() {
        return KvStore.INSTANCE.get("user_session", "user_id", "");
    }

    /**
     * The device's advertising id; the first call starts the lookup (OaidProvider) and gets ""
     * until it answers, as does a device that has none.
     */
    public static String getOaid() {
        if (!oaidRequested && getContext() != null) {
            oaidRequested = true;
            OaidProvider.getOaid(getContext(), new OaidListener() {
                @Override
                public void onCallback(OaidInfo info) {
                    oaid = info.getOAID();
                }

                @Override
                public void onError(int errorCode, String message) {
                }
            });
        }
        return oaid;
    }

    public static String getOaId() {
        return getOaid();
    }

    // ---- statistics events (kept by StatTracker) ----

    /** An event with an id (such as a book or site id), a trace and extra params. */
    public static void reportEvent(String key, String action, int id, String trace, Map params) {
        StatTracker tracker = StatTracker.getInstance();
        tracker.reportEvent(key, action, tracker.buildParams(id, trace, params));
    }

    public static void reportEvent(String key, String action) {
        reportEvent(key, action, 0, "", null);
    }

    public static void trackEvent(String key, String action, int id, String trace, Map params) {
        reportEvent(key, action, id, trace, params);
    }

    public static void report(String key, String action, int id, String trace, Map params) {
        reportEvent(key, action, id, trace, params);
    }

    public static void reportStat(String key, String action, int id, String trace, Map params) {
        reportEvent(key, action, id, trace, params);
    }

    public static void reportEventWithParams(String key, String action, int id, String trace, Map params) {
        reportEvent(key, action, id, trace, params);
    }

    public static void recordEventDetail(String key, String action, int id, String trace, Map params) {
        reportEvent(key, action, id, trace, params);
    }

    public static void logEvent(String key, String action) {
        reportEvent(key, action);
    }

    public static void recordEvent(String key, String action) {
        reportEvent(key, action);
    }

    // ---- errors (written to the log with the stack trace) ----

    public static void report(Throwable error) {
        AppLogger.error("AppContext", Log.getStackTraceString(error), error);
    }

    public static void reportException(Throwable error) {
        report(error);
    }

    public static void logException(Throwable error) {
        report(error);
    }

    public static void reportError(Throwable error) {
        report(error);
    }

    // ---- reading time: seconds read today ----

    public static int getReadDuration() {
        return ReadDurationTracker.getInstance().getReadDuration();
    }

    public static int getTodayReadSeconds() {
        return getReadDuration();
    }

    public static int getReadTimeSeconds() {
        return getReadDuration();
    }

    public static int getTodayReadTime() {
        return getReadDuration();
    }

    public static int getReadTimeToday() {
        return getReadDuration();
    }

    public static int getUserReadTime() {
        return getReadDuration();
    }

    public static int getReadTime() {
        return getReadDuration();
    }

    public static int getReadSeconds(Context context) {
        return getReadDuration();
    }

    // ---- install time ----

    /** When the app was first installed (ms); 0 when unknown. */
    public static long getInstallTs() {
        Context context = getContext();
        if (context == null) {
            return 0L;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            return 0L;
        }
    }

    public static long getInsTs() {
        return getInstallTs();
    }

    public static long getFirstOpenTime() {
        return getInstallTs();
    }

    // ---- toast placement (for YYToast) ----

    /** Ad toasts show in the middle of the screen. */
    public static int getToastGravity() {
        return Gravity.CENTER;
    }

    public static int getToastStyle() {
        return getToastGravity();
    }

    public static int getToastOffset() {
        return getToastGravity();
    }
}
