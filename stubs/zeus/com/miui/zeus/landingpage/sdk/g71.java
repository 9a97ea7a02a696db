// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): ad-free periods kept as end times in the ad key-value table ("yyad_kv_id", the one ad.local.store.AdLocalStore uses)
package com.miui.zeus.landingpage.sdk;

import com.evveza.common.database.YYKv;

public final class g71 {
    static final String AD_KV_ID = "yyad_kv_id";

    private g71() {
    }

    /** True while the end time stored under key is still ahead. */
    public static boolean O(String key) {
        return YYKv.getLongValueWithID(AD_KV_ID, key, 0L) > System.currentTimeMillis();
    }
}
