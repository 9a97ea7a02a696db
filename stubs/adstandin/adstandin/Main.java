// Shared by the ad SDK stand-ins in stubs/ (no SDK of its own): posts their answers on the main looper.
package adstandin;

import android.os.Handler;
import android.os.Looper;

public final class Main {
    private static Handler handler;

    private Main() {
    }

    private static synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void post(Runnable task) {
        handler().post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        handler().postDelayed(task, delayMillis);
    }

    public static void cancel(Runnable task) {
        handler().removeCallbacks(task);
    }
}
