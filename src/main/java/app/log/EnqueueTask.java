/*
 * Runs on TaskExecutor, puts one batch on the LogBatcher queue and starts a drain loop on
 * LogThreadPools if none is running. The sending flag is tested and set under the writer's
 * monitor, so two enqueues racing on the flag cannot both start a LogWriterLoop.
 */
package app.log;

import com.alimm.tanx.core.log.LogBean;
import com.alimm.tanx.core.utils.LogUtils;

/**
 * EnqueueTask类是一个任务类，用于将日志数据放入阻塞队列中。
 * <p>
 * 该类的构造方法接收LogBatcher和LogBean作为参数，通过将logBean放入阻塞队列中来实现将日志数据放入队列的功能。
 */
public final class EnqueueTask implements Runnable {

    // 日志批量写入器，持有阻塞队列
    public final LogBatcher writer;

    public final LogBean logBean;

    public EnqueueTask(LogBatcher logWriter, LogBean logBean) {
        writer = logWriter;
        this.logBean = logBean;
    }

    @Override
    public final void run() {
        try {
            if (logBean != null) {
                // 将数据写入到阻塞队列中；
                writer.queue.put(logBean);
                // The loop that drains the queue is started by the first bean.
                synchronized (writer) {
                    // The bean is queued before this check, so a loop started here finds it
                    // already waiting.
                    if (!writer.sending) {
                        writer.sending = true;
                        LogThreadPools.executor.execute(new LogWriterLoop(writer));
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.getStackTraceMessage(e);
        }
    }
}
