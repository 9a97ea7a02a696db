package app.reader.core.ui.read.page.task;

import app.core.reader.ui.task.ReadTimeTaskManager;

/**
 * The read-time tasks the reading page shows. Before the benefit page opens (where tasks are
 * claimed), the held task list is let go, so the next read of it comes from the server.
 */
public final class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void reset() {
        ReadTimeTaskManager.getInstance().setReadTaskBean(null);
    }
}
