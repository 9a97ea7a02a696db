/*
 * Names threads AdThread-0, AdThread-1 and so on, reading and then advancing AdThreadPool's shared
 * threadCounter.
 */
package app.thread;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
	public NamedThreadFactory() {
	}

	@Override
	public Thread newThread(Runnable runnable) {
		return new Thread(runnable, "AdThread-" + AdThreadPool.threadCounter++);
	}
}
