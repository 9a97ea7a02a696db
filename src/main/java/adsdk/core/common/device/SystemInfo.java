package adsdk.core.common.device;

import ad.nativeutil.DeviceInfo2;
import com.evveza.common.cache.DeviceCache;

/**
 * The system facts the API ad requests send: the web user agent and the ROM version.
 */
public class SystemInfo {

    public static String getUa() {
        return DeviceInfo2.getUa();
    }

    public static String getRomVersion() {
        return DeviceCache.getRomVersion();
    }
}
