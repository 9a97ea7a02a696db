package com.evveza.common.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.common.util.Util;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * Device facts the ad requests send: phone ids (empty where the system refuses them), the mobile
 * operator, the maker, and the versions of the makers' app stores and services. Ids are read once.
 */
public final class DeviceCache {

    private static volatile String imei;
    private static volatile String imsi;
    private static volatile String mac;

    private DeviceCache() {
    }

    private static TelephonyManager telephony(Context context) {
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        if (imei == null) {
            String value = "";
            try {
                TelephonyManager tm = telephony(context);
                if (tm != null) {
                    value = Build.VERSION.SDK_INT >= 26 ? tm.getImei() : tm.getDeviceId();
                }
            } catch (RuntimeException e) {
                value = "";
            }
            imei = value == null ? "" : value;
        }
        return imei;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI(Context context) {
        if (imsi == null) {
            String value = "";
            try {
                TelephonyManager tm = telephony(context);
                if (tm != null) {
                    value = tm.getSubscriberId();
                }
            } catch (RuntimeException e) {
                value = "";
            }
            imsi = value == null ? "" : value;
        }
        return imsi;
    }

    /** The mobile operator's name ("" without a SIM). */
    public static String getNetworkOperatorName() {
        TelephonyManager tm = telephony(EvveZaApplication.getContext());
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /** The Wi-Fi MAC address as AA:BB:..; "" when the system hides it. */
    public static String getMacAddress() {
        if (mac == null) {
            String value = "";
            try {
                for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                        continue;
                    }
                    byte[] bytes = nif.getHardwareAddress();
                    if (bytes == null) {
                        break;
                    }
                    StringBuilder sb = new StringBuilder();
                    for (byte b : bytes) {
                        if (sb.length() > 0) {
                            sb.append(':');
                        }
                        sb.append(String.format(Locale.US, "%02X", b & 0xff));
                    }
                    value = sb.toString();
                }
            } catch (Exception e) {
                value = "";
            }
            mac = value;
        }
        return mac;
    }

    private static boolean maker(String... names) {
        for (String name : names) {
            if (name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHuaWei() {
        return maker("HUAWEI");
    }

    public static boolean isOppo() {
        return maker("OPPO", "OnePlus", "realme");
    }

    public static boolean isVivo() {
        return maker("vivo");
    }

    /** The ROM's version: EMUI, ColorOS, OriginOS/Funtouch or the Android release. */
    public static String getRomVersion() {
        String[] properties = {"ro.build.version.emui", "ro.build.version.opporom", "ro.vivo.os.build.display.id"};
        for (String p : properties) {
            String v = Util.Device.getRomVersion(p);
            if (!v.isEmpty()) {
                return v;
            }
        }
        return Build.VERSION.RELEASE;
    }

    private static PackageInfo packageInfo(Context context, String... packages) {
        if (context == null) {
            return null;
        }
        for (String name : packages) {
            try {
                return context.getPackageManager().getPackageInfo(name, 0);
            } catch (Exception ignored) {
                // not installed
            }
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    private static String versionCode(Context context, String... packages) {
        PackageInfo info = packageInfo(context, packages);
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    /** The version of Huawei Mobile Services ("" when not installed). */
    public static String getHMSCore(Context context) {
        return versionCode(context, "com.huawei.hwid");
    }

    /** The version of Huawei's app store. */
    public static String directGetAgVersionCode(Context context) {
        return versionCode(context, "com.huawei.appmarket");
    }

    /** The version of OPPO's app store. */
    public static String getOppoAgVersionCode(Context context) {
        return versionCode(context, "com.heytap.market", "com.oppo.market");
    }

    /** The version of vivo's app store. */
    public static String getVivoAgVersionCode(Context context) {
        return versionCode(context, "com.bbk.appstore");
    }
}
