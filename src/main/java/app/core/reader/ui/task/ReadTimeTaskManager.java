package app.core.reader.ui.task;

import com.evveza.adreader.bean.read.ReadTaskBean;

import app.duration.ReadDurationManager;

/**
 * The read-time tasks of the welfare page: the task list the server sent last, and today's reading
 * time the tasks are measured against.
 */
public class ReadTimeTaskManager {
    private static final ReadTimeTaskManager INSTANCE = new ReadTimeTaskManager();
    private volatile ReadTaskBean readTaskBean;

    public static ReadTimeTaskManager getInstance() {
        return INSTANCE;
    }

    public void setReadTaskBean(ReadTaskBean bean) {
        this.readTaskBean = bean;
    }

    public ReadTaskBean getReadTaskBean() {
        return readTaskBean;
    }

    public boolean hasReadTask() {
        return readTaskBean != null && readTaskBean.getReadAge() != null && readTaskBean.getReadAge().getList() != null;
    }

    /** Seconds read today. */
    public int getDailyReadAge() {
        return ReadDurationManager.getInstance().getTodayReadSeconds();
    }
}
