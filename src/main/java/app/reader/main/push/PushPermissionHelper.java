package app.reader.main.push;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Asks for the notification permission (Android 13 and later) once; runs the follow-up at once
 * when notifications are already allowed.
 */
public class PushPermissionHelper {
    public static final int REQUEST_CODE = 102;
    private static final PushPermissionHelper INSTANCE = new PushPermissionHelper();
    private boolean asked;

    public static PushPermissionHelper getInstance() {
        return INSTANCE;
    }

    public void requestPermission(Activity activity, Runnable onAllowed) {
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            onAllowed.run();
            return;
        }
        if (Build.VERSION.SDK_INT >= 33 && !asked) {
            asked = true;
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE);
        }
    }
}
