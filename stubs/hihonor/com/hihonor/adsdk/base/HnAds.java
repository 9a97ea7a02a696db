// Stand-in for the Honor (hihonor) ad SDK: init: records the settings and the context ads are made with
package com.hihonor.adsdk.base;

import android.content.Context;

import com.hihonor.adsdk.base.init.HnAdConfig;

public final class HnAds {
    private static final HnAds INSTANCE = new HnAds();
    private volatile HnAdConfig config;
    private volatile Context context;

    private HnAds() {
    }

    public static HnAds get() {
        return INSTANCE;
    }

    public void init(Context context, HnAdConfig adConfig) {
        this.config = adConfig;
        this.context = context == null ? null : context.getApplicationContext();
        adstandin.Activities.watch(context);
    }

    /** The context views are made with: the top activity, else the one init was given. */
    public Context viewContext() {
        android.app.Activity activity = adstandin.Activities.top();
        return activity != null ? activity : context;
    }
}
