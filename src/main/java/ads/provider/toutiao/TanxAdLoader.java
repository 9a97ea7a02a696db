/*
 * Adapts the TTAdSdk to the app's BaseAdSdk contract: initSdk configures and starts the SDK, and
 * each overridden request callback hands an AdRequest and its listener to one format-specific
 * loader. Every callback first refuses devices below API 24, reporting code 20015 through the
 * listener's onError and then onFailed. Before loading, each stops when the inherited
 * checkContextNull reports true. When sdkInitialized2 is set the loader runs at once; otherwise
 * the load is posted to the same YYHandler weakHandler that runs the init. The splash callback
 * always posts, and it rewrites the slot's size from the screen before loading.
 */
package ads.provider.toutiao;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.evveza.common.YYHandler;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.util.YYAppUtil;

import java.util.Map;

import app.ad.core.AppContext;
import app.ad.fullscreen.FullScreenAdHolder;
import app.ad.insert.InsertAdHolder;
import app.ad.core.base.NativeAdClickBinder;
import ad.listener.RewardAdHolder;
import app.ad.splash.SplashAdRenderer;
import app.ad.template.TemplateAdRenderer;
import app.view.nativead.factory.NativeViewFactory;
import ad.request.AdRequest;
import app.ad.base.BaseAdSdk;
import ads.sdk.core.provider.toutiao.draw.DrawVideoAdLoader;
import ad.feed.FeedAdLoader;
import app.ads.toutiao.banner.BannerExpressLoader;
import ads.sdk.core.provider.toutiao.formats.expressfeed.ExpressFeedAdLoader;
import app.ads.toutiao.fullscreen.FullScreenAdLoader;
import ads.sdk.core.provider.toutiao.formats.insert.InsertAdLoader;
import ads.sdk.core.provider.toutiao.formats.reward.TanxRewardAdLoader;
import ads.sdk.core.provider.toutiao.formats.splash.SplashAdLoader;
import ads.sdk.core.provider.toutiao.fullscreen.FullScreenVideoAdLoader;
import ads.sdk.core.provider.toutiao.interstitial.InterstitialAdLoader;
import app.sdk.ad.platform.toutiao.nativead.NativeAdLoader;

public class TanxAdLoader extends BaseAdSdk {

    /**
     * Set by initSdk(String) as soon as init and start have been called, without waiting for the
     * start callback. The load methods read it to choose between loading now and posting to the
     * handler. It is separate from the inherited sdkInitialized, which only the start callback
     * writes.
     */
    public boolean sdkInitialized2 = false;

    @Override
    public NativeViewFactory createProvider() {
        return new ToutiaoAdAdapter();
    }

    /**
     * Gates every entry point: below API level 24 the SDK is never initialized and every load is
     * refused with code 20015.
     */
    private boolean isSupportedOs() {
        return Build.VERSION.SDK_INT >= 24;
    }

    /**
     * Only appKey is used. The setup is posted to YYHandler's weakHandler, so this returns before
     * the SDK is configured, and loads requested in between see sdkInitialized2 still false.
     */
    @Override
    public void initSdk(Application application, Context context, String appKey, Map<String, String> configMap, boolean isInit) {
        if (!isSupportedOs()) {
            return;
        }
        YYHandler.getInstance().weakHandler.post(() -> {
            initSdk(appKey);
        });
    }

    /**
     * Builds the TTAdConfig from appKey and the app name read through AppContext, installs the
     * custom controller, then calls TTAdSdk.init before TTAdSdk.start, in that order.
     */
    private void initSdk(String appKey) {
        TTAdConfig config = new TTAdConfig.Builder().appId(appKey)
                .appName(YYAppUtil.getAppName(AppContext.getContext()))
                .allowShowNotify(true)
                .directDownloadNetworkType()
                .titleBarTheme(1)
                .supportMultiProcess(true)
                .build();

        // Refuses the SDK location and phone-state access, answers false to alist, and hands back
        // empty strings in place of a MAC address and IMEI.
        config.setCustomController(new TTCustomController() {
            @Override
            public boolean alist() {
                return false;
            }

            @Override
            public boolean isCanUseLocation() {
                return false;
            }

            @Override
            public String getMacAddress() {
                return "";
            }

            @Override
            public String getDevImei() {
                return "";
            }

            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }
        });

