/*
 * Static holder for the SDK's shared state. init stores the config, context and application,
 * copies the config's debug flag into every debug switch, and registers an AppForegroundTracker
 * for activity lifecycle callbacks. The getters just read these fields, so they return null until
 * init has run. handleException prints a throwable only when debug is on and reports every
 * non-null one.
 */
package app.ads.core;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.evveza.thirdparty.api.partener.ApiManager;

import ad.local.store.AdLocalStore;
import app.lifecycle.AppForegroundTracker;

/**
 * 广告平台启动
 */

public class AdSdk {
    public static AdConfig config;
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    public static ApiManager apiManager = new ApiManager();

    public static boolean openBrowserSet;
    public static boolean openBrowser;
    public static AppForegroundTracker lifecycleCallbacks;
    public static Application application;

    /** The debug switch under the names callers read (all follow the config's debug flag). */
    public static final class Debug {
        public static boolean enabled;

        private Debug() {
        }
    }

    public static final class Settings {
        public static boolean debug;

        private Settings() {
        }
    }

    public static final class AdConstants {
        public static boolean debug;

        private AdConstants() {
        }
    }

    public static Application getApplication() {
        return application;
    }

    /** A loader's failure is reported (and printed in debug) instead of breaking the caller. */
    public static void handleException(Throwable e) {
        if (e == null) return;
        if (Debug.enabled) {
            e.printStackTrace();
        }
        app.ad.core.AppContext.reportError(e);
    }

    public static ApiManager getApiManager(){
        return apiManager;
    }

    public static boolean isOpenBrowser(){
        if(openBrowserSet){
            return openBrowser;
        }
        // Until setOpenBrowser has been called, the answer falls back to the stored switch, so a
        // single explicit set overrides the store from then on.
        return AdLocalStore.isPddAdSwitchOn();
    }

    public static Context getContext(){
        return context;
    }

    public static AppForegroundTracker getLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    public static void init(Context mContext, Application mApp, AdConfig sdkConfig){
        config = sdkConfig;
        // A null config is accepted here and gives debug false, but mApp must not be null because
        // the tracker is registered on it.
        boolean debug = sdkConfig != null && sdkConfig.debug;
        app.ads.core.AdConstants.debug = debug;
        AdConstants.debug = debug;
        Debug.enabled = debug;
        Settings.debug = debug;
        context = mContext;
        application = mApp;
        lifecycleCallbacks = new AppForegroundTracker();
        mApp.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public static void setOpenBrowser(boolean openBrowser) {
        // Marks the value as explicit so that isOpenBrowser stops consulting the local store.
        openBrowserSet = true;
        AdSdk.openBrowser = openBrowser;
    }
}
