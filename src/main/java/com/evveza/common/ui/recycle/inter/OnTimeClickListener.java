package com.evveza.common.ui.recycle.inter;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a click coming less than 500 ms after the last one it passed on.
 */
public abstract class OnTimeClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 500L;
    private long lastClick;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < MIN_INTERVAL) {
            return;
        }
        lastClick = now;
        onTimeClick(v);
    }

    public abstract void onTimeClick(View v);
}
