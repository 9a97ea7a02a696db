/*
 * Connects the HeyTap ad SDK to the app's BaseAdSdk hooks. Native ad requests go to
 * NativeAdLoader, the onPoolConfig hook loads reward video through OppoRewardVideoLoader, and the
 * onAdError hook loads a splash ad through OppoSplashLoader. createProvider supplies
 * HeytapNativeAdFactory as the view factory. initSdk configures privacy limits and debug mode,
 * starts the SDK and then notifies the platform config.
 */
package app.ad.heytap;

import android.app.Application;
import android.content.Context;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IInitListener;

import java.util.Map;

import ad.manager.AdManager;
import app.ad.core.base.NativeAdClickBinder;
import ad.listener.RewardAdHolder;
import app.ad.splash.SplashAdRenderer;
import ad.request.AdRequest;
import app.view.nativead.factory.NativeViewFactory;
import app.ad.base.BaseAdSdk;
import app.ad.oppo.rewardvideo.OppoRewardVideoLoader;
import ad.sdk.base.platform.oppo.fullscreen.splash.OppoSplashLoader;
import app.ad.heytap.loader.NativeAdLoader;

public class HeytapAdProvider extends BaseAdSdk {
    @Override
    public void onAdLoad(Context context, AdRequest slot, NativeAdClickBinder clickBinder) {
        // Each entry point stops without loading when checkContextNull returns true, so no loader
        // is created for that request.
        if (checkContextNull(context, slot, clickBinder)) {
            return;
        }
        new NativeAdLoader().loadAd(context, slot, getProvider(), clickBinder);
    }

    @Override
    public void onPoolConfig(Context context, AdRequest slot, RewardAdHolder clickBinder) {
        if (checkContextNull(context, slot, clickBinder)) {
            return;
        }
        new OppoRewardVideoLoader().load(context, slot, clickBinder);
    }

    @Override
    public void onAdError(Context context, AdRequest request, SplashAdRenderer baseBinder) {
        if (checkContextNull(context, request, baseBinder)) {
            return;
        }
        new OppoSplashLoader().load(context, request, getProvider(), baseBinder);
    }

    @Override
    public NativeViewFactory createProvider() {
        return new HeytapNativeAdFactory();
    }

    @Override
    public void initSdk(Application application, Context context, String appId, Map<String, String> map, boolean isDebug) {
        // The initialized flag is set before the SDK init call, so it is already true even if
        // onFailed is reported later.
        setSdkInitialized(true);

        // PrivacyController limits which device data the SDK may read, and debug mode follows the
        // isDebug argument.
        InitParams initParams = new InitParams.Builder()
                .setMobCustomController(new PrivacyController())
                .setDebug(isDebug)
                .build();
        MobAdManager.getInstance().init(context, appId, initParams, new IInitListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(String s) {
            }
        });

        // This runs right after init is called rather than from onSuccess, so the platform config
        // learns of the SDK without waiting for the listener.
        AdManager.getInstance().getPlatConfig().onSdkInitialized();
    }
}
