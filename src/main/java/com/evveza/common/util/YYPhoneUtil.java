package com.evveza.common.util;

import android.content.Context;
import android.os.Build;

import app.common.env.device.UserAgentUtil;

/**
 * The phone's maker and user agent.
 */
public final class YYPhoneUtil {

    private YYPhoneUtil() {
    }

    private static boolean maker(String name) {
        return name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND);
    }

    /** An HONOR phone (made apart from Huawei, with its own id service). */
    public static boolean isNewHonor() {
        return maker("HONOR");
    }

    public static boolean isHuaWei() {
        return maker("HUAWEI");
    }

    /** The user agent the app's requests send; the running mode does not change it. */
    public static String getUserAgent(Context context, int runningMode) {
        return UserAgentUtil.getUa();
    }
}
