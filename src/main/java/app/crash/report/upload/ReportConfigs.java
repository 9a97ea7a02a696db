package app.crash.report.upload;

import android.content.Context;

import com.evveza.common.http.HttpEngine;

import app.ad.core.AppContext;

/**
 * Where crash reports go and the keys they are sent with.
 */
public final class ReportConfigs {

    private ReportConfigs() {
    }

    /** The report server (the app's server base when a setting gives one), without a trailing "/". */
    public static String getEndpoint(Context context) {
        return HttpEngine.resolve("https://crash.bookapp.example").replaceAll("/$", "");
    }

    public static String getAppKey() {
        return AppContext.getAppKey();
    }

    public static String getAppSecret() {
        return AppContext.getAppKey();
    }
}
