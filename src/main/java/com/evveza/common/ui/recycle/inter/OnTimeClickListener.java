package com.evveza.common.ui.recycle.inter;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a click coming less than 500 ms (or the given interval) after the
 * last one it passed on.
 */
public abstract class OnTimeClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 500L;
    private final long minInterval;
    private long lastClick;

    public OnTimeClickListener() {
        this(MIN_INTERVAL);
    }

    /** Ignores a click coming less than minInterval ms after the last one passed on. */
    public OnTimeClickListener(long minInterval) {
        this.minInterval = minInterval;
    }

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < minInterval) {
            return;
        }
        lastClick = now;
        onTimeClick(v);
    }

    public abstract void onTimeClick(View v);
}
