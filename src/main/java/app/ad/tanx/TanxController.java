/*
 * Adapts the Tanx SDK to the BaseAdSdk contract. Each load callback first guards with
 * checkContextNull. It then creates a new loader for one ad format and hands it the request and
 * listener. The feed and splash loaders also receive getProvider(), the view factory that
 * createProvider builds as TanxNativeAdFactory. Go by the argument types rather than the method
 * names: onPoolConfig loads rewarded ads, onAdProgress loads inserts and onAdError loads splash
 * ads. initSdk configures the SDK from the app key and an appId entry in the extra map.
 */
package app.ad.tanx;

import android.app.Application;
import android.content.Context;

import com.alimm.tanx.core.TanxInitListener;
import com.alimm.tanx.core.config.TanxConfig;
import com.alimm.tanx.ui.TanxSdk;
import com.evveza.common.YYLog;
import com.evveza.common.util.YYAppUtil;

import java.util.Map;

import app.ad.core.AppContext;
import app.ad.base.BaseAdSdk;
import app.ad.core.base.NativeAdClickBinder;
import app.ad.insert.InsertAdHolder;
import app.ad.splash.SplashAdRenderer;
import app.ad.sdk.platform.tanx.feed.TanxFeedLoader;
import app.ad.sdk.platform.tanx.loader.insert.TanxInsertLoader;
import app.ad.sdk.platform.tanx.loader.splash.TanxSplashLoader;
import app.view.nativead.factory.NativeViewFactory;
import ad.listener.RewardAdHolder;
import ad.request.AdRequest;
import ad.tanx.reward.TanxRewardLoader;

public class TanxController extends BaseAdSdk {

    private static final String TAG = "TanXController";


    /**
     * Loads feed ads. The listener is a NativeAdClickBinder, and the loader also gets the view
     * factory so it can render what it loads.
     */
    @Override
    public void onAdLoad(Context context, AdRequest slot, NativeAdClickBinder listener) {
        // When the guard reports a problem the method returns at once. Nothing else here tells the
        // listener, so any notification must come from checkContextNull itself.
        if (checkContextNull(context, slot, listener)) return;
        // A fresh loader is made for every request, so this class keeps no per-request state
        // between calls.
        TanxFeedLoader adLoader = new TanxFeedLoader();
        adLoader.loadAd(context, slot, getProvider(), listener);
    }

    /**
     * Despite its name, this callback loads rewarded ads through TanxRewardLoader. That loader
     * takes no view factory.
     */
    @Override
    public void onPoolConfig(Context context, AdRequest slot, RewardAdHolder listener) {
        if (checkContextNull(context, slot, listener)) return;
        TanxRewardLoader adLoader = new TanxRewardLoader();
        adLoader.loadAd(context, slot, listener);
    }

    /**
     * Loads insert ads through TanxInsertLoader after the same null guard, without passing a view
     * factory.
     */
    @Override
    public void onAdProgress(Context context, AdRequest slot, InsertAdHolder listener) {
        if (checkContextNull(context, slot, listener)) return;
        TanxInsertLoader adLoader = new TanxInsertLoader();
        adLoader.loadAd(context, slot, listener);
    }

    /**
     * Loads splash ads. Like the feed path, the splash loader receives getProvider() so it can
     * render the full-screen view.
     */
    @Override
    public void onAdError(Context context, AdRequest slot, SplashAdRenderer listener) {
        if (checkContextNull(context, slot, listener)) return;
        TanxSplashLoader splashLoader = new TanxSplashLoader();
        splashLoader.loadAd(context, slot, getProvider(), listener);
    }

    /**
     * Supplies the factory that getProvider() hands to the feed and splash loaders. Changing it
     * changes which view classes those ads render into.
     */
    @Override
    public NativeViewFactory createProvider() {
        return new TanxNativeAdFactory();
    }

    @Override
    public void initSdk(Application app, Context context, String appKey, Map<String, String> extra, boolean debug) {
        // A null extra map gives an empty app id. A map without an appId key gives null, which is
        // passed to the builder unchanged.
        String appId = (extra != null) ? extra.get("appId") : "";

        // The config takes the app name from the context, the OAID from AppContext, and turns on
        // both switches. The init result is only logged: callers of initSdk get no success or
        // failure signal.
        TanxSdk.init(app, new TanxConfig.Builder()
                .appName(YYAppUtil.getAppName(context))
                .appId(appId)
                .appKey(appKey)
                .oaid(AppContext.getOaid()).oaidSwitch(true).idAllSwitch(true).build(), new TanxInitListener() {
            // Failure is only written to the debug log with its message. The error code is not
            // logged and nothing is retried.
            @Override
            public void error(int code, String msg) {
                YYLog.logD(TAG, "InitListener error:" + msg);
            }

            // Success is only logged. No flag is set, so other code cannot query whether init
            // finished.
            @Override
            public void succ() {
                YYLog.logD(TAG, "InitListener succ");
            }
        });
    }

}
