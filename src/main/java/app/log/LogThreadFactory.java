/*
 * Names each new thread "LogThreadPool-" plus the current TaskExecutor.taskCount, then increments
 * that shared counter.
 */
package app.log;

import java.util.concurrent.ThreadFactory;

public final class LogThreadFactory implements ThreadFactory {

    @Override
    public final Thread newThread(Runnable r) {
        return new Thread(r, "LogThreadPool-" + TaskExecutor.taskCount++);
    }
}
