// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): the installed apps an ad partner asks about (the app's ad.popup.AppListMatcher)
package com.miui.zeus.landingpage.sdk;

import java.util.List;

import ad.popup.AppListMatcher;

public final class sq1 {
    private static final sq1 INSTANCE = new sq1();

    private sq1() {
    }

    public static sq1 a() {
        return INSTANCE;
    }

    /** The installed packages that match the partner's list. */
    public List<String> b(String cp) {
        return AppListMatcher.getInstance().loadMatchedApps(cp);
    }
}
