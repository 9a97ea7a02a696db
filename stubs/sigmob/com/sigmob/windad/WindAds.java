// Stand-in for the Sigmob (WindAd) ad SDK: init and start (succeed when an app id is given); follows the activities for full-screen ads
package com.sigmob.windad;

import android.content.Context;

public final class WindAds {
    private static final WindAds INSTANCE = new WindAds();
    private volatile WindAdOptions options;
    private volatile boolean personalized = true;

    private WindAds() {
    }

    public static WindAds sharedAds() {
        return INSTANCE;
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        this.personalized = on;
    }

    public boolean init(Context context, WindAdOptions adOptions, OnInitializationListener listener) {
        boolean ok = context != null && adOptions != null && adOptions.getAppId() != null && !adOptions.getAppId().isEmpty();
        if (ok) {
            options = adOptions;
            adstandin.Activities.watch(context);
        }
        if (listener != null) {
            adstandin.Main.post(() -> {
                if (ok) {
                    listener.onInitializationSuccess();
                } else {
                    listener.onInitializationFail("app id is empty");
                }
            });
        }
        return ok;
    }

    public void start(OnStartListener listener) {
        adstandin.Main.post(() -> {
            if (options != null) {
                listener.onStartSuccess();
            } else {
                listener.onStartFail("init was not called");
            }
        });
    }
}
