package app.crash.report;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ad.core.AppContext;

/**
 * The app and device details that crash reports carry, read from the device and the app's package
 * when asked: params hold "aid", the app id of the manifest meta-data APP_ID.
 */
public final class AppInfo implements AppInfoProvider {

    private final Context context;

    public AppInfo(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The distribution channel the app was built for (manifest meta-data CHANNEL). */
    @Override
    public String getFlavor() {
        return AppContext.getChannel();
    }

    /** "wifi", "mobile", "ethernet", another type's name, or "none" when offline. */
    @Override
    @SuppressWarnings("deprecation")
    public String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            default:
                return info.getTypeName() == null ? "unknown" : info.getTypeName().toLowerCase();
        }
    }

    /** The names of the installed split APKs (empty for a single APK). */
    @Override
    public List<String> getSplitNames() {
        ApplicationInfo info = context.getApplicationInfo();
        if (Build.VERSION.SDK_INT >= 26 && info != null && info.splitNames != null) {
            return new ArrayList<>(Arrays.asList(info.splitNames));
        }
        return new ArrayList<>();
    }

    @Override
    public String getBrand() {
        return Build.BRAND;
    }

    @Override
    @SuppressWarnings("deprecation")
    public Map<String, Integer> getCounters() {
        Map<String, Integer> counters = new HashMap<>();
        PackageInfo info = packageInfo();
        counters.put("version_code", info == null ? 0 : info.versionCode);
        counters.put("sdk_int", Build.VERSION.SDK_INT);
        return counters;
    }

    @Override
    public Map<String, Object> getExtras() {
        Map<String, Object> extras = new HashMap<>();
        extras.put("manufacturer", Build.MANUFACTURER);
        extras.put("model", Build.MODEL);
        extras.put("network", getNetworkType());
        extras.put("splits", getSplitNames());
        return extras;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("aid", AppContext.getAppId());
        params.put("channel", getFlavor());
        PackageInfo info = packageInfo();
        params.put("version_name", info == null || info.versionName == null ? "" : info.versionName);
        params.put("version_code", getCounters().get("version_code"));
        params.put("device_id", AppContext.getDeviceId());
        return params;
    }
}
