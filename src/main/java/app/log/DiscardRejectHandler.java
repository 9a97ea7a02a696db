/*
 * The empty body neither runs the rejected task nor throws, so a saturated pool loses the task
 * without any signal.
 */
package app.log;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 拒绝策略：被拒绝的任务直接丢弃，不做任何处理。
 */
public final class DiscardRejectHandler implements RejectedExecutionHandler {
    @Override
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
    }
}
