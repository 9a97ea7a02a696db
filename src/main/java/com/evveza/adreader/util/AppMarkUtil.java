package com.evveza.adreader.util;

import android.content.Context;

/**
 * The system's update mark (see {@link DeviceMarkUtil}).
 */
public final class AppMarkUtil {

    private AppMarkUtil() {
    }

    public static String getUpdateMark(Context context) {
        return DeviceMarkUtil.getUpdateMark(context);
    }
}
