/*
 * Keeps the user agent and ROM version in static fields, falling back to the ad local store when
 * memory is empty. For the ROM version, a missing stored value is taken from the device cache and
 * written back to the store. getUa reads the store at most once per process. setUa writes only the
 * first non-empty value it gets to the store.
 */
package ad.nativeutil;

import android.text.TextUtils;

import com.evveza.common.cache.DeviceCache;

import ad.local.store.AdLocalStore;
import ad.manager.AdManager;

/**
 * UA（User-Agent）与 ROM 版本的获取与本地缓存。
 */
public class DeviceInfo2 {
    public static final String TAG = "YYDevice";
    /**
     * Set after the first store read, so an empty stored value doesn't cause a new read on every
     * getUa call.
     */
    private static boolean uaReadFromSp = false;
    private static String ua;
    private static boolean uaSaved = false;
    private static String romVersion;

    public static String getRomVersion() {
        if (TextUtils.isEmpty(romVersion)) {
            String rom = AdLocalStore.getRomVersion();
            if (!TextUtils.isEmpty(rom)) {
                romVersion = rom;
            } else {
                romVersion = DeviceCache.getRomVersion();
                AdLocalStore.saveRomVersion(romVersion);
            }
        }
        return romVersion;
    }

    public static void setUa(String userAgent) {
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String message = "setUa: " + userAgent;
        }

        if (!TextUtils.isEmpty(userAgent)) {
            // Later non-empty values update memory but are not written to the store again.
            if (!uaSaved) {
                AdLocalStore.saveAdUserAgent(userAgent);
                uaSaved = true;
            }
            ua = userAgent;
        }
    }

    public static String getUa() {
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String message = "getUa: " + ua;
        }

        if (TextUtils.isEmpty(ua)) {
            if (!uaReadFromSp) {
                // 尝试从缓存中获取
                ua = AdLocalStore.getAdUserAgent();
                uaReadFromSp = true;

                if (AdManager.getInstance().getPlatConfig().isDebug()) {
                    String message = "getUa from sp: " + ua;
                }
            }
        }
        return ua;
    }
}
