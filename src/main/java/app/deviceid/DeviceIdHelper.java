/*
 * Creates one shared helper that tries to obtain an id provider and otherwise a notification
 * manager. The JVM initializes InstanceHolder on first access to instance, so the constructor runs
 * exactly once even under concurrent first calls. On API levels 31 and 32 the id provider is not
 * tried. On other levels, a failure to build it is logged and the notification manager is tried
 * instead; this includes an Error such as a missing class.
 */
package app.deviceid;

import android.app.OplusNotificationManager;
import android.os.Build;

import com.android.id.impl.IdProviderImpl;

import app.log4.Logger2;

public class DeviceIdHelper {

    public IdProviderImpl idProvider = null;
    public OplusNotificationManager notificationManager = null;

    public static class InstanceHolder {
        public static final DeviceIdHelper instance = new DeviceIdHelper();
    }

    public DeviceIdHelper() {
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 31 and 32 the id provider is skipped
        if (sdkInt == 31 || sdkInt == 32) {
            initNotificationManager();
        } else {
            try {
                idProvider = new IdProviderImpl();
            } catch (Error | Exception e) {
                Throwable th = e;
                Logger2.logInfo("1084: " + (th.getMessage() != null ? th.getMessage() : th.getLocalizedMessage()));
                initNotificationManager();
            }
        }
    }

    public final void initNotificationManager() {
        try {
            notificationManager = new OplusNotificationManager();
        } catch (Error | Exception e) {
            Throwable th = e;
            String message = "1085: " + (th.getMessage() != null ? th.getMessage() : th.getLocalizedMessage());
        }
    }
}
