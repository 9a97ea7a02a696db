package com.torvalia.adsdk.lib.core.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.PtgSDKConfig;

/**
 * The device as the PTG SDK reports it to its server. Values the host app keeps to itself (see
 * PtgCustomController) are set by the SDK from the host's own values and stay "" otherwise.
 */
public class DeviceInfo {

    private String appVersionName = "";
    private String appVersionCode = "";
    private String android_id = "";
    private String userAgent = "";
    private String mac = "";
    private String oaid = "";
    private String gaid = "";
    private String imei = "";
    private String mcc = "";
    private String sig = "";
    private int width;
    private int height;
    private int wDpi;
    private int hDpi;
    private int deviceType = 1;
    private long fit;
    private long it;

    public DeviceInfo() {
        Context context = PtgAdSdk.getContext();
        if (context == null) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        wDpi = (int) metrics.xdpi;
        hDpi = (int) metrics.ydpi;
        int layout = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        deviceType = layout >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersionName = info.versionName != null ? info.versionName : "";
            appVersionCode = String.valueOf(info.versionCode);
        } catch (Exception e) {
            // the app's own package is always there; an error leaves the version empty
        }
        try {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Throwable e) {
            userAgent = System.getProperty("http.agent", "");
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm != null ? tm.getNetworkOperator() : null;
        mcc = operator != null && operator.length() >= 3 ? operator.substring(0, 3) : "";
        PtgSDKConfig config = PtgAdSdk.getConfig();
        if (config == null || config.getCustomController() == null || config.getCustomController().isAllowSDKObtainAndroidId()) {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            android_id = id != null ? id : "";
        }
    }

    public String getSdkVersionName() {
        return PtgSDKConfig.SDK_VERSION_NAME;
    }

    public String getSdkVersionCode() {
        return PtgSDKConfig.SDK_VERSION_CODE;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getWDpi() {
        return wDpi;
    }

    public int getHDpi() {
        return hDpi;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getMcc() {
        return mcc;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getGaid() {
        return gaid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getSig() {
        return sig;
    }

    /**
     * First install time of the app (ms).
     */
    public void setFit(long fit) {
        this.fit = fit;
    }

    public long getFit() {
        return fit;
    }

    /**
     * Install time of this version of the app (ms).
     */
    public void setIt(long it) {
        this.it = it;
    }

    public long getIt() {
        return it;
    }
}
