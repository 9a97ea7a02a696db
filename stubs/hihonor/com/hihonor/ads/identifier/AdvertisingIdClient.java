// Stand-in for the HONOR advertising-id client (a device-id SDK that no registry serves): this
// machine has no id service, so every lookup answers with no id (an empty id).
package com.hihonor.ads.identifier;

import android.content.Context;

public final class AdvertisingIdClient {

    public static final class Info {
        public final String id;
        public final boolean isLimit;

        Info(String id, boolean isLimit) {
            this.id = id;
            this.isLimit = isLimit;
        }
    }

    private AdvertisingIdClient() {
    }

    public static Info getAdvertisingIdInfo(Context context) {
        return new Info("", true);
    }
}
