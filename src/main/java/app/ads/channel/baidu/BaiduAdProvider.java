/*
 * Connects the Baidu ad SDK to the shared ad framework: initSdk configures and starts the SDK, and
 * each load entry point builds a fresh loader for one ad format and hands it the request and
 * callback. Every entry point first checks the OS level. Below Android 6.0 the load methods report
 * error 20015 to their callback, while initSdk and showFocusSplash just return. The feed, portrait
 * and splash loaders also receive getProvider() for rendering.
 */
package app.ads.channel.baidu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.SplashAd;

import java.util.HashMap;
import java.util.Map;

import app.ad.core.AppContext;
import app.ad.insert.InsertAdHolder;
import app.ad.core.base.NativeAdClickBinder;
import ad.listener.RewardAdHolder;
import app.ad.splash.SplashAdRenderer;
import app.view.nativead.factory.NativeViewFactory;
import ad.request.AdRequest;
import app.ads.core.channel.baidu.feed.BaiduFeedLoader;
import app.ads.core.channel.baidu.loader.fullscreen.BaiduFullScreenVideoLoader;
import app.ad.baidu.reward.RewardVideoLoader;
import app.ads.core.channel.baidu.loader.splash.BaiduSplashLoader;
import baidu.feed.portrait.BaiduPortraitVideoLoader;
import app.ad.base.BaseAdSdk;

/**
 * 百度广告渠道 Provider。
 */
public class BaiduAdProvider extends BaseAdSdk {

    /**
     * Starts the Baidu SDK for the given app id; baseConfig and isDebug are not read here. Nothing
     * happens below API 23.
     */
    @Override
    public void initSdk(Application application,
                        Context context,
                        String appId,
                        Map<String, String> baseConfig,
                        boolean isDebug) {
        if (!isSupportedOsVersion()) {
            // Android 6.0 以下不支持百度 SDK。
            return;
        }
        // Both branches set the same app id; the WeChat app id is added to the builder only when
        // that literal is non-empty.
        BDAdConfig bdAdConfig = null;
        if (TextUtils.isEmpty("YOUR_WX_APP_ID")) {
            bdAdConfig = new BDAdConfig.Builder()
                    .setAppsid(appId)
                    .build(context);
        } else {
            bdAdConfig = new BDAdConfig.Builder()
                    .setAppsid(appId)
                    .setWXAppid("YOUR_WX_APP_ID")
                    .build(context);
        }
        // The config must be built before init. The permission flags are set afterwards and let
        // the SDK read device ids and the installed-app list.
        bdAdConfig.init();

        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        // 应用安装列表 设置读取
        MobadsPermissionSettings.setPermissionAppList(true);
    }

    @Override
    public NativeViewFactory createProvider() {
        return new BaiduNativeProvider();
    }

    /**
     * Loads feed ads. On an old OS, code 20015 goes to both onLoadError and onError and nothing is
     * loaded; a null callback simply gets no report.
     */
    @Override
    public void onAdLoad(Context context, AdRequest adSlot, NativeAdClickBinder mCallBack) {
        if (!isSupportedOsVersion()) {
            if (mCallBack != null) {
                mCallBack.onLoadError(20015, "un support phone version", adSlot);
                mCallBack.onError(20015, "un support phone version", adSlot);
            }
            return;
        }
        // When checkContextNull returns true, loading stops here.
        if (checkContextNull(context, adSlot, mCallBack)) {
            return;
        }
        // A new loader is made per request, so no loader state carries over between calls.
        BaiduFeedLoader baiduFeedController = new BaiduFeedLoader();
        baiduFeedController.loadAd(context, adSlot, getProvider(), mCallBack);
    }


