// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): the device ids the ad requests send (the app's adsdk.core.thirdparty.api.device.DeviceInfo and friends)
package com.miui.zeus.landingpage.sdk;

import com.evveza.adreader.util.DeviceMarkUtil;
import com.evveza.common.cache.DeviceCache;

import adsdk.core.common.device.SystemInfo;
import adsdk.core.thirdparty.api.device.DeviceInfo;
import app.ads.core.AdSdk;

public final class wz4 {
    private wz4() {
    }

    public static String a() {
        return DeviceInfo.getAndroidId();
    }

    /** The boot mark. */
    public static String b() {
        return DeviceInfo.getBootMark();
    }

    public static String d() {
        return DeviceInfo.getImei();
    }

    /** The IPv4 address. */
    public static String e() {
        return DeviceInfo.getIpv4();
    }

    public static String h() {
        return DeviceCache.getMacAddress();
    }

    public static String i() {
        return DeviceInfo.getOaid();
    }

    /** The user agent. */
    public static String j() {
        return SystemInfo.getUa();
    }

    /** The system update mark. */
    public static String k() {
        return DeviceMarkUtil.getUpdateMark(AdSdk.getContext());
    }
}
