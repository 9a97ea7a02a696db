// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): event tracking (the app's StatTracker)
package com.miui.zeus.landingpage.sdk;

import java.util.Map;

import app.db.entity.StatTracker;

public final class zq2 {
    private static final zq2 INSTANCE = new zq2();

    private zq2() {
    }

    public static zq2 M() {
        return INSTANCE;
    }

    /** Reports the event key with its action and parameters. */
    public void m(String key, String action, Map params) {
        StatTracker.getInstance().report(key, action, params);
    }
}
