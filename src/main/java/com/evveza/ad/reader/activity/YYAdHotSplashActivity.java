package com.evveza.ad.reader.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * The hot-start splash: shown over the app when it comes back from the background. It shows the
 * splash ad of the hot-splash site and, when done, goes back to where the user was.
 */
public class YYAdHotSplashActivity extends YYAdSplashActivity {

    /** The hot splash ad's site id (the splash loader's hot slot). */
    private static final int HOT_SPLASH_SITE_ID = 2;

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
