// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): the app-info pages of a download ad (the app's app.ad.popup2.AdPopupHelper)
package com.miui.zeus.landingpage.sdk;

import android.app.Activity;

import com.evveza.ad.base.response.app.YYAdAppInfo;

import app.ad.popup2.AdPopupHelper;

public final class AppInfoPageUtil {
    private AppInfoPageUtil() {
    }

    public static void showPermissions(Activity activity, YYAdAppInfo appInfo) {
        AdPopupHelper.showPermission(activity, appInfo);
    }

    public static void showPrivacy(Activity activity, YYAdAppInfo appInfo) {
        AdPopupHelper.showPrivacy(activity, appInfo);
    }

    public static void showIntroduce(Activity activity, YYAdAppInfo appInfo) {
        AdPopupHelper.showAppIntro(activity, appInfo);
    }
}
