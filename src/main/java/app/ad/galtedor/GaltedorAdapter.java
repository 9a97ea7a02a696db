/*
 * Routes this app's native, reward and splash load callbacks to Galtedor loaders and starts the
 * Galtedor SDK. Each load callback first calls the base class's checkContextNull and stops if it
 * returns true. Otherwise it builds a fresh loader for that one request. The native and splash
 * loaders also receive the base class's getProvider() value for rendering.
 */
package app.ad.galtedor;

import android.app.Application;
import android.content.Context;

import com.galtedor.adsdk.GaltedorAdConfig;
import com.galtedor.adsdk.GaltedorSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.ad.core.AppContext;
import app.ad.core.base.NativeAdClickBinder;
import ad.listener.RewardAdHolder;
import app.ad.splash.SplashAdRenderer;
import app.view.nativead.factory.NativeViewFactory;
import ad.request.AdRequest;
import app.ad.base.BaseAdSdk;
import ad.feed2.NativeFeedLoader;
import ad.reward2.RewardVideoLoader;
import ad.splash.SplashAdLoader;

/**
 * Ad SDK adapter that sends native, reward and splash requests to per-type Galtedor loaders.
 */
public class GaltedorAdapter extends BaseAdSdk {
    @Override
    public void onAdLoad(Context context, AdRequest request, NativeAdClickBinder listener) {
        if (checkContextNull(context, request, listener)) return;
        new NativeFeedLoader().loadAd(context, request, getProvider(), listener);
    }

    @Override
    public void onPoolConfig(Context context, AdRequest request, RewardAdHolder listener) {
        if (checkContextNull(context, request, listener)) return;
        // The reward loader is the only one here that is given no provider.
        new RewardVideoLoader().loadAd(context, request, listener);
    }

    @Override
    public void onAdError(Context context, AdRequest request, SplashAdRenderer listener) {
        if (checkContextNull(context, request, listener)) return;
        new SplashAdLoader().loadAd(context, request, getProvider(), listener);
    }

    @Override
    public NativeViewFactory createProvider() {
        // A new factory is made on each call; it holds no fields, so any instance renders the same
        // way.
        return new GaltedorTemplateFactory();
    }

    @Override
    public void initSdk(Application application, Context context, String appId, Map<String, String> appList, boolean ignoreGdpr) {
        // Catching Throwable stops any setup failure, Errors included, from escaping initSdk; the
        // stack trace is printed and a fixed event id is sent to AppContext.trackEvent with an
        // empty map.
        try {
            initGaltedorSdk(application, appId);
        } catch (Throwable e) {
            e.printStackTrace();
            AppContext.trackEvent("77-1-1", "show", 0, "", new HashMap<>());
        }
    }

    public void initGaltedorSdk(Application application, String appId) {
        // The config carries the app id, the OAID from AppContext and an empty app list before the
        // Galtedor singleton is initialised with the application.
        GaltedorAdConfig adConfig = new GaltedorAdConfig();
        adConfig.setAppId(appId);
        adConfig.setOaid(AppContext.getOaid());
        adConfig.setDebug(true);
        adConfig.setAppList(new ArrayList<>());
        GaltedorSDK.getInstance().init(application, adConfig);
    }
}
