/*
 * Signs request URLs by passing the url and optional post params to YYUrl.signUrl, together with
 * app, device and user identifiers read from AppContext. The other two methods delegate to sign.
 */
package app.net.sign;

import android.content.Context;

import com.evveza.common.YYUrl;

import java.util.Map;

import app.ad.core.AppContext;

public class UrlSigner {
    public static String sign(Context context, String url, Map<String, String> postParams) {
        // Identifiers are fetched from AppContext on every call, and the timestamp is passed as a
        // decimal string.
        return YYUrl.signUrl(context, url,
                AppContext.getAppId(),
                AppContext.getAppKey(),
                AppContext.getChannel(),
                AppContext.getDeviceId(), AppContext.getImei(),
                AppContext.getOaid(),
                AppContext.getVersionName(), AppContext.getPackageName(),
                postParams,
                AppContext.getUserId(),
                AppContext.getNonce(),
                String.valueOf(AppContext.getTimestamp()),
                AppContext.getOsVersion()
        );
    }

    /** As {@link #sign}, under the name the app init request calls. */
    public static String buildUrl(Context context, String url, Map<String, String> postParams) {
        return sign(context, url, postParams);
    }

    public static String signDefault(String url) {
        // Uses the context held by AppContext and passes no post params.
        return sign(AppContext.getContext(), url, null);
    }
}
