package app.ads.base;

import app.ad.core.AppContext;

/** Device identifiers an ad request carries (the bid requests read the OAID here). */
public final class DeviceHelper {

    private DeviceHelper() {
    }

    /** The device's OAID as the app context holds it; "" when not known yet. */
    public static String getOaid() {
        String oaid = AppContext.getOaid();
        return oaid == null ? "" : oaid;
    }
}
