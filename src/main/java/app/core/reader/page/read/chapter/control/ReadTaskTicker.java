package app.core.reader.page.read.chapter.control;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.reader.core.read.page.ReadTimer;

/**
 * Ticks the read-time task of the reading screen: every TICK_SECONDS of counted reading (see
 * ReadTimer: page turns keep it counting, idling or leaving stops it) the listener gets the
 * seconds read. It stops by itself once the screen finishes.
 */
public class ReadTaskTicker {
    public static final int TICK_SECONDS = 5;

    public interface Listener {
        int bookId();

        int chapterId();

        void onTickForReadTask(int mTickInterval);
    }

    private final Context context;
    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (isFinished()) {
                running = false;
                return;
            }
            if (ReadTimer.getInstance().isCounting()) {
                listener.onTickForReadTask(TICK_SECONDS);
            }
            handler.postDelayed(this, TICK_SECONDS * 1000L);
        }
    };

    public ReadTaskTicker(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The book's chapters are loaded: reading starts counting from the shown page. */
    public void load() {
        turnNextPage();
        start();
    }

    public void refresh() {
        load();
    }

    public void resume() {
        start();
    }

    /** A page was turned: the reader is active on the listener's book and chapter. */
    public void turnNextPage() {
        ReadTimer.getInstance().onPageShow(listener.bookId(), listener.chapterId());
    }

    private void start() {
        if (running) {
            return;
        }
        running = true;
        handler.postDelayed(tick, TICK_SECONDS * 1000L);
    }

    private boolean isFinished() {
        return context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }
}
