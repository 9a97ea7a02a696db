package com.evveza.adreader.util;

import android.content.Context;

/**
 * The system's upgrade mark (see {@link DeviceMarkUtil}).
 */
public final class DeviceInfoUtil {

    private DeviceInfoUtil() {
    }

    public static String getUpgradeMark(Context context) {
        return DeviceMarkUtil.getUpgradeMark(context);
    }
}
