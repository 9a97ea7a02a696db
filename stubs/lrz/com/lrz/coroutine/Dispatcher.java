// Stand-in for the com.lrz.coroutine library (not served by any registry): the thread a task runs on.
// MAIN posts to the main looper; IO and BACKGROUND run on background thread pools.
package com.lrz.coroutine;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public enum Dispatcher {
    MAIN, IO, BACKGROUND;

    private static final ScheduledExecutorService IO_POOL = Executors.newScheduledThreadPool(4, threads("lrz-io"));
    private static final ScheduledExecutorService BACKGROUND_POOL = Executors.newScheduledThreadPool(2, threads("lrz-background"));
    private static Handler mainHandler;

    private static ThreadFactory threads(String name) {
        AtomicInteger count = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, name + "-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }

    private static synchronized Handler main() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** Runs the task on this dispatcher's thread; the returned future cancels it if it has not run yet. */
    public Future<?> execute(Runnable task) {
        return executeDelayed(task, 0L);
    }

    /** Runs the task on this dispatcher's thread after delayMillis. */
    public Future<?> executeDelayed(Runnable task, long delayMillis) {
        long delay = Math.max(0L, delayMillis);
        switch (this) {
            case MAIN:
                FutureTask<Void> future = new FutureTask<>(task, null);
                main().postDelayed(future, delay);
                return future;
            case IO:
                return IO_POOL.schedule(task, delay, TimeUnit.MILLISECONDS);
            default:
                return BACKGROUND_POOL.schedule(task, delay, TimeUnit.MILLISECONDS);
        }
    }
}
