package adsdk.core.thirdparty.api.device;

import android.content.Context;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

import app.ad.core.AppContext;

/**
 * The device ids and facts the API ad requests send. A value that cannot be read is "".
 */
public class DeviceInfo {

    /**
     * The first non-loopback IPv4 address of the device.
     */
    public static String getIpv4() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no network interfaces readable
        }
        return "";
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getImei() {
        String imei = AppContext.getImei();
        return imei != null ? imei : "";
    }

    public static String getOaid() {
        String oaid = AppContext.getOaid();
        return oaid != null ? oaid : "";
    }

    public static String getAndroidId() {
        Context context = AppContext.getContext();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /**
     * The id of the current boot (changes at each start of the device).
     */
    public static String getBootMark() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/sys/kernel/random/boot_id"))) {
            String line = reader.readLine();
            return line != null ? line : "";
        } catch (Exception e) {
            return "";
        }
    }
}
