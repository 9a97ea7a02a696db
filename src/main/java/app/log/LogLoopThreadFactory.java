/*
 * Names LogValve pool threads with a prefix and LogValve's counter, which rises by one per thread.
 */
package app.log;

import java.util.concurrent.ThreadFactory;

public final class LogLoopThreadFactory implements ThreadFactory {

    @Override
    public final Thread newThread(Runnable run) {
        return new Thread(run, "LogLoopThreadPool-" + LogValve.threadCount++);
    }
}
