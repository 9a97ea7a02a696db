/*
 * Connects the vivo SDK to the shared ad framework. initSdk starts VivoAdManager and flags the SDK
 * as initialized, and three load entry points route native, splash and reward requests to their
 * own loaders. Each load runs the base-class context check and then the init check, so a request
 * stops early when checkSdkInit returns false. The native and splash loaders also receive
 * getProvider()'s view factory, so loaded ads can choose render adapters.
 */
package app.ad.vivo;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

import java.util.Map;

import app.ad.core.base.NativeAdClickBinder;
import ad.listener.RewardAdHolder;
import app.ad.splash.SplashAdRenderer;
import ad.request.AdRequest;
import app.view.nativead.factory.NativeViewFactory;
import app.ad.base.BaseAdSdk;
import ad.vivo.reward.RewardAdLoader;
import ad.vivo.splash.SplashAdLoader;
import app.ad.vivo.loader.VivoNativeAdLoader;

/**
 * vivo 平台
 */
public class VivoAdProvider extends BaseAdSdk{

    public VivoAdProvider() {
    }

    @Override
    public NativeViewFactory createProvider() {
        return new VivoAdCreator();
    }

    @Override
    public void onAdLoad(Context context, AdRequest adContent, NativeAdClickBinder adHolder) {
        //容错处理
        if(checkContextNull(context, adContent, adHolder)){
            return;
        }

        if(!checkSdkInit(adContent, adHolder)){
            return;
        }

        new VivoNativeAdLoader().loadNativeAd(context, adContent, getProvider(), adHolder);
    }

    @Override
    public void onAdError(Context context, AdRequest adContent, SplashAdRenderer rewardAdHolder) {
        //容错处理
        if(checkContextNull(context, adContent, rewardAdHolder)){
            return;
        }

        if(!checkSdkInit(adContent, rewardAdHolder)){
            return;
        }

        // Loads a splash ad through SplashAdLoader, handing over the renderer as the holder that
        // receives the result.
        new SplashAdLoader().loadSplashAd(context, adContent, getProvider(), rewardAdHolder);
    }

    @Override
    public void onPoolConfig(Context context, AdRequest adContent, RewardAdHolder rewardAdHolder) {
        //容错处理
        if(checkContextNull(context, adContent, rewardAdHolder)){
            return;
        }

        if(!checkSdkInit(adContent, rewardAdHolder)){
            return;
        }

        // Reward loading gets no view factory, unlike the native and splash paths.
        new RewardAdLoader().loadRewardAd(context, adContent, rewardAdHolder);
    }

    @Override
    public void initSdk(Application application, Context context, String appKey, Map<String, String> extConfig, boolean isDebug) {
        try{
            VOpenLog.setEnableLog(isDebug);
            VivoAdManager.getInstance().init(application, appKey, new VInitCallback() {
                @Override
                public void suceess() {
                }

                @Override
                public void failed(@NonNull VivoAdError vivoAdError) {
                }
            });
            // The flag is set as soon as init returns without throwing, without waiting for the
            // success or failure callback; if init throws, the flag is left as it was and the
            // stack trace is printed.
            setSdkInitialized(true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
