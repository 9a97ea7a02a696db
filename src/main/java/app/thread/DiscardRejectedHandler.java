/*
 * Drops each rejected task without logging or throwing, so the submitter never learns it was not
 * run.
 */
package app.thread;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class DiscardRejectedHandler implements RejectedExecutionHandler {
	@Override
	public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
		// rejected tasks are silently dropped
	}
}