        TTAdSdk.init(AppContext.getContext(), config);
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                sdkInitialized = true;
            }

            @Override
            public void fail(int code, String message) {
                // The failure code and message are dropped; only the inherited flag is cleared.
                sdkInitialized = false;
            }
        });
        // Runs right after start is requested, whatever its callback later reports, so later loads
        // go straight to their loader even if start has not finished or has failed.
        sdkInitialized2 = true;
    }

    /**
     * Reward requests go to TanxRewardAdLoader, which takes no view provider. When the device is
     * refused and the listener is null, the request simply ends with no notice.
     */
    @Override
    public void onPoolConfig(Context context, AdRequest slot, RewardAdHolder listener) {
        if (!isSupportedOs()) {
            if (null != listener) {
                listener.onError(20015, "un support phone version", slot);
                listener.onFailed(20015, "un support phone version", slot);
            }
            return;
        }
        if (checkContextNull(context, slot, listener)) {
            return;
        }
        // Until the flag is set, the load is posted to the same handler initSdk posted its setup
        // to, instead of running at once.
        if (sdkInitialized2) {
            new TanxRewardAdLoader().loadRewardAd(context, slot, listener);
        } else {
            YYHandler.getInstance().weakHandler.post(() -> {
                new TanxRewardAdLoader().loadRewardAd(context, slot, listener);
            });
        }
    }

    /**
     * Loads a feed ad through FeedAdLoader; the posted branch goes through loadFeedAd, which makes
     * the same call.
     */
    @Override
    public void onAdLoad(Context context, AdRequest slot, NativeAdClickBinder listener) {
        if (!isSupportedOs()) {
            if (null != listener) {
                listener.onError(20015, "un support phone version", slot);
                listener.onFailed(20015, "un support phone version", slot);
            }
            return;
        }
        if (checkContextNull(context, slot, listener)) {
            return;
        }
        if (sdkInitialized2) {
            new FeedAdLoader().loadAd(context, slot, getProvider(), listener);
        } else {
            YYHandler.getInstance().weakHandler.post(() -> {
                loadFeedAd(context, slot, listener);
            });
        }
    }

    /**
     * Loads through NativeAdLoader; the posted branch calls loadNativeExpressBanner, which makes
     * the identical NativeAdLoader call.
     */
    @Override
    public void onAdShow(Context context, AdRequest slot, NativeAdClickBinder listener) {
        if (!isSupportedOs()) {
            if (null != listener) {
                listener.onError(20015, "un support phone version", slot);
                listener.onFailed(20015, "un support phone version", slot);
            }
            return;
        }
        if (checkContextNull(context, slot, listener)) {
            return;
        }
        if (sdkInitialized2) {
            new NativeAdLoader().loadAd(context, slot, getProvider(), listener);
        } else {
            YYHandler.getInstance().weakHandler.post(() -> {
                loadNativeExpressBanner(context, slot, listener);
            });
        }
    }

    /**
     * Loads through FullScreenVideoAdLoader, directly or, once posted, through
     * loadFullScreenVideoAd.
     */
    @Override
    public void onAdClick(Context context, AdRequest slot, NativeAdClickBinder listener) {
        if (!isSupportedOs()) {
            if (null != listener) {
                listener.onError(20015, "un support phone version", slot);
                listener.onFailed(20015, "un support phone version", slot);
            }
            return;
        }
        if (checkContextNull(context, slot, listener)) {
            return;
        }
        if (sdkInitialized2) {
            new FullScreenVideoAdLoader().loadAd(context, slot, getProvider(), listener);
        } else {
            YYHandler.getInstance().weakHandler.post(() -> {
                loadFullScreenVideoAd(context, slot, listener);
            });
        }
    }

    /**
     * Loads through DrawVideoAdLoader, directly or, once posted, through loadDrawVideoAd.
     */
    @Override
    public void onAdComplete(Context context, AdRequest slot, NativeAdClickBinder listener) {
        if (!isSupportedOs()) {
            if (null != listener) {
                listener.onError(20015, "un support phone version", slot);
                listener.onFailed(20015, "un support phone version", slot);
            }
            return;
        }
        if (checkContextNull(context, slot, listener)) {
            return;
        }
        if (sdkInitialized2) {
            new DrawVideoAdLoader().loadAd(context, slot, getProvider(), listener);
        } else {
            YYHandler.getInstance().weakHandler.post(() -> {
                loadDrawVideoAd(context, slot, listener);
            });
        }
    }

    /**
     * Loads through InterstitialAdLoader, directly or, once posted, through loadInterstitialAd.
     */
    @Override
    public void onAdClose(Context context, AdRequest slot, NativeAdClickBinder listener) {
        if (!isSupportedOs()) {
            if (null != listener) {
                listener.onError(20015, "un support phone version", slot);
                listener.onFailed(20015, "un support phone version", slot);
            }
            return;
        }
        if (checkContextNull(context, slot, listener)) {
            return;
        }
        if (sdkInitialized2) {
            new InterstitialAdLoader().loadAd(context, slot, getProvider(), listener);
        } else {
            YYHandler.getInstance().weakHandler.post(() -> {
                loadInterstitialAd(context, slot, listener);
            });
        }
    }

    /**
     * Loads through InsertAdLoader with no view provider; both branches make the same call.
     */
    @Override
    public void onAdProgress(Context context, AdRequest slot, InsertAdHolder listener) {
        if (!isSupportedOs()) {
            if (null != listener) {
                listener.onError(20015, "un support phone version", slot);
                listener.onFailed(20015, "un support phone version", slot);
            }
            return;
        }
        if (checkContextNull(context, slot, listener)) {
            return;
        }
        if (sdkInitialized2) {
            new InsertAdLoader().loadAd(context, slot, listener);
        } else {
            YYHandler.getInstance().weakHandler.post(() -> {
                new InsertAdLoader().loadAd(context, slot, listener);
            });
        }
    }

    /**
     * Loads through FullScreenAdLoader.loadFullScreen with no view provider; both branches make
     * the same call.
     */
    @Override
    public void onConfigLoad(Context context, AdRequest slot, FullScreenAdHolder listener) {
        if (!isSupportedOs()) {
            if (null != listener) {
                listener.onError(20015, "un support phone version", slot);
                listener.onFailed(20015, "un support phone version", slot);
            }
            return;
        }
        if (checkContextNull(context, slot, listener)) {
            return;
        }
        if (sdkInitialized2) {
            new FullScreenAdLoader().loadFullScreen(context, slot, listener);
        } else {
            YYHandler.getInstance().weakHandler.post(() -> {
                new FullScreenAdLoader().loadFullScreen(context, slot, listener);
            });
        }
    }

    /**
     * Loads through BannerExpressLoader.loadBanner; the posted branch goes through loadSplashSlot,
     * which runs the same banner call.
     */
    @Override
    public void onAdTimeout(Context context, AdRequest slot, TemplateAdRenderer listener) {
        if (!isSupportedOs()) {
            if (null != listener) {
                listener.onError(20015, "un support phone version", slot);
                listener.onFailed(20015, "un support phone version", slot);
            }
            return;
        }
        if (checkContextNull(context, slot, listener)) {
            return;
        }
        if (sdkInitialized2) {
            new BannerExpressLoader().loadBanner(context, slot, getProvider(), listener);
        } else {
            YYHandler.getInstance().weakHandler.post(() -> {
                loadSplashSlot(context, slot, listener);
            });
        }
    }

    /**
     * Loads through ExpressFeedAdLoader.loadFeed; the posted branch goes through loadRewardAd,
     * which makes the same call.
     */
    @Override
    public void onAdCancel(Context context, AdRequest slot, TemplateAdRenderer listener) {
        if (!isSupportedOs()) {
            if (null != listener) {
                listener.onError(20015, "un support phone version", slot);
                listener.onFailed(20015, "un support phone version", slot);
            }
            return;
        }
        if (checkContextNull(context, slot, listener)) {
            return;
        }
        if (sdkInitialized2) {
            new ExpressFeedAdLoader().loadFeed(context, slot, getProvider(), listener);
        } else {
            YYHandler.getInstance().weakHandler.post(() -> {
                loadRewardAd(context, slot, listener);
            });
        }
    }

    /**
     * Unlike the other callbacks, this one ignores sdkInitialized2 and always posts to the
     * handler. Its context check happens inside prepareSlotAndLoad, after the slot has been
     * resized.
     */
    @Override
    public void onAdError(Context context, AdRequest slot, SplashAdRenderer listener) {
        if (!isSupportedOs()) {
            if (null != listener) {
                listener.onError(20015, "un support phone version", slot);
                listener.onFailed(20015, "un support phone version", slot);
            }
            return;
        }
        YYHandler.getInstance().weakHandler.post(() -> {
            prepareSlotAndLoad(slot, context, listener);
        });
    }

    private void loadSplashSlot(Context context, AdRequest slot, TemplateAdRenderer listener) {
        new BannerExpressLoader().loadBanner(context, slot, getProvider(), listener);
    }

    /**
     * Overwrites slot.width and slot.height before loading a splash, so the caller's slot is
     * changed even when checkContextNull then stops the load. Example: a 1080 x 2400 screen gives
     * width 1081 and height 2400. With way not 2, height becomes 1999 (2400 * 0.833333 =
     * 1999.9992, truncated). With poolSiteId also 666, width becomes 972 (1081 * 0.9 = 972.9) and
     * height becomes 1699 (1999 * 0.85 = 1699.15).
     */
    private void prepareSlotAndLoad(AdRequest slot, Context context, SplashAdRenderer listener) {
        int screenWidth = (int) (YYScreenUtil.getWidth(AppContext.getContext()) + 1);
        int screenHeight = (int) (YYScreenUtil.getHeight(AppContext.getContext()));
        if (slot.way != 2) {
            // The compound assignment multiplies in float and casts back to int, so fractions are
            // truncated, never rounded.
            screenHeight *= 0.833333f;
        }
        if (slot.poolSiteId == 666) {
            screenWidth *= 0.9f;
            screenHeight *= 0.85f;
        }
        slot.width = screenWidth;
        slot.height = screenHeight;
        if (checkContextNull(context, slot, listener)) {
            return;
        }
        new SplashAdLoader().loadSplash(context, slot, getProvider(), listener);
    }

    /**
     * These private helpers each make the same loader call as the direct branch of the callback
     * that posts them, so both paths load the same format.
     */
    private void loadNativeExpressBanner(Context context, AdRequest slot, NativeAdClickBinder listener) {
        new NativeAdLoader().loadAd(context, slot, getProvider(), listener);
    }

    private void loadFullScreenVideoAd(Context context, AdRequest slot, NativeAdClickBinder listener) {
        new FullScreenVideoAdLoader().loadAd(context, slot, getProvider(), listener);
    }

    private void loadFeedAd(Context context, AdRequest slot, NativeAdClickBinder listener) {
        new FeedAdLoader().loadAd(context, slot, getProvider(), listener);
    }

    private void loadRewardAd(Context context, AdRequest slot, TemplateAdRenderer listener) {
        new ExpressFeedAdLoader().loadFeed(context, slot, getProvider(), listener);
    }

    private void loadDrawVideoAd(Context context, AdRequest slot, NativeAdClickBinder listener) {
        new DrawVideoAdLoader().loadAd(context, slot, getProvider(), listener);
    }

    private void loadInterstitialAd(Context context, AdRequest slot, NativeAdClickBinder listener) {
        new InterstitialAdLoader().loadAd(context, slot, getProvider(), listener);
    }
}
