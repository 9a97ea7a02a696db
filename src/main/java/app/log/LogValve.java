package app.log;

import android.os.Handler;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs the log switch request: its thread pool (threads named LogLoopThreadPool-N, counted by
 * threadCount) and the main-thread handler that delays it.
 */
public final class LogValve {

    public static long threadCount;
    public static final ThreadPoolExecutor executor = LogThreadPools.executor;
    public static Handler mainHandler;

    private LogValve() {
    }
}
