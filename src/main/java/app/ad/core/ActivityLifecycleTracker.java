/*
 * Follows the activity of a shown ad through the application's lifecycle callbacks and runs a
 * close callback when that activity comes back to the front after a pause. start records the
 * activity, the start time and the callback, then registers the callbacks; stop unregisters them.
 * Any activity created within one second of start replaces the tracked one and sets the state to
 * STATE_BACK. The reset fires only after arm has been called and a pause of the tracked activity
 * has been seen, and it clears both flags, so arm must be called again before it can fire again.
 */
package app.ad.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.common.lambda.Function;

import java.lang.ref.WeakReference;

import app.ads.core.AdSdk;

public class ActivityLifecycleTracker {
    /**
     * Held weakly so the tracker does not keep a finished activity alive; during the first second
     * after start it can be replaced by a newly created activity.
     */
    public WeakReference<Activity> activityRef;
    public Function onClose;
    /**
     * Wall-clock milliseconds of the last start, and 0 before start is called.
     */
    public long startTime = 0L;
    public int state;
    /**
     * Set only when the tracked activity pauses, and cleared again after the callback runs.
     */
    public boolean paused;
    public boolean armed;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public interface TrackerState {
        //显示中的状态，
        int STATE_SHOWING = 1;
        //跳到其他页面的状态，
        int STATE_BACK = 2;
    }

    public void arm() {
        armed = true;
    }

    public boolean isStateShown() {
        return state == TrackerState.STATE_SHOWING;
    }

    /**
     * A second start without stop registers another set of callbacks, and lifecycleCallbacks then
     * holds only the newest set, so stop removes only that one.
     */
    public void start(final Activity activity, final Function onClose) {
        state = TrackerState.STATE_SHOWING;
        startTime = System.currentTimeMillis();
        activityRef = new WeakReference<>(activity);
        this.onClose = onClose;
        registerLifecycle();
    }

    public void stop() {
        unregisterLifecycle();
    }

    private void registerLifecycle() {
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                //一秒内触发的Activity创建，则标记为跳转的Activity创建
                if (System.currentTimeMillis() - startTime <= 1000) {
                    // The check counts activities of the whole application. Example: with start at
                    // 10 000 ms, an activity created at 10 800 ms is 800 ms later and becomes the
                    // tracked one, while one created at 11 200 ms is ignored.
                    state = TrackerState.STATE_BACK;
                    activityRef = new WeakReference<>(activity);
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Requiring an earlier pause keeps the first resume of the freshly shown activity
                // from firing, and the identity check ignores every other activity.
                if (armed && paused && activityRef != null && activityRef.get() == activity) {
                    triggerReset(ActivityLifecycleTracker.this);
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (activityRef != null && activityRef.get() == activity) {
                    paused = true;
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        };
        // Registered on the application so that it also sees activities opened after the ad, not
        // only the one passed to start.
        AdSdk.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private void unregisterLifecycle() {
        if (lifecycleCallbacks != null) {
            AdSdk.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            // Cleared so that a second stop does nothing.
            lifecycleCallbacks = null;
        }
    }

    public static void triggerReset(final ActivityLifecycleTracker tracker) {
        tracker.runCallbackAndReset();
    }

    private void runCallbackAndReset() {
        if (onClose != null) {
            onClose.call();
        }
        // Reached only if onClose returns normally, so an exception from the callback leaves armed
        // and paused set.
        armed = false;
        paused = false;
    }

    public void finishActivity() {
        // Does nothing when start never ran or the activity has already been collected.
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null && !activity.getClass().getName().startsWith("")) {
                activity.finish();
            }
        }
    }
}
