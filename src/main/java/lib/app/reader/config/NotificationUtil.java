package lib.app.reader.config;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Whether the system lets the app post notifications (the book update notices).
 */
public final class NotificationUtil {
    private NotificationUtil() {
    }

    public static boolean isNotificationEnabled(Context context) {
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
