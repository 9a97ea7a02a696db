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
import com.evveza.adreader.bean.app.AppBasicInfo;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.common.database.YYKv;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.util.Util;

import app.ad.reader.page.local.task.ReadTimeTaskBean2;
import app.bookstore.exchange.ReadSettingManager;
import app.cache.KvStore;
import app.cache.ReadAdGate;
import app.cache.UserSettings;
import app.db.entity.UserSession;
import app.reader.main.util.config.BlockConfigManager;
import app.core.base.AppLogger;
import app.db.entity.StatTracker;
import lib.reader.read.page.duration.ReadDurationTracker;
import app.oaid.OaidListener;
import app.oaid.OaidProvider;
import app.oaid.info.OaidInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * The app as the ad layers see it: the application context, the app's version and package, the
 * activity in front (tracked once init() has run) and the screen's notch height; the user's state
 * that decides whether ads show (VIP and ad-free time of UserSession, the running mode and
 * blacklist of UserSettings); and the ad on screen.
 */
public final class AppContext {

    private static final AppContext INSTANCE = new AppContext();
    private static volatile boolean tracking;
    private static volatile Application trackedApplication;
    private static volatile int notchHeight;
    private static volatile String oaid = "";
    private static volatile boolean oaidRequested;

    private volatile String currentActivityName = "";
    /** The activity last resumed (weakly held), for the ad loads that need an Activity. */
    private volatile java.lang.ref.WeakReference<Activity> currentActivity = new java.lang.ref.WeakReference<>(null);
    private static volatile int startedCount;
    private static volatile boolean startedOnce;
    private static volatile boolean hotLaunch;
    private static volatile ReadTimeTaskBean2 readTimeConfig;
    private static final Stack<Activity> ACTIVITY_STACK = new Stack<>();
    private static final Map<Activity, Long> FAILED_ACTIVITIES = new WeakHashMap<>();
    private static final String AD_STATE_TABLE = "app_ad_state";

    private volatile Object currentAd;
    private volatile Object showingAd;
    private volatile Object lastShownAd;
    private volatile boolean popupShown;
    private volatile String currentTransId = "";
    private final LaunchState launchState = new LaunchState();
    private final BenefitConfig benefitConfig = new BenefitConfig();

    private AppContext() {
    }

