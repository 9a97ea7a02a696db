package com.elravo.sdk.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.elravo.api.NoahSdk;
import com.elravo.api.NoahSdkConfig;
import com.elravo.sdk.business.engine.AppContextHolder;

/**
 * Device ids the SDK passes to the ad networks. IMEI comes only from the host app (outer
 * settings); the MAC address is not readable on current Android and is "".
 */
public class DeviceInfoUtil {

    public static String getAndroidId() {
        Context context = AppContextHolder.getApplicationContext();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    public static String getIMEI(Context context) {
        NoahSdkConfig config = NoahSdk.getSdkConfig();
        if (context == null || config == null || config.getOuterSettings() == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = config.getOuterSettings().getDeviceId(tm);
        return imei != null ? imei : "";
    }

    public static String getMacAddress(Context context) {
        return "";
    }
}
