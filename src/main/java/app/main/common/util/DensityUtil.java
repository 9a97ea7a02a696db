package app.main.common.util;

import android.content.res.Resources;

/**
 * dp to pixels on the device's screen.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
