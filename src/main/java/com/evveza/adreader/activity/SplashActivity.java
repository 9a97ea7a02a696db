package com.evveza.adreader.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evveza.ad.reader.activity.YYAdSplashActivity;
import com.evveza.adreader.ui.main.MainActivity;

/**
 * The launcher: the cold-start splash screen. It asks for the splash ad of the splash site and
 * closes, when its base says so, to the main screen.
 */
public class SplashActivity extends YYAdSplashActivity {

    /** The splash ad's site id, the one the splash loader registers. */
    private static final int SPLASH_SITE_ID = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        advertisementNeedShow(SPLASH_SITE_ID);
        sendFinishHandler(SPLASH_SITE_ID);
        checkConfigAdLoadSplashAd(SPLASH_SITE_ID);
    }

    @Override
    public void closeSplash() {
        Intent intent = new Intent(this, MainActivity.class);
        if (getIntent() != null && getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finishSplashActivity();
    }
}
