// Stand-in for the vivo ad SDK: init (succeeds unless the app key is empty)
package com.vivo.mobilead.manager;

import android.app.Application;

import com.vivo.mobilead.unified.base.VivoAdError;

public final class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();
    private volatile String appKey;

    private VivoAdManager() {
    }

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appKey, VInitCallback callback) {
        boolean ok = application != null && appKey != null && !appKey.isEmpty();
        if (ok) {
            this.appKey = appKey;
        }
        if (callback != null) {
            adstandin.Main.post(() -> {
                if (ok) {
                    callback.suceess();
                } else {
                    callback.failed(new VivoAdError(402101, "app key is empty"));
                }
            });
        }
    }

}
