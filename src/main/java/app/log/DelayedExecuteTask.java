/*
 * Runs on the main-thread Handler when a delayed log switch request comes due and moves it onto
 * the LogValve pool.
 */
package app.log;

public final class DelayedExecuteTask implements Runnable {

    public final Runnable task;

    public DelayedExecuteTask(LogSwitchRequestTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // The cast holds because the only constructor accepts a LogSwitchRequestTask.
        LogSwitchRequestTask requestTask = (LogSwitchRequestTask) this.task;
        try {
            LogValve.executor.execute(requestTask);
        } catch (Throwable e) {
        }
    }
}
