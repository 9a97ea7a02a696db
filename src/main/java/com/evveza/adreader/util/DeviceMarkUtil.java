package com.evveza.adreader.util;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * The device marks some ad requests carry: the update mark (when the system was last updated:
 * the system folder's modification time, else the build time, in seconds) and the upgrade mark
 * (the system's version and build).
 */
public final class DeviceMarkUtil {

    private DeviceMarkUtil() {
    }

    public static String getUpdateMark(Context context) {
        long millis = new File("/system/build.prop").lastModified();
        if (millis <= 0) {
            millis = Build.TIME;
        }
        return String.valueOf(millis / 1000L);
    }

    public static String getUpgradeMark(Context context) {
        return "Android " + Build.VERSION.RELEASE + "_" + Build.DISPLAY;
    }
}
