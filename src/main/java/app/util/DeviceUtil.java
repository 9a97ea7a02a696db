package app.util;

import com.evveza.common.util.Util;

import app.ad.core.AppContext;

/**
 * The device ids that ad requests carry; "" for an id the device does not give.
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    public static String getImei() {
        String imei = AppContext.getImei();
        return imei == null ? "" : imei;
    }

    public static String getOaid() {
        String oaid = AppContext.getOaid();
        return oaid == null ? "" : oaid;
    }

    public static String getAndroidId() {
        return Util.Device.getAndroidID();
    }
}
