package com.evveza.common;

import android.os.SystemClock;
import android.view.View;

/**
 * Drops repeated clicks: a click that comes too soon after the previous one is a double click.
 */
public final class ClickUtil {

    private static long lastClickTime;
    private static int lastViewId = View.NO_ID;
    private static long lastOneSecondTime;
    private static long last50Time;

    private ClickUtil() {
    }

    private static boolean tooSoon(long last, long now, long window) {
        return last > 0 && now - last >= 0 && now - last < window;
    }

    /** True when any click came less than 500 ms ago. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = tooSoon(lastClickTime, now, 500);
        lastClickTime = now;
        return fast;
    }

    /** True when the same view was clicked less than 500 ms ago. */
    public static synchronized boolean isFastDoubleClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = viewId == lastViewId && tooSoon(lastClickTime, now, 500);
        lastViewId = viewId;
        lastClickTime = now;
        return fast;
    }

    public static synchronized boolean isFastDoubleClickOneSecond() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = tooSoon(lastOneSecondTime, now, 1000);
        lastOneSecondTime = now;
        return fast;
    }

    public static synchronized boolean isFastDoubleClick50() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = tooSoon(last50Time, now, 50);
        last50Time = now;
        return fast;
    }

    /** Passes on a click unless it is a double click of the same view. */
    public static class CheckDoubleClickListener implements View.OnClickListener {
        private final View.OnClickListener listener;

        public CheckDoubleClickListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (!isFastDoubleClick(v.getId())) {
                listener.onClick(v);
            }
        }
    }
}
