/*
 * Abstract full-screen splash activity that loads one splash ad through SplashAdLoader and leaves
 * by posting finishMessage to a single handler. That handler then calls the subclass's
 * closeSplash. Listener callbacks, the public send*Handler methods and onResume schedule this
 * message, and most of them cancel any pending one first, so the last call sets the delay. The
 * handler holds back closing while an ad is loaded and the activity is paused; onResume posts the
 * close when the user comes back. Because of splashFinished, closeSplash runs at most once.
 * Subclasses implement closeSplash and start loading through checkConfigAdLoadSplashAd or
 * loadSplashAdConfig.
 */
package com.evveza.ad.reader.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.evveza.ad.R;
import com.evveza.common.YYUtils;

import app.ad.core.AppContext;
import ad.config.cache.AdConfigCache;
import ad.config.AdConfigResponse;
import ad.view.overlay.OverlayAdListener;
import app.ad.core.AdController;
import ad.common.InstrumentationHook;
import ad.loader.splash.SplashAdLoader;
import ad.report.AdReportHelper;
import ad.manager.AdManager;

public abstract class YYAdSplashActivity extends FragmentActivity {

    private SplashAdLoader adManager;
    private ViewGroup adContainer;

    /**
     * Set to this in onCreate. It is used for the hot-splash type check and as the context for
     * config cache lookups.
     */
    public Activity currentActivity;

    /**
     * adLoaded comes from onAdReady and mAdSplashPause from onPause. Together they mean the user
     * left while an ad was loaded, which holds the close back until onResume clears both.
     */
    private boolean adLoaded = false;
    public boolean mAdSplashPause = false;
    private boolean splashFinished = false;
    public boolean hotSplash = false;
    /**
     * Used by startAppActivity; adShowTime stays 0 until onAdShow runs.
     */
    private boolean adExposed = false;
    private long adShowTime = 0;

