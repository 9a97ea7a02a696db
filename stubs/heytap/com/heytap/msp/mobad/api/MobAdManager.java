// Stand-in for the HeyTap (OPPO) mobile ad SDK: init (succeeds when an app id is given); follows the activities for full-screen ads
package com.heytap.msp.mobad.api;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IInitListener;

public final class MobAdManager {
    private static final MobAdManager INSTANCE = new MobAdManager();
    private volatile String appId;

    private MobAdManager() {
    }

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String id, InitParams params, IInitListener listener) {
        boolean ok = context != null && id != null && !id.isEmpty();
        if (ok) {
            appId = id;
            adstandin.Activities.watch(context);
        }
        if (listener != null) {
            adstandin.Main.post(() -> {
                if (ok) {
                    listener.onSuccess();
                } else {
                    listener.onFailed("app id is empty");
                }
            });
        }
    }
}
