package app.reader.ads.sdk.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import app.ad.core.AppContext;

/**
 * Device identifiers for the ad API requests; each is null when the device does not give it.
 */
public final class DeviceIdUtil {

    private DeviceIdUtil() {
    }

    /** Name of the mobile network operator. */
    public static String getCarrierName() {
        TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? null : tm.getNetworkOperatorName();
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The kernel's id of the current boot, which the ad APIs take as the boot mark. */
    public static String getDeviceSerial() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/sys/kernel/random/boot_id"))) {
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }
}
