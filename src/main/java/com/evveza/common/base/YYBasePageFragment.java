package com.evveza.common.base;

import android.os.SystemClock;

/**
 * A main-screen tab page: besides loading lazily, it is told through fragmentShow how long it
 * was away each time it is shown again.
 */
public abstract class YYBasePageFragment extends BasePageFragment {

    private long hiddenAt;

    /** The page is shown again after leaveTime milliseconds away. */
    public void fragmentShow(long leaveTime) {
        hiddenAt = 0;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            hiddenAt = SystemClock.elapsedRealtime();
        } else if (hiddenAt > 0) {
            fragmentShow(SystemClock.elapsedRealtime() - hiddenAt);
        }
    }
}
