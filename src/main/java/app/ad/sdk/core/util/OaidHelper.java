package app.ad.sdk.core.util;

import app.ad.core.AppContext;

/** The device's OAID for ad requests; "" until the lookup has answered (or when there is none). */
public final class OaidHelper {

    private OaidHelper() {
    }

    public static String getOaid() {
        String oaid = AppContext.getOaid();
        return oaid == null ? "" : oaid;
    }
}
