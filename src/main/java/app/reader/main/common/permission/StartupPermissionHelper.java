package app.reader.main.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The start-up permission step of the main screen: once the user has agreed to the privacy
 * terms, the notification permission is asked for once (Android 13 and later); the user is then
 * ready and the screen may show its pop-ups. Coming back from the system settings checks again.
 */
public class StartupPermissionHelper {
    public static final int REQUEST_CODE = 101;

    /** Told when the user's defaults can be set up, and when the permission step is over. */
    public interface Callback {
        void onUserReady();

        void onPermissionDone();
    }

    private Callback callback;
    private boolean asked;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private static boolean needsNotificationPermission(Activity activity) {
        return Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED;
    }

    /** force asks again even when the permission was asked for before. */
    public void check(Activity activity, boolean force) {
        if (callback != null) {
            callback.onUserReady();
        }
        if ((force || !asked) && needsNotificationPermission(activity)) {
            asked = true;
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE);
        }
        if (callback != null) {
            callback.onPermissionDone();
        }
    }

    public void onSettingsReturn(Activity activity) {
        check(activity, false);
    }
}
