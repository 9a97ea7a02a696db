// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): the app's context, OAID and VIP state (the app's app.ad.core.AppContext)
package com.miui.zeus.landingpage.sdk;

import android.content.Context;

import app.ad.core.AppContext;

public final class tz0 {
    private tz0() {
    }

    public static Context getContext() {
        return AppContext.getContext();
    }

    /** The device's OAID. */
    public static String A() {
        return AppContext.getOaid();
    }

    /** Whether the user is a VIP. */
    public static boolean x0() {
        return AppContext.isVip();
    }
}
