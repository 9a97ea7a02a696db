/*
 * Submitted by LogManager.uploadLog through TaskExecutor; it calls flushEvents with false and no
 * bean, like FlushTask.
 */
package app.log;

/**
 * LogFlushTask类用于批量写入日志任务。
 *
 * 持有的 writer 为日志批量写入器。
 */
public final class LogFlushTask implements Runnable {

    public final LogBatcher writer;

    public LogFlushTask(LogBatcher writer) {
        this.writer = writer;
    }

    @Override
    public final void run() {
        LogBatcher.flushEvents(writer, false, null);
    }
}
