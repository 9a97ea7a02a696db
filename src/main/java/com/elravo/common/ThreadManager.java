package com.elravo.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Posts work of the Noah SDK: type 2 runs on the main thread, any other type on one background
 * thread.
 */
public class ThreadManager {

    public static final int THREAD_UI = 2;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Handler workHandler;

    private static synchronized Handler getWorkHandler() {
        if (workHandler == null) {
            HandlerThread thread = new HandlerThread("noah-work");
            thread.start();
            workHandler = new Handler(thread.getLooper());
        }
        return workHandler;
    }

    public static void post(int type, Runnable runnable) {
        postDelayed(type, runnable, 0);
    }

    public static void postDelayed(int type, Runnable runnable, long delay) {
        Handler handler = type == THREAD_UI ? mainHandler : getWorkHandler();
        handler.postDelayed(runnable, delay);
    }

    public static void removeRunnable(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
        synchronized (ThreadManager.class) {
            if (workHandler != null) {
                workHandler.removeCallbacks(runnable);
            }
        }
    }
}
