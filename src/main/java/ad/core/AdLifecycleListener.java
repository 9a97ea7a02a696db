/*
 * Defines the ad lifecycle callbacks that implementations receive for an AdRequest. Each event
 * passes the request together with the holder or renderer for that ad type. canShow and canRetry
 * return yes-or-no decisions and take no Context. requestFeed is the only default method, and it
 * forwards to onAdLoad, so one implementation serves both direct loads and feed loads.
 */
package ad.core;

import android.content.Context;

import app.ad.core.base.NativeAdClickBinder;
import app.ad.fullscreen.FullScreenAdHolder;
import app.ad.insert.InsertAdHolder;
import app.ad.listener.AdRequestListener;
import ad.listener.RewardAdHolder;
import app.ad.splash.SplashAdRenderer;
import app.ad.template.TemplateAdRenderer;
import ad.request.AdRequest;
import app.ad.core.AppContext;

/**
 * 广告生命周期监听器
 */
public interface AdLifecycleListener {

    /**
     * Receives both direct calls and calls forwarded by requestFeed; in the forwarded case the
     * context is the application context, not an Activity.
     */
    void onAdLoad(Context context, AdRequest mAdRequest, NativeAdClickBinder nativeAdClickBinder);

    void onAdShow(Context context, AdRequest mAdRequest, NativeAdClickBinder nativeAdClickBinder);

    void onAdReady(Context context, AdRequest mAdRequest, NativeAdClickBinder nativeAdClickBinder);

    /**
     * Decides from the request and renderer alone, since no Context is passed.
     */
    boolean canShow(AdRequest mAdRequest, TemplateAdRenderer templateAdRenderer);

    /**
     * Loads a pool's feed ad: the network's feed or native ad (onAdLoad), handed to the binder. A
     * feed request brings no context, so the application's is used.
     */
    default void requestFeed(AdRequest mAdRequest, NativeAdClickBinder nativeAdClickBinder) {
        onAdLoad(AppContext.getContext(), mAdRequest, nativeAdClickBinder);
    }

    void onConfigLoad(Context context, AdRequest mAdRequest, FullScreenAdHolder fullScreenAdHolder);

    void onPoolConfig(Context context, AdRequest mAdRequest, RewardAdHolder rewardAdHolder);

    void onAdClick(Context context, AdRequest mAdRequest, NativeAdClickBinder nativeAdClickBinder);

    void onAdClose(Context context, AdRequest mAdRequest, NativeAdClickBinder nativeAdClickBinder);

    void onAdSkip(Context context, AdRequest mAdRequest, NativeAdClickBinder nativeAdClickBinder);

    /**
     * Takes the request listener rather than a binder, so reward handling goes through that
     * listener.
     */
    void onAdReward(Context context, AdRequest mAdRequest, AdRequestListener adRequestListener);

    void onAdFail(Context context, AdRequest mAdRequest, TemplateAdRenderer templateAdRenderer);

    void onAdTimeout(Context context, AdRequest mAdRequest, TemplateAdRenderer templateAdRenderer);

    void onAdComplete(Context context, AdRequest mAdRequest, NativeAdClickBinder nativeAdClickBinder);

    void onAdProgress(Context context, AdRequest mAdRequest, InsertAdHolder insertAdHolder);

    void onAdVideoEnd(Context context, AdRequest mAdRequest, NativeAdClickBinder nativeAdClickBinder);

    /**
     * Error callbacks receive the splash renderer, while fail, timeout and cancel receive the
     * template renderer.
     */
    void onAdError(Context context, AdRequest mAdRequest, SplashAdRenderer splashAdRenderer);

    void onAdCancel(Context context, AdRequest mAdRequest, TemplateAdRenderer templateAdRenderer);

    /**
     * Like canShow, this returns a decision from the request and the renderer only.
     */
    boolean canRetry(AdRequest mAdRequest, TemplateAdRenderer templateAdRenderer);

}
