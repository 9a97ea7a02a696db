package com.evveza.adreader.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import ad.lifecycle.AdActivityLifecycle;
import app.ad.core.AppContext;
import app.cache.UserSettings;
import app.convert.ConvertManager;
import app.crash.report.AppInfo;
import app.crash.report.ReportTask;
import app.crash.report.SdkState;
import app.db.entity.UserSession;

/**
 * The app's Application: holds the process-wide context and the few flags that screens share
 * while the process lives, and keeps the list of open activities so that exitApp() can close
 * them all. It starts the app-wide services: the app context the ad layer reads, crash reports
 * and conversion tracking.
 */
public class EvveZaApplication extends Application {

    private static EvveZaApplication instance;

    /** Listening state: "iflyStop", "iflyPlaying" or "iflyPause". */
    public static String playState = "iflyStop";
    /** Whether the bookshelf's edit menu is open. */
    public static boolean isEditMenuShow = false;
    /** Set when a successive sign-in happened, so open dialogs refresh their sign state. */
    public static boolean mSuccessionSignState = false;
    public static boolean isReportLoginBiEvent = false;
    public static boolean isReportLogin2BiEvent = false;
    public static boolean isReportActivateBiEvent = false;
    public static boolean isBenefitButtonClicked = false;

    /** True for a user on the first launch until the new-user report is sent. */
    public boolean isNewUser = false;
    /** Step of the reader's guide the user has reached. */
    public int guideStep = 0;

    private final List<Activity> activities = new ArrayList<>();

    public static EvveZaApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        isNewUser = UserSession.isNewUser();
        UserSettings.INSTANCE.initialize(this);
        AppContext.init(this);
        SdkState.init(this, new AppInfo(this));
        ReportTask.start(this);
        ConvertManager.getInstance().initialize(this);
        registerActivityLifecycleCallbacks(new AdActivityLifecycle());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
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
                activities.remove(activity);
            }
        });
    }

    /** Finishes every open activity. */
    public void exitApp() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /** Shows num on the launcher icon's badge (0 clears it), for launchers that take the badge broadcast. */
    public static void setBadgeNum(int num) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", Math.max(num, 0));
        intent.putExtra("badge_count_package_name", context.getPackageName());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null && launch.getComponent() != null) {
            intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        }
        context.sendBroadcast(intent);
    }
}