    /** Starts tracking the activity in front; the Application calls it from onCreate. */
    public static void init(Application application) {
        if (application == null || application == trackedApplication) {
            return;
        }
        tracking = true;
        trackedApplication = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (startedCount++ <= 0 && startedOnce) {
                    // back from the background: a hot launch
                    hotLaunch = true;
                }
                startedOnce = true;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                INSTANCE.currentActivityName = activity.getClass().getName();
                INSTANCE.currentActivity = new java.lang.ref.WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount = Math.max(0, startedCount - 1);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (ACTIVITY_STACK) {
                    ACTIVITY_STACK.remove(activity);
                }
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

    /** The activity last resumed; null before any or once it is gone. */
    public Activity getCurrentActivity() {
        return currentActivity.get();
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

    /** A report that is only a message (the hook's start-activity trace): written to the log. */
    public static void report(String message) {
        AppLogger.error("AppContext", message);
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

    // ---- the user: account and VIP (UserSession) ----

    /** VIP only while the VIP end time that UserSession keeps lies ahead. */
    public static boolean isVip() {
        return UserSession.isVip();
    }

    public static boolean isLogin() {
        return UserSession.isLogin();
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    /** The key per-user records are filed under (the user id, "0" signed out). */
    public static String getUserKey() {
        return UserSession.getUserKey();
    }

    public static String getAccountId() {
        return UserSession.getUserId();
    }

    /** The WeChat open id of the signed-in account ("" when none is bound). */
    public static String getWxOpenId() {
        return KvStore.INSTANCE.get("user_session", "wx_open_id", "");
    }

    /** The id the ad media know the user by: the user id, or the device id when signed out. */
    public static String getMediaUid() {
        String userId = UserSession.getUserId();
        return userId == null || userId.isEmpty() ? getDeviceId() : userId;
    }

    /** Sets the VIP end time (a gift of VIP minutes). */
    public static void setVipExpireDate(java.util.Date date) {
        UserSession.setVipEndTime(date);
    }

    /** Sets the end of the ad-free time a reward gave (read by UserSession.isAdFree). */
    public static void setRewardEndDate(java.util.Date date) {
        KvStore.INSTANCE.put("user_session", "ad_free_end_time", date.getTime());
    }

    /** The user's active tags (AppUserLevel keeps them), joined by commas; "" when none. */
    public static String getActiveTags() {
        String json = YYKv.getStringValueWithID("yyad_kv_id", "user_active_tags", "");
        List<Integer> tags = Util.Gson.fromJson(json, new com.google.gson.reflect.TypeToken<List<Integer>>() {
        }.getType());
        if (tags == null || tags.isEmpty()) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (Integer tag : tags) {
            if (text.length() > 0) {
                text.append(',');
            }
            text.append(tag);
        }
        return text.toString();
    }

    // ---- the app's state (UserSettings, the activities) ----

    /** The running mode: 1 normal, 2 basic, 3 teenager, 4 no reward videos. */
    public static int getAppMode() {
        return UserSettings.INSTANCE.getRunningMode();
    }

    public static int getAppState() {
        return getAppMode();
    }

    /** Ads are blocked for a blacklisted user and in the teenager mode. */
    public static boolean isBlocked() {
        return UserSettings.INSTANCE.isBlacklisted() || getAppMode() == 3;
    }

    public static boolean isAppBlocked() {
        return isBlocked();
    }

    /** Ready once the Application has started the activity tracking (init). */
    public static boolean isReady() {
        return tracking && getContext() != null;
    }

    public static boolean isAppReady() {
        return isReady();
    }

    /** Busy while the app is in the background (no activity started). */
    public static boolean isBusy() {
        return tracking && startedCount <= 0;
    }

    /** Seconds read today (the clock the full-screen click intervals count in). */
    public static int getCurrentTime() {
        return getReadDuration();
    }

    /** The reading screen's night mode. */
    public static boolean isNightMode() {
        return ReadSettingManager.getInstance().getReadSettingInfo().isNight();
    }

    public static boolean isNight() {
        return isNightMode();
    }

    /** The activities that put themselves on the stack; an activity leaves it when destroyed. */
    public Stack<Activity> getActivityStack() {
        return ACTIVITY_STACK;
    }

    public LaunchState getLaunchState() {
        return launchState;
    }

    public BenefitConfig getBenefitConfig() {
        return benefitConfig;
    }

    /** How the app came to the front this time. */
    public static final class LaunchState {
        /** True once the app came back from the background (its process was running already). */
        public boolean isHotLaunch() {
            return hotLaunch;
        }
    }

    /** The welfare tab's settings from the server's app info. */
    public static final class BenefitConfig {
        /** The welfare tab's dot shows when the server shows that tab (tab 3 or 4, status 1). */
        public boolean isRedDotEnabled() {
            return isShown(BlockConfigManager.getInstance().getTab3Config())
                    || isShown(BlockConfigManager.getInstance().getTab4Config());
        }

        private static boolean isShown(AppBasicInfo.TabConfListBean tab) {
            return tab != null && tab.status == 1;
        }
    }

    // ---- whether ads may show ----

    /** VIP or ad-free time (a reward) hides ads. */
    public static boolean isAdFree() {
        return UserSession.isAdFree();
    }

    public static boolean isAdFreeUser() {
        return isAdFree();
    }

    /** Ads may show: the user is not blocked, not VIP and has no ad-free time. */
    public static boolean isAdAllowed() {
        return !isBlocked() && !isAdFree();
    }

    public static boolean isAdEnabled() {
        return isAdAllowed();
    }

    public static boolean isEnabled() {
        return isAdAllowed();
    }

    public static boolean isSplashEnabled() {
        return isAdAllowed();
    }

    /** A hot start needs an earlier start in this process. */
    public static boolean isHotStartEnabled() {
        return startedOnce;
    }

    /** No hot splash on top of an ad that is showing. */
    public static boolean isSplashBlocked() {
        return isBlocked() || INSTANCE.showingAd != null || INSTANCE.currentAd != null;
    }

    /** Baidu's rewards are not granted by watch time in the mode without reward videos. */
    public static boolean isBaiduBlocked() {
        return getAppMode() == 4;
    }

    /** A chapter a new user reads ad-free (ReadAdGate; chapter ids count on from the book id). */
    private static boolean isNewUserFreeChapter(int bookId, int chapterId) {
        return ReadAdGate.getInstance().isChapterAllowed(bookId, chapterId - bookId);
    }

    /** Ads may show in this chapter: it is outside a new user's ad-free chapters. */
    public static boolean isBookAdEnabled(int bookId, int chapterId) {
        return !isNewUserFreeChapter(bookId, chapterId);
    }

    public static boolean isFreeChapter(int bookId, int chapterId) {
        return isBookAdEnabled(bookId, chapterId);
    }

    public static boolean isAdAllowed(int bookId, int chapterId) {
        return isAdAllowed() && isBookAdEnabled(bookId, chapterId);
    }

    public static boolean isChapterEndAllowed(int bookId, int chapterId) {
        return isAdAllowed(bookId, chapterId);
    }

    /** The "open VIP" button of the remove-ad cover: not offered in the teenager mode. */
    public static boolean isAdRemoveVisible() {
        return getAppMode() != 3;
    }

    /** Coins can buy VIP when the server sent the coin exchange config. */
    public static boolean isCoinExchangeEnabled() {
        return ReadSettingManager.getInstance().hasCoinExchange();
    }

    /** The read-time insert page's tiers, as the read-time task hands them on (null until then). */
    public static ReadTimeTaskBean2 getReadTimeConfig() {
        return readTimeConfig;
    }

    public static void setReadTimeConfig(ReadTimeTaskBean2 config) {
        readTimeConfig = config;
    }

    public static String getLoadingMessage() {
        return "\u89c6\u9891\u52a0\u8f7d\u4e2d...";
    }

    /** Posts the request of an action code (ActionUrl) with its type. */
    public static void postRequest(int action, int type, ApiListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        ApiEngine.postFormASync(getContext(), ActionUrl.getUrl(getContext(), action, params), params, listener);
    }

    // ---- the ad on screen ----

    /** The state of the ad on screen: this object. */
    public static AppContext getAdState() {
        return INSTANCE;
    }

    /** The full-screen ad being shown (null when it closed). */
    public void setCurrentAd(Object ad) {
        currentAd = ad;
    }

    public Object getCurrentAd() {
        return currentAd;
    }

    public void setShowingAd(Object ad) {
        showingAd = ad;
    }

    public void setCurrentTransId(String transId) {
        currentTransId = transId == null ? "" : transId;
    }

    /** The key of the ad on screen: its transaction id, else its class name ("" with none). */
    public String getCurrentAdKey() {
        if (!currentTransId.isEmpty()) {
            return currentTransId;
        }
        Object ad = currentAd != null ? currentAd : showingAd;
        return ad == null ? "" : ad.getClass().getName();
    }

    /** The full-screen ad on screen, when key is its key. */
    public static String getScreenAdInfo(String key) {
        Object ad = INSTANCE.currentAd != null ? INSTANCE.currentAd : INSTANCE.showingAd;
        return ad != null && INSTANCE.getCurrentAdKey().equals(key) ? String.valueOf(ad) : "";
    }

    /** The last ad shown in a popup or banner. */
    public static String getBannerAdInfo(String key) {
        Object ad = INSTANCE.lastShownAd;
        return ad == null ? "" : String.valueOf(ad);
    }

    /** Ends the ad on screen. */
    public static void clearAdState() {
        INSTANCE.currentAd = null;
        INSTANCE.showingAd = null;
        INSTANCE.currentTransId = "";
        INSTANCE.popupShown = false;
    }

    public void markShown(Object ad) {
        lastShownAd = ad;
    }

    /** An ad popup is on screen (markPopupShown until clearAdState); the reader's banner waits for it. */
    public boolean isPopupShowing() {
        return popupShown;
    }

    public void markPopupShown(Object ad) {
        lastShownAd = ad;
        popupShown = true;
        currentAd = ad;
    }

    /** Counts today's reward videos watched to the end. */
    public static void markShown() {
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date());
        KvStore store = KvStore.INSTANCE;
        int count = day.equals(store.get(AD_STATE_TABLE, "reward_day", "")) ? store.get(AD_STATE_TABLE, "reward_count", 0) : 0;
        store.put(AD_STATE_TABLE, "reward_day", day);
        store.put(AD_STATE_TABLE, "reward_count", count + 1);
        store.put(AD_STATE_TABLE, "reward_time", System.currentTimeMillis());
    }

    /** Records that a reward video could not be loaded for this activity. */
    public static void markFailed(Activity activity) {
        if (activity != null) {
            synchronized (FAILED_ACTIVITIES) {
                FAILED_ACTIVITIES.put(activity, System.currentTimeMillis());
            }
        }
    }

    /** Records that the splash showed an insert ad in place of a splash ad. */
    public void showInsertAd() {
        KvStore.INSTANCE.put(AD_STATE_TABLE, "splash_insert_time", System.currentTimeMillis());
    }

    /** Turns a loaded ad into the renderable the pools hold; the loaded ads are renderables already. */
    public RenderFactory getRenderFactory() {
        return RenderFactory.DEFAULT;
    }

    public interface RenderFactory {
        RenderFactory DEFAULT = new RenderFactory() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T createRenderable(Object ad) {
                return (T) ad;
            }
        };

        <T> T createRenderable(Object ad);
    }
}
