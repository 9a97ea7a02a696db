package app.reader.main.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Holds back the main screen's pop-ups while the screen is not in front (finishing, or covered by
 * another window). check() looks again after a short delay.
 */
public class PopupBlocker {
    private static final PopupBlocker INSTANCE = new PopupBlocker();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private volatile boolean blocking;

    public static PopupBlocker getInstance() {
        return INSTANCE;
    }

    public boolean isBlocking() {
        Activity activity = activityRef.get();
        if (activity != null) {
            blocking = blocking || activity.isFinishing() || activity.isDestroyed();
        }
        return blocking;
    }

    public void check(Activity activity, long delayMillis) {
        activityRef = new WeakReference<>(activity);
        handler.postDelayed(() -> blocking = activity.isFinishing() || activity.isDestroyed()
                || !activity.hasWindowFocus(), delayMillis);
    }
}
