/*
 * Any Throwable from submission is caught, so the main-thread callback never fails.
 */
package app.log;

/**
 * ExecuteTask类由主线程 Handler 延时回调，
 * 回调时将上传任务提交到 `LogExecutors` 的线程池执行。
 */
public final class ExecuteTask implements Runnable {

    public final Runnable task;

    public ExecuteTask(UploadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // The cast holds because the only constructor accepts an UploadTask.
        UploadTask uploadTask = (UploadTask) this.task;
        try {
            LogExecutors.executor.execute(uploadTask);
        } catch (Throwable e) {
        }
    }
}
