package com.evveza.common;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and density of the given context (the system's when it is null).
 */
public final class YYScreenUtil {

    private YYScreenUtil() {
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int getWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /** The density multiplier (1.0 at 160 dpi). */
    public static float getScreenDensityMu(Context context) {
        return getDisplayMetrics(context).density;
    }
}
