/*
 * Buffers log beans into one shared pending bean and posts it to FileThreadPool as a LogWriteTask
 * for LogStore. The batcher comes from getInstance, and flushEvents locks on it, so merging,
 * posting and clearing pendingBean happen under one monitor. After each post, pendingBean is set
 * to null inside that same lock.
 */
package app.log;

import com.alimm.tanx.core.log.LogBean;
import com.alimm.tanx.core.log.LogItemBean;
import com.alimm.tanx.core.orange.OrangeManager;
import com.alimm.tanx.core.ut.core.thread.FileThreadPool;
import com.alimm.tanx.core.utils.LogUtils;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LogBatcher {
    public static volatile LogBatcher instance;
    public volatile LinkedBlockingQueue queue = new LinkedBlockingQueue(1000);
    public volatile boolean sending = false;
    public volatile AtomicBoolean uploading = new AtomicBoolean(false);
    public volatile LogBean pendingBean = null;

    public static LogBatcher getInstance() {
        // Double-checked locking, where the volatile field lets the inner null check see a fully
        // built instance.
        if (instance == null) {
            synchronized (LogBatcher.class) {
                if (instance == null) {
                    instance = new LogBatcher();
                }
            }
        }
        return instance;
    }

    // Collects events into the pending bean and hands it to the log store once the
    // configured maximum count (30 by default) is reached, an upload is running, or
    // when called with required == false.
    public static void flushEvents(LogBatcher batcher, boolean required, LogBean bean) {
        synchronized (batcher) {
            try {
                if (required) {
                    if (bean == null) {
                        return;
                    }
                    List<LogItemBean> events = bean.events;
                    if (events == null || events.size() <= 0) {
                        return;
                    }
                    // The first bean becomes the pending bean itself, so later events are appended
                    // to that bean's own events list.
                    if (batcher.pendingBean == null) {
                        batcher.pendingBean = bean;
                    } else {
                        batcher.pendingBean.events.addAll(bean.events);
                    }
                    // While an upload is running, the count threshold is skipped and the merged
                    // batch is posted at once.
                    if (!batcher.uploading.get()) {
                        int size2 = batcher.pendingBean.events.size();
                        int utUploadMaxCount = OrangeManager.getInstance().getUtUploadMaxCount();
                        // A configured count of -1 means 30. For example, 25 pending plus 10 new
                        // gives 35, which reaches 30 and is posted.
                        if (size2 < (utUploadMaxCount == -1 ? 30 : utUploadMaxCount)) {
                            return;
                        }
                    }
                    if (batcher.pendingBean != null) {
                        FileThreadPool.post(new LogWriteTask(LogStore.getInstance(), batcher.pendingBean));
                        batcher.pendingBean = null;
                    }
                } else {
                    if (batcher.pendingBean != null) {
                        FileThreadPool.post(new LogWriteTask(LogStore.getInstance(), batcher.pendingBean));
                        batcher.pendingBean = null;
                    }
                }
            } catch (Exception e) {
                // The exception is only turned into a stack trace message, and pendingBean keeps
                // whatever state it had when the failure happened.
                LogUtils.getStackTraceMessage(e);
            }
        }
    }
}
