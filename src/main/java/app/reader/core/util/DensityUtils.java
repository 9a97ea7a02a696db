package app.reader.core.util;

import android.content.res.Resources;

/**
 * Converts between dp and px with the screen density.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
