/*
 * Holds one shared executor with two core threads, eight maximum threads and a 100-slot queue.
 * Threads beyond two start only once the queue is full, and further overflow goes to
 * DiscardRejectHandler.
 */
package app.log;

import android.os.Handler;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class LogThreadPools {

    public static final ThreadPoolExecutor executor;
    public static Handler handler;
    public static long timestamp;

    static {
        executor = new ThreadPoolExecutor(2, 8, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue(100), new LogLoopThreadFactory());
        // Core threads also exit after 60 idle seconds.
        executor.allowCoreThreadTimeOut(true);
        executor.setRejectedExecutionHandler(new DiscardRejectHandler());
    }
}
