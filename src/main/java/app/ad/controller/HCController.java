/*
 * Connects an ad network to the BaseAdSdk framework: initSdk configures NoahSdk with the app key
 * and a device-identifier callback, then sets the inherited sdkInitialized flag, and three load
 * entry points each hand a request to a loader for native feed, reward video or splash ads. Every
 * entry point returns early when checkContextNull returns true or checkSdkInit returns false, so
 * no loader is created in those cases. createProvider returns a new HCAdFactory as the view
 * factory.
 */
package app.ad.controller;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.elravo.api.GlobalConfig;
import com.elravo.api.NoahSdk;
import com.elravo.api.NoahSdkConfig;

import java.util.Map;

import app.ad.core.AppContext;
import app.ad.core.base.NativeAdClickBinder;
import ad.listener.RewardAdHolder;
import app.ad.splash.SplashAdRenderer;
import app.view.nativead.factory.NativeViewFactory;
import ad.request.AdRequest;
import app.ad.base.BaseAdSdk;
import app.ad.huichuan.nativead.NativeAdLoader;
import app.ad.huichuan.rewardvideo.RewardVideoLoader;
import app.ad.huichuan.splash.SplashAdLoader;

public class HCController extends BaseAdSdk {

    private static final String TAG = "HCController";

    @Override
    public void initSdk(Application application, Context context,
                        String appId, Map<String, String> mConfig, boolean isAppSet) {

        // The SDK queries these settings for device identifiers: getOAID forwards the value held
        // by AppContext, while getDeviceId and getSubscriberId return null, so no IMEI or IMSI is
        // supplied.
        NoahSdkConfig sdkConfig = new NoahSdkConfig.Builder()
                .setAppKey(appId) //初始化服务平台获取到的 appKey
                .setOuterSettings(new NoahSdkConfig.NoahOuterSettings() { //开发者可实现以下接口，传递IMEI、IMSI(若权限禁止获取则可不传)
                    @Override
                    public String getOAID() {
                        String msg = "getOAID: " + AppContext.getOaid();
                        return AppContext.getOaid();
                    }

                    @Override
                    public String getOAID2() {
                        return "";
                    }

                    @Override
                    public String getDeviceId(TelephonyManager tm) {
                        return null;
                    }

                    @Override
                    public String getSubscriberId(TelephonyManager tm) {
                        return null;
                    }

                }).build();
        GlobalConfig globalConfig = new GlobalConfig.Builder()
                .build();
        // Init uses the context from AppContext rather than the application or context parameters,
        // and the flag below is set only after init returns, so if init throws, sdkInitialized is
        // not set here.
        NoahSdk.init(AppContext.getContext(), sdkConfig, globalConfig);
        sdkInitialized = true;

        String msg = "init完成: " + System.currentTimeMillis();
    }


    @Override
    public void onAdLoad(Context context, AdRequest adRequest, NativeAdClickBinder nativeAd) {
        if (checkContextNull(context, adRequest, nativeAd)) {
            return;
        }
        String msg = "loadNativeFeedAd: " + System.currentTimeMillis();
        // The context check runs first, so a true result from it ends the call before checkSdkInit
        // is consulted; the same order is kept in the reward and splash paths.
        if (!checkSdkInit(adRequest, nativeAd)) {
            return;
        }
        new NativeAdLoader().loadAd(context, adRequest, getProvider(), nativeAd);
    }

    @Override
    public void onPoolConfig(Context context, AdRequest adRequest, RewardAdHolder rewardAdHolder) {
        if (checkContextNull(context, adRequest, rewardAdHolder)) {
            return;
        }
        if (!checkSdkInit(adRequest, rewardAdHolder)) {
            return;
        }
        // Reward loads pass no view factory, unlike the native and splash paths, which both pass
        // getProvider().
        new RewardVideoLoader().loadRewardAd(context, adRequest, rewardAdHolder);
    }

    @Override
    public void onAdError(Context context, AdRequest adRequest, SplashAdRenderer splashAdRenderer) {
        if (checkContextNull(context, adRequest, splashAdRenderer)) {
            return;
        }
        if (!checkSdkInit(adRequest, splashAdRenderer)) {
            return;
        }
        new SplashAdLoader().loadSplashAd(context, adRequest, getProvider(), splashAdRenderer);
    }

    @Override
    public NativeViewFactory createProvider() {
        return new HCAdFactory();
    }


}
