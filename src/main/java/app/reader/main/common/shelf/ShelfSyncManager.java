package app.reader.main.common.shelf;

import android.os.Handler;
import android.os.Looper;

/**
 * Sends shelf changes to the cloud shelf a moment after they happen, so quick changes go in one
 * request; release() drops a sync still waiting.
 */
public class ShelfSyncManager {
    private static final long DELAY_MS = 3000L;
    private static final ShelfSyncManager INSTANCE = new ShelfSyncManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public static ShelfSyncManager getInstance() {
        return INSTANCE;
    }

    public synchronized void schedule(Runnable sync) {
        if (pending != null) {
            handler.removeCallbacks(pending);
        }
        pending = () -> {
            synchronized (ShelfSyncManager.this) {
                pending = null;
            }
            sync.run();
        };
        handler.postDelayed(pending, DELAY_MS);
    }

    public synchronized void release() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
