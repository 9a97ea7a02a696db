// Shared by the ad SDK stand-ins in stubs/ (no SDK of its own): the activity on top, for the
// full-screen ads that SDKs show without being handed one.
package adstandin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class Activities {
    private static volatile Application watched;
    private static volatile WeakReference<Activity> top = new WeakReference<>(null);

    private Activities() {
    }

    /**
     * Starts following the application's activities (from an SDK's init or a full-screen show; once
     * per application is enough); an activity given while none is known is taken as the top one. A
     * finishing activity tells nothing (it may be an earlier application's).
     */
    public static synchronized void watch(Context context) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        Application app = context != null && context.getApplicationContext() instanceof Application
                ? (Application) context.getApplicationContext() : null;
        if (app != null && (app != watched || top() == null)) {
            top = new WeakReference<>(context instanceof Activity ? (Activity) context : null);
        }
        if (app == null || app == watched) {
            return;
        }
        watched = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                top = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                top = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (top.get() == activity) {
                    top = new WeakReference<>(null);
                }
            }
        });
    }

    /** The last created or resumed activity that is still alive, or null. */
    public static Activity top() {
        Activity activity = top.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }
}
