package com.elravo.sdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels; 0 without a context.
 */
public class DeviceUtils {

    public static int getDeviceWidth(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
