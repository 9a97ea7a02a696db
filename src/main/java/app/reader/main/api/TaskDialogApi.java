package app.reader.main.api;

import app.base.core.task.AsyncRequest;

/**
 * The read-time task dialogs' requests: the task config, today's tasks and claiming a reward.
 */
public final class TaskDialogApi {
    private TaskDialogApi() {
    }

    public static AsyncRequest taskConfigTask(MainDialogApi api, boolean refresh) {
        return DialogRequests.path("/read/task/config", "refresh", DialogRequests.flag(refresh));
    }

    public static AsyncRequest taskListTask(MainDialogApi api) {
        return DialogRequests.path("/task/readTime");
    }

    public static AsyncRequest taskRewardTask(MainDialogApi api) {
        return DialogRequests.path("/task/readTime/reward");
    }
}
