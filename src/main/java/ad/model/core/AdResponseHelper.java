/*
 * Holds two static dispatch methods; both return at once without calling the listener.
 */
package ad.model.core;

import app.ad.core.AdController;

public final class AdResponseHelper {
    public static void dispatchNothing(AdResponseListener listener) {
    }
    public static void dispatchResponse(AdResponseListener response, AdController ad) {
    }
}
