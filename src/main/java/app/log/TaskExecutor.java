/*
 * Runs the write-side tasks, enqueue and flush, on a separate pool whose threads, core ones
 * included, end after 60 idle seconds.
 */
package app.log;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * TaskExecutor类用于管理线程池的执行任务。
 * <p>
 * 通过调用executor.execute(runnable)方法来提交任务，并通过try-catch语句来捕获可能的异常。
 */
public abstract class TaskExecutor {

    // 任务线程池执行
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(2,
            8,
            60,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(100),
            new LogThreadFactory()
    );

    public static long taskCount;

    static {
        // 核心线程空闲超时后也被回收
        executor.allowCoreThreadTimeOut(true);
        // 设置拒绝任务的处理操作类
        executor.setRejectedExecutionHandler(new QuietRejectHandler());
    }

    /**
     * 执行任务
     *
     * @param runnable 可运行的任务
     */
    public static void execute(Runnable runnable) {
        // With 2 busy threads, the next 100 tasks queue, the 101st starts a third thread, and once
        // 8 run with a full queue, further tasks are dropped; the catch also covers a null
        // runnable.
        try {
            TaskExecutor.executor.execute(runnable);
        } catch (Throwable throwable) {
            // 忽略提交失败
        }
    }
}
