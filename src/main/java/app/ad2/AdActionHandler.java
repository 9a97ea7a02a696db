/*
 * Callbacks through which an ad carries out a click: opening detail, landing, native or web pages,
 * starting a download, checking installs and reporting app info. BaseNativeAd.performClick chooses
 * among them.
 */
package app.ad2;

import android.app.Activity;
import android.content.Context;

import com.evveza.thirdparty.api.model.ApiAppInfo;

public interface AdActionHandler {

    void openAppDetail(Activity context, String url, String title);

    void startDownload(Context context, String deepLink, String webUrl, String extra);

    boolean isDownloaded(Context context, String pkgName);

    void openLandingPage(Activity context, String url);

    boolean isAppInstalled(Context context, String url);

    void openNativePage(Activity context, String url, String title);

    void openWebPage(Activity context, String url, String title);

    void reportAppInfo(String url, String pkgName, ApiAppInfo clickInfo);

}
