/*
 * Shared executor that runs tasks on at most four named background threads.
 */
package app.thread;

import com.alimm.tanx.core.utils.LogUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class AdThreadPool {
	public static long threadCounter;
	public static final ThreadPoolExecutor executor;

	public static void execute(Runnable runnable) {
		try {
			executor.execute(runnable);
		} catch (Throwable th) {
			LogUtils.d("AdThreadPoolExecutor", "post exception", th);
		}
	}

	static {
		// Tasks wait in a 100-slot queue served by one worker; only a full queue adds more
		// threads, up to four, after which tasks are dropped; idle threads end after 60 seconds.
		executor = new ThreadPoolExecutor(0, 4, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(100), new NamedThreadFactory());
		executor.allowCoreThreadTimeOut(true);
		executor.setRejectedExecutionHandler(new DiscardRejectedHandler());
	}
}
