/*
 * Set on the TaskExecutor pool, so enqueue and flush tasks that a full pool rejects disappear
 * without an exception.
 */
package app.log;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 拒绝策略：被拒绝的任务直接丢弃，不抛出异常。
 */
public final class QuietRejectHandler implements RejectedExecutionHandler {
    @Override
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
    }
}
