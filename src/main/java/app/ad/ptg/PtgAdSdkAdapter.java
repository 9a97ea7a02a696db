/*
 * Connects the shared ad base class to the platform SDK. Each load entry point first checks its
 * inputs with checkContextNull. If the check passes, it builds a new loader for one ad form
 * (native express, reward, interaction or splash) and passes it the request and the holder or
 * binder. The native express and splash loaders also receive the view factory from getProvider,
 * which createProvider backs with a PtgNativeViewFactory. initSdk configures the SDK once with the
 * app name, media id, secret, debug flag and the privacy controller.
 */
package app.ad.ptg;

import android.app.Application;
import android.content.Context;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.PtgSDKConfig;
import com.evveza.common.util.YYAppUtil;

import java.util.Map;

import app.ad.core.AppContext;
import app.ad.insert.InsertAdHolder;
import app.ad.core.base.NativeAdClickBinder;
import ad.listener.RewardAdHolder;
import app.ad.splash.SplashAdRenderer;
import ad.request.AdRequest;
import app.view.nativead.factory.NativeViewFactory;
import app.ad.base.BaseAdSdk;
import app.ad.ptg.interaction.InteractionAdLoader;
import app.sdk.ad.platform.ptg.loader.reward.RewardAdLoader;
import app.sdk.ad.platform.ptg.loader.splash.SplashAdLoader;
import app.ad.ptg.nativeexpress.NativeExpressAdLoader;

public class PtgAdSdkAdapter extends BaseAdSdk {
    @Override
    public void onAdLoad(Context context, AdRequest adRequest, NativeAdClickBinder clickBinder) {
        // A true result ends the call before any loader exists; the same guard opens every load
        // method here.
        if (checkContextNull(context, adRequest, clickBinder)) {
            return;
        }
        // A fresh loader is built on each call, so no loader instance is shared between requests.
        new NativeExpressAdLoader().loadAd(context, adRequest, getProvider(), clickBinder);
    }

    @Override
    public void onPoolConfig(Context context, AdRequest adRequest, RewardAdHolder rewardAdHolder) {
        if (checkContextNull(context, adRequest, rewardAdHolder)) {
            return;
        }
        // The reward loader gets no view factory, unlike the native express and splash paths.
        new RewardAdLoader().loadAd(context, adRequest, rewardAdHolder);
    }

    @Override
    public void onAdProgress(Context context, AdRequest adRequest, InsertAdHolder insertAdHolder) {
        if (checkContextNull(context, adRequest, insertAdHolder)) {
            return;
        }
        new InteractionAdLoader().loadAd(context, adRequest, insertAdHolder);
    }

    @Override
    public void onAdError(Context context, AdRequest adRequest, SplashAdRenderer splashAdRenderer) {
        if (checkContextNull(context, adRequest, splashAdRenderer)) {
            return;
        }
        // Splash loading is reached through onAdError; it passes getProvider so the factory can
        // render the full-screen view.
        new SplashAdLoader().loadAd(context, adRequest, getProvider(), splashAdRenderer);
    }

    @Override
    public NativeViewFactory createProvider() {
        // Supplies the factory that getProvider hands to the native express and splash loaders.
        return new PtgNativeViewFactory();
    }

    @Override
    public void initSdk(Application application, Context context, String appId, Map<String, String> appSecret, boolean debug) {
        // The app name is read through AppContext rather than the passed context, and getSecretKey
        // picks the secret out of the appSecret map.
        PtgAdSdk.init(context, new PtgSDKConfig.Builder()
                .setAppName(YYAppUtil.getAppName(AppContext.getContext()))
                .setMediaId(appId)
                .setMediaSecret(getSecretKey(appSecret))
                .setDebug(debug)
                .setPtgCustomController(new PtgPrivacyController()).build());
    }
}
