/*
 * Drains the LogBatcher queue on a LogThreadPools thread as the loop started by EnqueueTask,
 * passing each bean to flushEvents with true, in queue order.
 */
package app.log;

import com.alimm.tanx.core.log.LogBean;
import com.alimm.tanx.core.utils.LogUtils;

/**
 * LogWriterLoop类是一个循环任务类，主要用于循环从阻塞队列中提取日志数据。
 * <p>
 * 在Run方法中，首先设置sending为true，然后开启循环，从阻塞队列中take数据并写入；
 * 取到null时结束循环，出现异常时将sending置为false。
 */
public final class LogWriterLoop implements Runnable {

    // 日志批量写入器，持有阻塞队列
    public final LogBatcher writer;

    public LogWriterLoop(LogBatcher writer) {
        this.writer = writer;
    }

    @Override
    public final void run() {
        try {
            // 开启循环
            writer.sending = true;
            while (true) {
                // 从阻塞队列中取数据(阻塞等待)
                LogBean data = (LogBean) writer.queue.take();
                if (data == null) {
                    return;
                }
                // 日志数据写到文件中
                LogBatcher.flushEvents(writer, true, data);
            }
        } catch (Exception e) {
            // An interrupted take or a failure in flushEvents ends the loop here; clearing sending
            // lets the next EnqueueTask start a new loop.
            LogUtils.getStackTraceMessage(e);
            // 异常情况下，将标志位置为false
            writer.sending = false;
        }
    }
}
