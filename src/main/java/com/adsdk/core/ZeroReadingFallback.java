/*
 * Stands in for a real reading by reporting zeros on all three axes to the SensorWatcher's
 * callback, if one is set, then destroys the watcher.
 */
package com.adsdk.core;

public final class ZeroReadingFallback implements Runnable {
    public final SensorWatcher outer;

    public ZeroReadingFallback(SensorWatcher watcher) {
        super();
        this.outer = watcher;
    }

    public final void run() {
        if (this.outer.callback != null) {
            this.outer.callback.onValues(0.0f, 0.0f, 0.0f);
        }
        this.outer.destroy();
    }
}
