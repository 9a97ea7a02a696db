package app.log;

import com.evveza.adreader.activity.EvveZaApplication;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Where the log files live: day files are written to logDir (also the folder packed for upload,
 * packDir), and the packed zips wait in uploadDir (zipPath) until they are sent.
 */
public final class LogStore {

    private static volatile LogStore instance;
    private static final Map<String, Integer> DIR_STATES = new ConcurrentHashMap<>();

    public final File logDir;
    public final File packDir;
    public final File uploadDir;
    public final String zipPath;
    /** The day file now written to ("yyyy-MM-dd.txt"); set on the first write. */
    public volatile String fileName;

    LogStore(File root) {
        logDir = new File(root, "log");
        packDir = logDir;
        uploadDir = new File(root, "upload");
        zipPath = uploadDir.getPath();
    }

    public static LogStore getInstance() {
        if (instance == null) {
            synchronized (LogStore.class) {
                if (instance == null) {
                    instance = new LogStore(new File(EvveZaApplication.getContext().getFilesDir(), "app_log"));
                }
            }
        }
        return instance;
    }

    /** Makes sure the folder exists before it is used, and records what it is used for. */
    public static void setDirState(File dir, int state) {
        if (dir == null) {
            return;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        DIR_STATES.put(dir.getPath(), state);
    }
}
