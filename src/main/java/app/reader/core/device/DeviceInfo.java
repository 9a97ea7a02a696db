package app.reader.core.device;

import android.os.Build;

import app.common.env.device.UserAgentUtil;

/**
 * The device facts the open API requests send: the user agent and the ROM's version.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getUa() {
        return UserAgentUtil.getUa();
    }

    /** The ROM's build name (Build.DISPLAY). */
    public static String getRomVersion() {
        return Build.DISPLAY == null ? "" : Build.DISPLAY;
    }
}
