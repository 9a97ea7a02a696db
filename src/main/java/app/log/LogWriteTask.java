/*
 * Appends one LogBean to the day file in the store's log directory; the file name is kept on the
 * shared LogStore and is set by the first write.
 */
package app.log;

import android.text.TextUtils;

import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.log.LogBean;
import com.alimm.tanx.core.utils.FileUtil;
import com.alimm.tanx.core.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * LogWriteTask类用于将日志写入文件的任务。
 * 在 `run` 方法中，获取日志目录的路径，如果存储文件名为空，则使用当前日期作为文件名，
 * 然后在日志目录中获取或创建该文件，并将 `logBean` 的内容追加到文件中。
 */
public final class LogWriteTask implements Runnable {

    public final LogStore logStore;
    public final LogBean logBean;

    public LogWriteTask(LogStore logStore, LogBean logBean) {
        this.logStore = logStore;
        this.logBean = logBean;
    }

    @Override
    public final void run() {
        LogStore.setDirState(logStore.logDir, 100);
        // logDir is used without a null check, so the store must have it set before this task
        // runs.
        String fileDirPath = logStore.logDir.getPath();

        // Once set, the name is reused, so later writes go to the same file for as long as this
        // LogStore keeps it, even after the date changes.
        if (TextUtils.isEmpty(logStore.fileName)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String date = sdf.format(System.currentTimeMillis());
            logStore.fileName = date + ".txt";
        }

        File logFile = FileUtil.getAndCreateFile(fileDirPath, logStore.fileName);
        FileUtils.saveAndAppendStr2File(TanxCoreSdk.getApplication(), logFile, logBean);
    }
}
