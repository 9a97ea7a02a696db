// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): reading settings and today's saved reading time (the app's ReadSettingManager and ReadDurationManager)
package com.miui.zeus.landingpage.sdk;

import com.evveza.adreader.bean.app.ReadSettingInfo;

import app.bookstore.exchange.ReadSettingManager;
import app.duration.ReadDurationManager;

public final class sq3 {
    private static final sq3 INSTANCE = new sq3();

    private sq3() {
    }

    public static sq3 g() {
        return INSTANCE;
    }

    /** Seconds read today, as saved. */
    public int d() {
        return ReadDurationManager.getInstance().getTodayReadSeconds();
    }

    public ReadSettingInfo i() {
        return ReadSettingManager.getInstance().getReadSettingInfo();
    }
}
