package app.reader.core.util;

import android.content.res.Resources;

/**
 * dp to px on the device's screen.
 */
public final class DisplayUtil {
    private DisplayUtil() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
