// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): whether the user is a VIP (the app's UserSession)
package com.miui.zeus.landingpage.sdk;

import app.db.entity.UserSession;

public final class cr2 {
    private cr2() {
    }

    public static boolean Z0() {
        return UserSession.isVip();
    }
}
