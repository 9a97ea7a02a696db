package app.reader.main.common.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import app.db.entity.StatTracker;

/**
 * Reports each page of the app when it comes to the front and how long it stayed there. The
 * first activity to register hooks the whole application.
 */
public final class PageTracker implements Application.ActivityLifecycleCallbacks {
    private static PageTracker instance;
    private final Map<Activity, Long> resumedAt = new HashMap<>();

    private PageTracker() {
    }

    public static synchronized void register(Activity activity) {
        if (instance == null) {
            instance = new PageTracker();
            activity.getApplication().registerActivityLifecycleCallbacks(instance);
            instance.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedAt.put(activity, System.currentTimeMillis());
        HashMap<String, String> params = new HashMap<>();
        params.put("page", activity.getClass().getSimpleName());
        StatTracker.getInstance().report("0-1-1", "show", params);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Long start = resumedAt.remove(activity);
        if (start != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("page", activity.getClass().getSimpleName());
            params.put("stay", String.valueOf(System.currentTimeMillis() - start));
            StatTracker.getInstance().report("0-1-2", "leave", params);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        resumedAt.remove(activity);
    }
}
