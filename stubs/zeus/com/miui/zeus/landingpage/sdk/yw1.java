// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): the web user agent the ad requests send (the app's adsdk.core.common.device.SystemInfo)
package com.miui.zeus.landingpage.sdk;

import adsdk.core.common.device.SystemInfo;

public final class yw1 {
    private yw1() {
    }

    public static String a() {
        return SystemInfo.getUa();
    }
}
