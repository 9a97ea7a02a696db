package com.evveza.adreader.util;

import android.content.Context;

/**
 * The system's update mark (see {@link DeviceMarkUtil}).
 */
public final class AppUtil {

    private AppUtil() {
    }

    public static String getUpdateMark(Context context) {
        return DeviceMarkUtil.getUpdateMark(context);
    }
}