    private final int finishMessage = 1;
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == finishMessage) {
                // If the loader has shown an insert ad, AppContext shows the insert ad, and the
                // paused hold below no longer applies.
                if (adManager != null && adManager.insertShown) {
                    AppContext.getInstance().showInsertAd();
                }
                if (adLoaded && mAdSplashPause && (adManager == null || !adManager.insertShown)) {
                    return;
                }
                // Guards closeSplash so a second finish message after the first does nothing.
                if (!splashFinished) {
                    splashFinished = true;
                    if (adManager != null) {
                        adManager.pause();
                    }
                    // A hot splash records the notch height before it closes.
                    if (currentActivity instanceof YYAdHotSplashActivity) {
                        AppContext.setNotchHeight(ImmersionBar.getNotchHeight(YYAdSplashActivity.this));
                    }
                    handler.removeCallbacksAndMessages(null);                       //全部清空
                    handler.removeMessages(finishMessage);                          //谨防遗漏
                    closeSplash();
                }
            }
        }
    };

    public abstract void closeSplash();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        //此句代码，要加载setContentView之前
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            requestWindowFeature(13);
        }
        super.onCreate(savedInstanceState);
        // When a launcher intent (MAIN with the LAUNCHER category) reaches this activity in a task
        // where it is not the root, it finishes at once instead of stacking another splash over
        // the running app.
        if (!this.isTaskRoot()) {
            Intent someIntent = getIntent();
            String action = someIntent.getAction();
            if (someIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.yyad_activity_splash);
        currentActivity = this;
        InstrumentationHook.setUnknownEvokeHoldInSplashActivity(true);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                // Any extra named YYHotSplash, whatever its value, marks this as a hot splash.
                if (bundle != null && bundle.get("YYHotSplash") != null) {
                    hotSplash = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The main_mask view is shown only in debug mode.
            findViewById(R.id.main_mask).setVisibility(View.GONE);
            if (AppContext.isDebugMode()) {
                findViewById(R.id.main_mask).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        adContainer = findViewById(R.id.splash_ad_container);

        initAdManager();
    }

    private void initAdManager() {
        // Loader type 2 for the hot splash subclass, 1 for every other subclass.
        adManager = new SplashAdLoader(this instanceof YYAdHotSplashActivity ? 2 : 1);
        adManager.setListener(new OverlayAdListener() {
            @Override
            public void onError(int code, String message) {
                // An error after an ad view is already in the container is ignored, so the shown
                // ad stays.
                if (adContainer != null && adContainer.getChildCount() > 0) {
                    // 如果已经有广告了，就不再跳转了
                    return;
                }
                handler.removeCallbacksAndMessages(null);
                // The close is posted after 1 s, unless an ad is loaded and the activity is
                // paused. In that case nothing is posted here and onResume posts it.
                if (adLoaded && mAdSplashPause) {
                } else {
                    YYUtils.sendEmptyMessageDelayed(handler, finishMessage, 1000L);
                }
            }

            @Override
            public void onAdShow() {
                adContainer.setVisibility(View.VISIBLE);
                // Start of the 5000 ms window in which startAppActivity hands intents to the
                // loader.
                adShowTime = System.currentTimeMillis();
                sendFinishDelayed(adManager.getCacheTime());
            }

            @Override
            public void onAdClose() {
                handler.removeCallbacksAndMessages(null);
                if (adLoaded && mAdSplashPause) {
                } else {
                    // A closed ad ends the splash at once, with the same paused hold as onError.
                    YYUtils.sendEmptyMessageDelayed(handler, finishMessage, 0L);
                }
            }

            @Override
            public void onAdReady(AdController response) {
                adLoaded = true;
            }

            @Override
            public void onAdExposed() {
                adExposed = true;
                sendFinishDelayed(adManager.getCacheTime());
            }

            @Override
            public ViewGroup getContainer() {
                return adContainer;
            }
        });
    }

    /**
     * Cancels pending messages and schedules the close after duration seconds, with a cap. For
     * example, 5 gives 5000 ms, 7 gives 7000 ms, and 8 or more gives 6500 ms.
     */
    private void sendFinishDelayed(int duration) {
        handler.removeCallbacksAndMessages(null);
        YYUtils.sendEmptyMessageDelayed(handler, finishMessage, duration > 7 ? 6500L : duration * 1000L);
    }

    public void advertisementNeedShow(int splashId) {
        // A session start is reported only once the loader exists and has splash params.
        if (adManager == null || adManager.splashParams == null) {
            return;
        }
        AdReportHelper.reportSessionStart(adManager.splashParams.configKey, splashId);
    }

    /**
     * @param splashId 直接开始加载指定广告位id的广告
     */
    public void checkConfigAdLoadSplashAd(int splashId) {
        // A cached config for splashId lets loading start right away with that site id; without
        // one the config is fetched first.
        AdConfigResponse response = AdConfigCache.getInstance().loadAd(currentActivity, splashId);
        if (response != null) {
            adManager.setLoadSiteId(splashId);
            adManager.startLoad(this);
        } else {
            loadSplashAdConfig();
        }
    }

    public void loadSplashAdConfig() {
        adManager.loadAdConfig(this);
    }

    public void sendFinishHandler(int splashId) {
        // Sets the fallback close timer. With a cached config it is 6500 ms for a hot splash or
        // when splash is enabled, and 0 ms otherwise; with no config it is 0 ms. The splash ready
        // flag follows whether a config was found.
        handler.removeCallbacksAndMessages(null);
        AdConfigResponse adConfigResponse = AdConfigCache.getInstance().loadAd(currentActivity, splashId);
        int delayedTime;
        if (adConfigResponse != null) {
            AdManager.getInstance().getSplash().setReady(true);
            if (this instanceof YYAdHotSplashActivity || adConfigResponse.isSplashEnabled()) {
                delayedTime = 6500;
            } else {
                delayedTime = 0;
            }
        } else {
            AdManager.getInstance().getSplash().setReady(false);
            delayedTime = 0;
        }
        YYUtils.sendEmptyMessageDelayed(handler, finishMessage, delayedTime);
    }

    public void sendInstantFinishHandler() {
        handler.removeCallbacksAndMessages(null);
        YYUtils.sendEmptyMessageDelayed(handler, finishMessage, 0L);
    }

    public void sendFirstFinishHandler() {
        handler.removeCallbacksAndMessages(null);
        // Replaces any pending close with one due in 3000 ms.
        YYUtils.sendEmptyMessageDelayed(handler, finishMessage, 3000L);
    }

    public void finishSplashActivity() {
        finish();
    }

    @Override
    public void onDestroy() {
        try {
            // Removes ad views, releases the loader and clears the handler, so no pending close
            // message runs after the activity is destroyed.
            if (adContainer != null && adContainer.getChildCount() > 0) {
                adContainer.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adManager != null) {
            adManager.release();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    public void rebuildAdapter() {
        if (adManager == null) {
            return;
        }
        adManager.refresh();
    }

    @Override
    public Resources getResources() {//重新getResources
        Resources res = super.getResources();
        if (res != null) {
            Configuration config = res.getConfiguration();
            if (config != null) {
                // Forces fontScale back to 1, so the system font size setting does not change
                // splash text. The configuration is rewritten only when it differs.
                if (config.fontScale != 1) {
                    //非默认值
                    config.fontScale = 1;
                    res.updateConfiguration(config, res.getDisplayMetrics());
                }
            }
        }
        return res;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back after a pause with an ad loaded closes the splash immediately. Both flags
        // are then cleared whatever their values, so the hold needs a fresh onAdReady.
        if (adLoaded && mAdSplashPause) {
            adLoaded = false;
            mAdSplashPause = false;
            YYUtils.sendEmptyMessageDelayed(handler, finishMessage, 0L);
        }
        adManager.onResume();
        adLoaded = false;
        mAdSplashPause = false;
    }


    @Override
    public void onPause() {
        super.onPause();
        adManager.onPause();
        // From here until onResume, the handler and the listener hold back the close if an ad is
        // loaded.
        mAdSplashPause = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the user cannot leave the splash with it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every start and finish in this activity disables the transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
        overridePendingTransition(0, 0);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(0, 0);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(0, 0);
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * 清空全部消息
     */
    public void removeAllMessage() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * @param appIntent 检查是否要展示广告，跳转APP，或跳转广告
     */
    public void startAppActivity(Intent appIntent) {
        boolean startApp;
        // When not paused, the intent goes to the loader's handleIntent and the splash stays if no
        // ad has been shown, the ad was shown under 5000 ms ago, or it was exposed. For example,
        // an ad shown at t and a call at t+3000 stays, while a call at t+6000 with no exposure
        // starts the app. Otherwise the app intent starts and the splash finishes.
        if (adManager != null && !mAdSplashPause) {
            if (adShowTime == 0 || (System.currentTimeMillis() - adShowTime < 5000) || adExposed) {
                startApp = false;
                adManager.handleIntent(this, appIntent);
            } else {
                startApp = true;
                startActivity(appIntent);
            }
        } else {
            startApp = true;
            startActivity(appIntent);
        }

        if (startApp) {
            finishSplashActivity();
        }
    }

}
