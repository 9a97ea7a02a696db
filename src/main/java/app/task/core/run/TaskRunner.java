package app.task.core.run;

import com.lrz.coroutine.Dispatcher;

import sdk.task.core.executor.AsyncExecutor;
import sdk.task.core.schedule.Cancelable;

/**
 * Runs a task on a dispatcher's thread (AsyncExecutor).
 */
public final class TaskRunner {
    private TaskRunner() {
    }

    public static Cancelable launch(Dispatcher dispatcher, Runnable task) {
        return AsyncExecutor.launch(dispatcher, task);
    }
}
