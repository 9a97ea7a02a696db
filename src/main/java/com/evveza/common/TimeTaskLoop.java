package com.evveza.common;

import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;

/**
 * A once-a-minute loop on the main thread for time limits. While an adolescent listener is set,
 * it is called when 40 minutes of use have passed since the last call, and every minute between
 * 22:00 and 06:00 (the rest hours); the listener decides what to ask.
 */
public final class TimeTaskLoop {

    public interface TaskListener {
        void onTask();
    }

    static final long TICK_MILLIS = 60_000L;
    static final int USE_LIMIT_MINUTES = 40;

    private static final TimeTaskLoop INSTANCE = new TimeTaskLoop();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TaskListener adolescentListener;
    private int minutesUsed;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            TaskListener listener = adolescentListener;
            if (listener == null) {
                return;
            }
            minutesUsed++;
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            boolean restHours = hour >= 22 || hour < 6;
            if (restHours || minutesUsed >= USE_LIMIT_MINUTES) {
                minutesUsed = 0;
                listener.onTask();
            }
            handler.postDelayed(this, TICK_MILLIS);
        }
    };

    private TimeTaskLoop() {
    }

    public static TimeTaskLoop getInstance() {
        return INSTANCE;
    }

    /** Starts the loop for this listener; null stops it. */
    public void setAdolescentListener(TaskListener listener) {
        handler.removeCallbacks(tick);
        adolescentListener = listener;
        if (listener != null) {
            handler.postDelayed(tick, TICK_MILLIS);
        }
    }
}
