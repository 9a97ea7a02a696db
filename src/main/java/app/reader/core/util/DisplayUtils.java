package app.reader.core.util;

import android.content.Context;

/**
 * dp to px for a context's screen.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
