/*
 * Names LogExecutors pool threads with a prefix and a shared counter that rises by one per thread.
 */
package app.log;

import java.util.concurrent.ThreadFactory;

public final class CacheThreadFactory implements ThreadFactory {

    @Override
    public final Thread newThread(Runnable run) {
        return new Thread(run, "CacheThreadPool-" + LogExecutors.threadCount++);
    }
}
