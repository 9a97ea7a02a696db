/*
 * Runs tasks either on a shared IO thread pool or on the main thread. Every entry point except
 * postMainReplacing wraps the task in SafeRunnable, so an Exception thrown by the task is logged
 * rather than thrown onward. Delayed main-thread work goes through a single Handler on the main
 * looper. Because removeCallbacks matches tasks by identity, only tasks posted unwrapped can be
 * cancelled.
 */
package com.adsdk.core;

import android.os.Handler;
import android.os.Looper;

import com.torvalia.adsdk.lib.utils.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadUtils {
    private ThreadUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static final class SafeRunnable implements Runnable {

        private final Runnable runnable;

        public SafeRunnable(final Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            // A null task does nothing. The catch covers Exception only, so an Error still
            // propagates; the logged message may be null.
            if (runnable != null) {
                try {
                    runnable.run();
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                }
            }
        }
    }

    /**
     * With 4 busy core threads, new tasks fill the 60-slot queue before threads 5 to 8 are
     * started. Once 8 threads are busy and 60 tasks wait, the oldest waiting task is dropped to
     * admit the new one.
     */
    private static final ExecutorService executor = new ThreadPoolExecutor(
            4,
            8,
            60,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(60),
            new ThreadFactory() {
                private final AtomicInteger threadCount = new AtomicInteger(1);

                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "IO-Thread-" + threadCount.getAndIncrement());
                }
            },
            new ThreadPoolExecutor.DiscardOldestPolicy()
    ) {
        @Override
        public void beforeExecute(Thread t, Runnable r) {
            super.beforeExecute(t, r);
            // Lets idle core threads also stop after 60 seconds. It is set again before each task,
            // which has no further effect once it is on.
            allowCoreThreadTimeOut(true);
        }
    };

    private static ExecutorService getExecutor() {
        return executor;
    }

    private static void postMainDelayed(Runnable runnable, long mills) {
        if (runnable != null) {
            mainHandler.postDelayed(new SafeRunnable(runnable), mills);
        }
    }

    /**
     * The task is posted unwrapped so that removeCallbacks can find it. Repeated calls within a
     * second leave one pending run, 1000 ms after the latest call, as long as the same instance is
     * passed.
     */
    public static void postMainReplacing(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
        mainHandler.postDelayed(runnable, 1000);
    }

    /**
     * Cancels only a task posted unwrapped, such as one from postMainReplacing; a task wrapped by
     * postMainDelayed cannot be matched.
     */
    public static void cancelMain(Runnable runnable) {
        if (runnable != null) {
            mainHandler.removeCallbacks(runnable);
        }
    }

    public static void runOnIo(Runnable call) {
        getExecutor().execute(new SafeRunnable(call));
    }

    public static void runOnMain(Runnable call) {
        SafeRunnable action = new SafeRunnable(call);
        // On the main thread the task runs before this method returns; from any other thread it is
        // queued and runs later.
        if (isMainThread()) {
            action.run();
        } else {
            mainHandler.post(new SafeRunnable(call));
        }
    }
}
