/*
 * Front end of the logging flow, kept as a single instance built on first use. Each write wraps
 * its items into a LogBean and queues it through EnqueueTask, but only while the switch bean's
 * write flag is on. The first such write with no request pending schedules a LogSwitchRequestTask,
 * whose callback either reschedules it or installs the returned bean and calls uploadLog.
 * uploadLog turns writing off, flushes the batcher, packs the logs into a dated zip when the log
 * directory holds files, and posts an UploadTask 10 seconds later.
 */
package app.log;

import android.os.Handler;
import android.os.Looper;

import com.alimm.tanx.core.ad.bean.LogSwitchBean;
import com.alimm.tanx.core.log.ILog;
import com.alimm.tanx.core.log.LogBean;
import com.alimm.tanx.core.log.LogItemBean;
import com.alimm.tanx.core.utils.FileUtils;
import com.alimm.tanx.core.utils.LogUtils;
import com.alimm.tanx.core.utils.ZipUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;

public final class LogManager implements ILog {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile LogManager instance;
    /**
     * Set to 2000 in the constructor, so scheduleLogSwitchRequest always takes the delayed Handler
     * branch.
     */
    public final int delayMillis;
    /**
     * True from the first write until a switch response that allows upload; while it is true,
     * writes schedule no further request.
     */
    public volatile boolean uploading;
    public volatile LogSwitchBean switchBean = new LogSwitchBean();

    /**
     * 单例
     */
    public static LogManager getInstance() {
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }

        return instance;
    }

    public LogManager() {
        // 读取静态字段，触发 LogValve 的类初始化
        long threadCount = LogValve.threadCount;
        this.uploading = false;
        this.delayMillis = 2000;
    }

    /**
     * 请求是否写日志以及上传
     */
    public final void scheduleLogSwitchRequest() {
        LogSwitchRequestTask task = new LogSwitchRequestTask(this);
        final int delay = this.delayMillis;
        // Zero runs the request at once on the LogValve pool, a positive value waits on the main
        // thread first, and a negative value submits nothing.
        if (delay == 0) {
            try {
                LogValve.executor.execute(task);
            } catch (Throwable e) {
            }
        } else if (delay > 0) {
            if (LogValve.mainHandler == null) {
                LogValve.mainHandler = new Handler(Looper.getMainLooper());
            }
            // With 2000, the request fires about 2 s later on the main looper, and
            // DelayedExecuteTask then moves it onto the LogValve pool.
            LogValve.mainHandler.postDelayed(new DelayedExecuteTask(task), (long) delay);
        } else {
            ThreadPoolExecutor executor = LogValve.executor;
        }
    }

    @Override
    public final void uploadLog() {
        if (this.switchBean != null) {
            // With the write flag off, write calls return early for as long as this bean stays
            // installed.
            this.switchBean.logWriteSwitch = false;
        }

        // 提交刷新日志缓冲的任务
        LogBatcher logWriter = LogBatcher.getInstance();
        // The flush is only submitted; nothing waits for it before the directory is listed and
        // packed below.
        TaskExecutor.execute(new LogFlushTask(logWriter));

        // 上传日志
        LogStore logStore = LogStore.getInstance();
        try {
            File logDir = logStore.logDir;
            List<File> files;
            // A null logDir, a null listing and an empty directory all lead to the else branch
            // below.
            if (logDir == null) {
                files = null;
            } else {
                File[] array = logDir.listFiles();
                ArrayList<File> list = new ArrayList<>();
                if (array != null && array.length > 0) {
                    for (int i = 0; i < array.length; i++) {
                        list.add(array[i]);
                    }
                }
                files = list;
            }
            if (files != null && files.size() > 0) {
                LogStore.setDirState(logStore.uploadDir, 3);
                // The zip is named by the current local date as yyyy-MM-dd, so two uploads on the
                // same day target the same file name.
                ZipUtils.zipFolder(logStore.packDir,
                        logStore.zipPath + "/" + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        .format(Long.valueOf(System.currentTimeMillis())) + ".zip");
                LogStore.setDirState(logStore.uploadDir, 3);
                FileUtils.delete(logStore.packDir);
                UploadTask uploadTask = new UploadTask(logStore);
                if (LogExecutors.mainHandler == null) {
                    LogExecutors.mainHandler = new Handler(Looper.getMainLooper());
                }
                // Both branches post the same upload after 10000 ms; they differ only in whether
                // the pack directory is zipped and deleted first.
                LogExecutors.mainHandler.postDelayed(new ExecuteTask(uploadTask), 10000);
            } else {
                LogStore.setDirState(logStore.uploadDir, 3);
                UploadTask uploadTask = new UploadTask(logStore);
                if (LogExecutors.mainHandler == null) {
                    LogExecutors.mainHandler = new Handler(Looper.getMainLooper());
                }
                LogExecutors.mainHandler.postDelayed(new ExecuteTask(uploadTask), 10000);
            }
        } catch (Exception e) {
            // A throw before the post means this call schedules no upload.
            LogUtils.getStackTraceMessage(e);
        }
    }

    @Override
    public final void write(LogItemBean logItem) {
        if (switchBean == null) {
            switchBean = new LogSwitchBean();
        }

        // Checked here as well, so no list is built while writing is off.
        if (!switchBean.logWriteSwitch) {
            return;
        }

        ArrayList<LogItemBean> items = new ArrayList<>();
        items.add(logItem);
        write(items);
    }

    @Override
    public final void write(String adSlotId, String eventType, String logMessage) {
        if (switchBean == null) {
            switchBean = new LogSwitchBean();
        }

        if (!switchBean.logWriteSwitch) {
            return;
        }

        // The constructor receives eventType before adSlotId, the reverse of this method's
        // parameter order.
        LogItemBean item = new LogItemBean(eventType, adSlotId, logMessage);
        ArrayList<LogItemBean> items = new ArrayList<>();
        items.add(item);
        write(items);
    }

    @Override
    public final void write(List<LogItemBean> logItems) {
        if (switchBean == null) {
            switchBean = new LogSwitchBean();
        }

        if (!switchBean.logWriteSwitch) {
            return;
        }

        // Synchronized so that concurrent first writes schedule only one switch request.
        synchronized (this) {
            // 尚未请求时，发起日志上传开关请求
            if (!this.uploading) {
                this.uploading = true;
                this.scheduleLogSwitchRequest();
            }
        }

        // 将日志放入写入队列
        LogBatcher logWriter = LogBatcher.getInstance();
        LogBean logBean = new LogBean(logItems);
        // If TaskExecutor is saturated, QuietRejectHandler drops this batch without an error.
        TaskExecutor.execute(new EnqueueTask(logWriter, logBean));
    }
}
