// Stand-in for the Honor ad-identifier (OAID) SDK: no advertising id is available here, so the answer is always none (null) and the app's fallback runs
package com.hihonor.ads.identifier;

import android.content.Context;

public final class AdvertisingIdClient {
    private AdvertisingIdClient() {
    }

    /** The device's advertising id; null: this device has no Honor id service. */
    public static Info getAdvertisingIdInfo(Context context) {
        return null;
    }

    public static final class Info {
        public String id;
        public boolean isLimit;
    }
}
