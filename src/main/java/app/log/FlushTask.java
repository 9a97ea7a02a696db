/*
 * Calls LogBatcher.flushEvents on the writer with the false flag and no bean, the same body as
 * LogFlushTask.
 */
package app.log;

/**
 * FlushTask类用于批量写入日志任务。
 */
public final class FlushTask implements Runnable {
    // 日志批量写入器，持有阻塞队列
    public final LogBatcher writer;

    public FlushTask(LogBatcher writer) {
        this.writer = writer;
    }

    @Override
    public final void run() {
        LogBatcher.flushEvents(writer, false, null);
    }
}
