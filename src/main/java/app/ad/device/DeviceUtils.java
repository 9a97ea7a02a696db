package app.ad.device;

import android.content.Context;
import android.os.PowerManager;

/**
 * Device state checks for ad events.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * True when the screen is on, so an ad attached now can be seen.
     */
    public static boolean check(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }
}
