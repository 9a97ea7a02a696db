// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): a scheduled job; i() cancels it if it has not run
package com.miui.zeus.landingpage.sdk;

import java.util.concurrent.Future;

public class uo0 {
    private final Future<?> future;

    public uo0(Future<?> future) {
        this.future = future;
    }

    /** Cancels the job (no effect once it has run). */
    public void i() {
        future.cancel(false);
    }
}
