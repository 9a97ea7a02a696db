package com.evveza.ad.reader.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * The hot-start splash: shown over the app when it comes back from the background. It shows the
 * splash ad of the hot-splash site and, when done, goes back to where the user was.
 */
public class YYAdHotSplashActivity extends YYAdSplashActivity {

    /**
     * The hot splash shows the splash site's ad: the splash loader serves site 1 in both modes, the
     * lifecycle checks site 1's pool before it starts this screen, and site 1's config is the one
     * the config cache keeps.
     */
    private static final int HOT_SPLASH_SITE_ID = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        advertisementNeedShow(HOT_SPLASH_SITE_ID);
        sendFinishHandler(HOT_SPLASH_SITE_ID);
        checkConfigAdLoadSplashAd(HOT_SPLASH_SITE_ID);
    }

    @Override
    public void closeSplash() {
        finishSplashActivity();
    }
}
