package ads.sdk.base.tool.appinfo;

import android.app.Activity;

import com.evveza.ad.base.response.app.YYAdAppInfo;

import app.ad.popup2.AdPopupHelper;

/**
 * Opens the app-info pages (permissions, privacy, introduction) of a download ad.
 */
public final class AppInfoLauncher {

    private AppInfoLauncher() {
    }

    public static void openPermissions(Activity activity, YYAdAppInfo appInfo) {
        AdPopupHelper.showPermission(activity, appInfo);
    }

    public static void openPrivacy(Activity activity, YYAdAppInfo appInfo) {
        AdPopupHelper.showPrivacy(activity, appInfo);
    }

    public static void openIntroduce(Activity activity, YYAdAppInfo appInfo) {
        AdPopupHelper.showAppIntro(activity, appInfo);
    }
}
