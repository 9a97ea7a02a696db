// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): the ad-free period earned by watching reward videos (its end time, under "reward_video_view_time" in the ad key-value table)
package com.miui.zeus.landingpage.sdk;

import com.evveza.common.database.YYKv;

import ad.local.store.AdLocalStore;

public final class pq1 {
    private static final pq1 INSTANCE = new pq1();

    private pq1() {
    }

    public static pq1 g() {
        return INSTANCE;
    }

    /** True while the reward ad-free period lasts. */
    public boolean i() {
        String end = YYKv.getStringValueWithID(AdLocalStore.AdPrefKeys.KV_ID, "reward_video_view_time", "");
        try {
            return !end.isEmpty() && System.currentTimeMillis() < Long.parseLong(end);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
