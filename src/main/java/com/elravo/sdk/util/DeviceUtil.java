package com.elravo.sdk.util;

import android.content.Context;

import com.elravo.sdk.business.engine.AppContextHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import app.common.env.device.UserAgentUtil;

/**
 * Device identifiers for ad requests, each "" when not available: Android id, IMEI and OAID (from
 * the host's settings), MAC ("" on current Android), the device's IPv4 address, the user agent,
 * and the boot / system-update marks ad exchanges use to tell devices apart.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    /** The Android id. */
    public static String getAdid() {
        return DeviceInfoUtil.getAndroidId();
    }

    public static String getImei() {
        return DeviceInfoUtil.getIMEI(context());
    }

    public static String getOaid() {
        return OaidUtil.getOAID();
    }

    public static String getMac() {
        return DeviceInfoUtil.getMacAddress(context());
    }

    /** The first non-loopback IPv4 address of an interface that is up. */
    public static String getIp() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface ni = interfaces.nextElement();
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                Enumeration<InetAddress> addresses = ni.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
            // no readable interface
        }
        return "";
    }

    public static String getUa() {
        String ua = UserAgentUtil.getUa();
        return ua == null ? "" : ua;
    }

    /** The boot id of the running system (changes at every boot). */
    public static String getBootMark() {
        return readFirstLine("/proc/sys/kernel/random/boot_id");
    }

    /** The last change time of the system data directory in seconds (changes with system updates). */
    public static String getUpdateMark() {
        File dir = new File("/data/data");
        long modified = dir.lastModified();
        return modified <= 0 ? "" : String.valueOf(modified / 1000);
    }

    private static String readFirstLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }

    private static Context context() {
        return AppContextHolder.getApplicationContext();
    }
}
