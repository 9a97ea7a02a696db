/*
 * Holds upload-side shared state: the upload pool, the main-thread Handler that is created on
 * first use, and the counter CacheThreadFactory reads for thread names.
 */
package app.log;

import android.os.Handler;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * With 2 busy core threads, the next 100 tasks queue, the 101st starts a third thread, and once 8
 * run with a full queue, further tasks are dropped.
 */
public abstract class LogExecutors {

    // 缓存线程池
    public final static ThreadPoolExecutor executor = new ThreadPoolExecutor(2,
            8,
            60,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(100),
            new CacheThreadFactory()
    );

    static {
        // 核心线程空闲超时后也被回收
        executor.allowCoreThreadTimeOut(true);

        // 设置拒绝任务的处理操作类
        executor.setRejectedExecutionHandler(new IgnoreRejectHandler());
    }

    /**
     * 主线程Handler
     */
    public static Handler mainHandler;

    /**
     * 线程名编号计数
     */
    public static long threadCount;
}
