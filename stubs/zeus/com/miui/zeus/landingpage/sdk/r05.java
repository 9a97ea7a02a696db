// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): the app's run mode and agreement state (the app's app.cache.UserSettings)
package com.miui.zeus.landingpage.sdk;

import app.cache.UserSettings;

public final class r05 {
    public static final r05 a = new r05();

    private r05() {
    }

    /** The running mode (1 normal; 2, 3 and 4 the app's reduced modes). */
    public int c() {
        return UserSettings.INSTANCE.getRunningMode();
    }

    /** True once the user accepted the agreement and privacy policy. */
    public boolean f() {
        return Boolean.TRUE.equals(UserSettings.INSTANCE.getAgreementAccepted());
    }
}
