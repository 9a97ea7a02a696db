// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): the reading timer's current session (the app's ReadTimer)
package com.miui.zeus.landingpage.sdk;

import app.reader.core.read.page.ReadTimer;

public final class eu3 {
    private static final eu3 INSTANCE = new eu3();

    private eu3() {
    }

    public static eu3 b() {
        return INSTANCE;
    }

    /** Seconds counted in the current reading session, not yet saved. */
    public int a() {
        return (int) ReadTimer.getInstance().getSessionSeconds();
    }
}
