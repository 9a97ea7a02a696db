package app.sdk.base.util;

import app.common.env.device.UserAgentUtil;

/** The user agent the ad SDK's requests send (the device's HTTP agent). */
public final class UserAgentHelper {

    private UserAgentHelper() {
    }

    public static String getUa() {
        return UserAgentUtil.getUa();
    }
}
