package app.ad2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.evveza.thirdparty.api.model.ApiAppInfo;
import com.evveza.thirdparty.api.ui.activity.ApiWebActivity;

import app.ads.core.AdSdk;

/**
 * What a click on an API ad does in the app (BaseNativeAd.performClick): a deep link opens the
 * app that the package manager finds for it; the landing, web, app detail and download pages open
 * in the app's ApiWebActivity.
 */
public class ApiAdActionHandler implements AdActionHandler {

    public static final ApiAdActionHandler INSTANCE = new ApiAdActionHandler();

    @Override
    public void openAppDetail(Activity context, String url, String title) {
        openWebPage(context, url, title);
    }

    /** Opens the deep link's app when one is installed, else the fallback page (webUrl). */
    @Override
    public void startDownload(Context context, String deepLink, String webUrl, String extra) {
        if (!isAppInstalled(context, deepLink)) {
            open(context, webUrl, "");
        }
    }

    @Override
    public boolean isDownloaded(Context context, String pkgName) {
        try {
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void openLandingPage(Activity context, String url) {
        open(context, url, "");
    }

    /**
     * Whether an installed app (not a browser: a web address is no app's link) handles the link;
     * the app is then opened with it.
     */
    @Override
    public boolean isAppInstalled(Context context, String url) {
        return !TextUtils.isEmpty(url) && !url.startsWith("http") && view(context, url);
    }

    /** The page opens in the app that handles it (the browser), else in ApiWebActivity. */
    @Override
    public void openNativePage(Activity context, String url, String title) {
        if (!TextUtils.isEmpty(url) && !view(context, url)) {
            open(context, url, title);
        }
    }

    @Override
    public void openWebPage(Activity context, String url, String title) {
        open(context, url, title);
    }

    /** The ad's destination (a landing or download page) opens with the app's name as title. */
    @Override
    public void reportAppInfo(String url, String pkgName, ApiAppInfo clickInfo) {
        open(AdSdk.getContext(), url, clickInfo == null ? "" : clickInfo.appName);
    }

    private static boolean view(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        start(context, intent);
        return true;
    }

    private static void open(Context context, String url, String title) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, ApiWebActivity.class);
        intent.putExtra(ApiWebActivity.EXTRA_URL, url);
        intent.putExtra(ApiWebActivity.EXTRA_TITLE, title);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
