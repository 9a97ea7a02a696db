package app.crash.report.internal;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The background thread that crash reports are stored and uploaded on.
 */
public final class HandlerHolder {

    private static volatile Handler handler;

    private HandlerHolder() {
    }

    public static Handler getHandler() {
        if (handler == null) {
            synchronized (HandlerHolder.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread("crash-report");
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
        return handler;
    }
}