    /**
     * Same guard sequence as onAdLoad, but loads a reward video; this loader is not given the view
     * provider.
     */
    @Override
    public void onPoolConfig(Context context, AdRequest adSlot, RewardAdHolder callBack) {
        if (!isSupportedOsVersion()) {
            if (callBack != null) {
                callBack.onLoadError(20015, "un support phone version", adSlot);
                callBack.onError(20015, "un support phone version", adSlot);
            }
            return;
        }
        if (checkContextNull(context, adSlot, callBack)) {
            return;
        }
        RewardVideoLoader rewardVideoController = new RewardVideoLoader();
        rewardVideoController.load(context, adSlot, callBack);
    }

    /**
     * Same guards, then loads a portrait video ad that is rendered through getProvider().
     */
    @Override
    public void onAdSkip(Context context, AdRequest adSlot, NativeAdClickBinder mCallBack) {
        if (!isSupportedOsVersion()) {
            if (mCallBack != null) {
                mCallBack.onLoadError(20015, "un support phone version", adSlot);
                mCallBack.onError(20015, "un support phone version", adSlot);
            }
            return;
        }
        if (checkContextNull(context, adSlot, mCallBack)) {
            return;
        }
        BaiduPortraitVideoLoader controller = new BaiduPortraitVideoLoader();
        controller.loadAd(context, adSlot, getProvider(), mCallBack);
    }

    /**
     * Same guards, then loads a full-screen video; the interaction listener receives the result.
     */
    @Override
    public void onAdProgress(Context context, AdRequest adSlot, InsertAdHolder adInteractionListener) {
        if (!isSupportedOsVersion()) {
            if (adInteractionListener != null) {
                adInteractionListener.onLoadError(20015, "un support phone version", adSlot);
                adInteractionListener.onError(20015, "un support phone version", adSlot);
            }
            return;
        }
        if (checkContextNull(context, adSlot, adInteractionListener)) {
            return;
        }
        BaiduFullScreenVideoLoader baidufullScreenVideoController = new BaiduFullScreenVideoLoader();
        baidufullScreenVideoController.loadAd(context, adSlot, adInteractionListener);
    }


    /**
     * Same guards, then loads a splash ad through loadSplash with the view provider.
     */
    @Override
    public void onAdError(Context context, AdRequest adSlot, SplashAdRenderer loadAdapterListener) {
        if (!isSupportedOsVersion()) {
            if (loadAdapterListener != null) {
                loadAdapterListener.onLoadError(20015, "un support phone version", adSlot);
                loadAdapterListener.onError(20015, "un support phone version", adSlot);
            }
            return;
        }
        if (checkContextNull(context, adSlot, loadAdapterListener)) {
            return;
        }
        BaiduSplashLoader splashController = new BaiduSplashLoader();
        splashController.loadSplash(context, adSlot, getProvider(), loadAdapterListener);
    }


    /**
     * Registers Baidu's focus-splash transition on the activity with the given top and bottom
     * margins. No error is reported when the OS is too old.
     */
    @Override
    public void showFocusSplash(Activity activity, int topMargins, int bottomMargins) {
        if (!isSupportedOsVersion()) {
            // Android 6.0 以下不支持百度焦点开屏。
            return;
        }
        SplashAd.registerEnterTransition(activity, topMargins, bottomMargins, new SplashAd.SplashFocusAdListener() {
            @Override
            public void onAdIconShow() {
                // Icon display and click each send a tracking event tagged cp=bd, under ids 46-1-1
                // and 46-1-2. Close and landing-page close are ignored.
                HashMap<String, String> pmap = new HashMap<>();
                pmap.put("cp", "bd");
                AppContext.trackEvent("46-1-1", "show",
                        0, "", pmap);
            }

            @Override
            public void onAdClick() {
                HashMap<String, String> pmap = new HashMap<>();
                pmap.put("cp", "bd");
                AppContext.trackEvent("46-1-2", "click",
                        0, "", pmap);
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onLpClosed() {
            }
        });
    }

    /**
     * True from Android 6.0 (API 23, M) upward; every public entry point in this class checks it
     * first.
     */
    private boolean isSupportedOsVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
