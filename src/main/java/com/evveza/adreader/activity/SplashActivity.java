package com.evveza.adreader.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evveza.ad.reader.activity.YYAdSplashActivity;
import com.evveza.adreader.ui.main.MainActivity;

import ad.config.cache.AdConfigCache;
import app.splash.contract.SplashContract;
import app.splash.contract.SplashPresenter;

/**
 * The launcher: the cold-start splash screen. It asks for the splash ad of the splash site and,
 * beside it, runs the splash presenter, each step when the one before has answered: the guest's
 * sign-in, the app info, the pull-activity award, then the app config and the pop-up config. It
 * closes, when its base says so, to the main screen.
 */
public class SplashActivity extends YYAdSplashActivity implements SplashContract.View2 {

    /** The splash ad's site id, the one the splash loader registers. */
    private static final int SPLASH_SITE_ID = 1;

    private SplashContract.Presenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        new SplashPresenter(this);
        presenter.authLogin();
        advertisementNeedShow(SPLASH_SITE_ID);
        sendFinishHandler(SPLASH_SITE_ID);
        checkConfigAdLoadSplashAd(SPLASH_SITE_ID);
    }

    /**
     * A first start (no config cached): the splash waits for the config and its ad, and when the
     * config comes it goes on as with a cached one.
     */
    @Override
    public void loadSplashAdConfig() {
        sendFirstFinishHandler();
        AdConfigCache.getInstance().fetchAdForOrigin(SPLASH_SITE_ID, SPLASH_SITE_ID, splashSwitch -> {
            if (!isFinishing()) {
                sendFinishHandler(SPLASH_SITE_ID);
                checkConfigAdLoadSplashAd(SPLASH_SITE_ID);
            }
        });
    }

    @Override
    public void setPresenter(SplashContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void authLoginSuccess() {
        presenter.getAppInfo();
    }

    @Override
    public void getAppInfoSuccess() {
        presenter.loadPullActAward();
    }

    @Override
    public void onGetPullActAwardFinish() {
        presenter.loadAppConfig();
        presenter.loadPopupConfig();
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

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.cancel();
        }
        super.onDestroy();
    }
}
