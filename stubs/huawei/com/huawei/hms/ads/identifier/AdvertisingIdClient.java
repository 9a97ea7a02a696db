// Stand-in for the Huawei HMS advertising-id client (a device-id SDK that no registry serves):
// this machine has no id service, so every lookup answers with no id (an empty id).
package com.huawei.hms.ads.identifier;

import android.content.Context;

public final class AdvertisingIdClient {

    public static final class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }

    private AdvertisingIdClient() {
    }

    public static Info getAdvertisingIdInfo(Context context) {
        return new Info("", true);
    }
}
