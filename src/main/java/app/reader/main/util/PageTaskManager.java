package app.reader.main.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Work a page leaves until it is shown (for example a dialog that arrived while it was hidden):
 * queued with post(), run a moment after the page comes back.
 */
public class PageTaskManager {
    private static final PageTaskManager INSTANCE = new PageTaskManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> tasks = new ArrayList<>();

    public static PageTaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized void post(Runnable task) {
        tasks.add(task);
    }

    public void runDelayed(Activity activity, long delayMillis) {
        handler.postDelayed(() -> {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            List<Runnable> due;
            synchronized (this) {
                due = new ArrayList<>(tasks);
                tasks.clear();
            }
            for (Runnable task : due) {
                task.run();
            }
        }, delayMillis);
    }
}
