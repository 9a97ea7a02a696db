package app.instant.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The version of the instant-app platform installed on the device (its package is a setting),
 * which decides how the platform is queried.
 */
public final class VersionInfo {

    /** The package of the instant-app platform; a setting. */
    public static String platformPackage = "com.oplus.instant.platform";

    private VersionInfo() {
    }

    /** The platform's version code, or -1 when it is not installed or the context is null. */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        if (context == null || platformPackage == null) {
            return -1;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(platformPackage, 0);
            return info == null ? -1 : info.versionCode;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return -1;
        }
    }

    public static boolean isInstalled(Context context) {
        return getVersionCode(context) >= 0;
    }
}
