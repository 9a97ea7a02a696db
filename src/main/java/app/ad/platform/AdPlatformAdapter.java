/*
 * Routes each ad-request entry point of BaseAdSdk to its own loader class and starts the ad SDK.
 * Every request method first calls checkContextNull with its three arguments and returns at once
 * when that reports true. Otherwise it builds a new loader for that single call and hands it the
 * context, request and callback, plus getProvider() for the loaders that accept one.
 * createProvider supplies NativeAdLoaderFactory as the view factory, and initSdk builds an
 * AdConfig and passes it to AdSdk.init.
 */
package app.ad.platform;

import android.app.Application;
import android.content.Context;

import java.util.Map;

import app.ad.core.AppContext;
import app.ad.insert.InsertAdHolder;
import app.ad.core.base.NativeAdClickBinder;
import app.ad.listener.AdRequestListener;
import ad.listener.RewardAdHolder;
import app.ad.splash.SplashAdRenderer;
import ad.request.AdRequest;
import app.view.nativead.factory.NativeViewFactory;
import app.ad.base.BaseAdSdk;
import qa.qw.q0.qg.qk.feed.FeedAdLoader;
import app.ads.mediation.platform.direct.reward.bidding.BiddingNativeLoader;
import app.module.ad.channel.platform.loader.insert.InsertAdLoader;
import app.module.ad.channel.platform.loader.splash.SplashAdLoader;
import app.ads.core.platform.feed.source.NativeAdLoader;
import qa.qw.q0.qg.qk.single.SingleAdLoader;
import app.ads.core.AdConfig;
import app.ads.core.AdSdk;
import ad.manager.AdManager;

/**
 * 适配广告SDK
 */
public class AdPlatformAdapter extends BaseAdSdk {

    @Override
    public void onAdLoad(Context context, AdRequest adRequest, NativeAdClickBinder listener) {
        // Returning here happens before any loader exists, so nothing is loaded and this method
        // makes no callback to the listener.
        if (checkContextNull(context, adRequest, listener)) return;
        NativeAdLoader nativeAdLoader = new NativeAdLoader();
        nativeAdLoader.loadAds(context, adRequest, getProvider(), listener);
    }

    @Override
    public void onPoolConfig(Context context, AdRequest adRequest, RewardAdHolder adHolder) {
        if (checkContextNull(context, adRequest, adHolder)) return;
        // Unlike the native, single, feed and splash loaders, the bidding loader and the insert
        // loader are given no provider argument.
        BiddingNativeLoader biddingNativeLoader = new BiddingNativeLoader();
        biddingNativeLoader.load(context, adRequest, adHolder);
    }

    @Override
    public void onAdReward(Context context, AdRequest adRequest, AdRequestListener listener) {
        if (checkContextNull(context, adRequest, listener)) return;
        SingleAdLoader singleAdLoader = new SingleAdLoader();
        singleAdLoader.loadAd(context, adRequest, getProvider(), listener);
    }

    @Override
    public void onAdShow(Context context, AdRequest adRequest, NativeAdClickBinder listener) {
        if (checkContextNull(context, adRequest, listener)) return;
        FeedAdLoader loader = new FeedAdLoader();
        loader.loadAd(context, adRequest, getProvider(), listener);
    }

    @Override
    public void onAdProgress(Context context, AdRequest adRequest, InsertAdHolder adHolder) {
        if (checkContextNull(context, adRequest, adHolder)) return;
        // This loader is fed the holder directly, with no provider, the same as the bidding
        // loader.
        InsertAdLoader insertLoader = new InsertAdLoader();
        insertLoader.load(context, adRequest, adHolder);
    }

    @Override
    public void onAdClose(Context context, AdRequest adRequest, NativeAdClickBinder listener) {
        if (checkContextNull(context, adRequest, listener)) return;
        // Fully qualified because the imported FeedAdLoader used by onAdShow is a different class
        // with the same simple name.
        app.ad.feed.impl.FeedAdLoader loader = new app.ad.feed.impl.FeedAdLoader();
        loader.load(context, adRequest, getProvider(), listener);
    }

    @Override
    public void onAdError(Context context, AdRequest adRequest, SplashAdRenderer adHolder) {
        if (checkContextNull(context, adRequest, adHolder)) return;
        SplashAdLoader splashLoader = new SplashAdLoader();
        splashLoader.load(context, adRequest, getProvider(), adHolder);
    }

    @Override
    public NativeViewFactory createProvider() {
        // Each call returns a new factory instance.
        return new NativeAdLoaderFactory();
    }

    @Override
    public void initSdk(Application application, Context context, String appKey, Map<String, String> config, boolean isDebug) {

      // Only appKey is read from the parameters. The debug flag comes from AdManager's platform
      // config instead of isDebug. The context and application passed to AdSdk.init come from
      // AppContext, not from the arguments. The custom controller is a NullAdInfo, whose getters
      // all return null.
      AdConfig adConfig = new AdConfig.Builder()
              .setAppId(appKey)
              .setAppName("")
              .setDebug(AdManager.getInstance().getPlatConfig().isDebug())
              .setSupportMultiProcess(false)
              .setCustomController(new NullAdInfo())
              .setWechatAppId("YOUR_WECHAT_APP_ID")
              .build();
      AdSdk.init(AppContext.getContext(), AppContext.getApplication(), adConfig);
    }
}
