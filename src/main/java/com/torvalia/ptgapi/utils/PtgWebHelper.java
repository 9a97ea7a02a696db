/*
 * Holds a single shared WebInterface that loads a landing page into the given web view and
 * forwards lifecycle events to it. loadUrl creates the instance, preferring a class found through
 * PluginHelper over the bundled WebManager. resume, pause, activityResult and destroy do nothing
 * until it exists, and destroy clears it again.
 */
package com.torvalia.ptgapi.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.torvalia.adsdk.lib.constants.Constant;
import com.torvalia.adsdk.lib.helper.core.WebManager;
import com.torvalia.adsdk.lib.helper.interfaces.WebInterface;
import com.torvalia.adsdk.lib.utils.pl.PluginHelper;
import com.torvalia.adsdk.lib.utils.pl.interfaces.PlLoadCallback;
import com.torvalia.ptgapi.widget.titlebar.PtgTitleBarWeb;
import com.torvalia.ptgapi.widget.web.AdvancedWebView;

import java.net.URLDecoder;

public class PtgWebHelper {
    public static final String LAND_URL = "url";//点击广告后，指定打开的目标地址

    /**
     * Static, so a second loadUrl replaces the instance used by every later lifecycle call.
     */
    private static WebInterface webInterface;

    public static void resume() {
        if (null == webInterface) {
            return;
        }

        webInterface.resume();
    }

    public static void pause() {
        if (null == webInterface) {
            return;
        }

        webInterface.pause();
    }

    public static void activityResult(int requestCode, int resultCode, Intent data) {
        if (null == webInterface) {
            return;
        }

        webInterface.onActivityResult(requestCode, resultCode, data);
    }

    public static void destroy() {
        if (null == webInterface) {
            return;
        }

        webInterface.destroy();
        webInterface = null;
    }

    public static String getLandUrl(Intent intent) {
        String url = intent.getStringExtra(LAND_URL);
        try {
            // Absent or empty values are returned as they are. Otherwise the value is URL-decoded
            // as UTF-8, so a%20b becomes a b, and a decode failure returns the raw string.
            if (!TextUtils.isEmpty(url)) {
                url = URLDecoder.decode(url, "UTF-8");
            }
        } catch (Exception e) {
        }
        return url;
    }

    public static void loadUrl(final Activity activity, final PtgTitleBarWeb titleBar, final AdvancedWebView webView, final ProgressBar progressBar, final String url) {
        if (null == webView) {
            return;
        }

        PluginHelper.findClass(Constant.PKG_PREFIX + "WebManager", new PlLoadCallback<Class<?>>() {
            @Override
            public void onLoad(Class<?> clz) {
                try {
                    if (clz != null) {
                        // A found class needs a public no-argument constructor; a missing class or
                        // any reflection or cast failure falls back to WebManager.
                        webInterface = (WebInterface) clz.getConstructor().newInstance();
                    } else {
                        webInterface = new WebManager();
                    }
                } catch (Exception e) {
                    webInterface = new WebManager();
                }

                webInterface.init(activity, titleBar, webView, progressBar, url);
            }
        });
    }
}
