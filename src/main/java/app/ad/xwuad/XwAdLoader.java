/*
 * Loads ads of several formats from one HTTP endpoint. Each load method builds a bid strategy with
 * a format code, wraps slot and strategy into a request body, then posts the encrypted JSON
 * through AdRequestHelper, with the slot's token appended to the base URL. Replies are parsed into
 * the info class each method passes. The callback then forwards either the list or the error code
 * and message to the caller's listener. The loader adds no fields of its own, so each call is
 * independent.
 */
package app.ad.xwuad;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.ad.sdk.core.http.AdRequestHelper;
import app.ads.loader.AdRequest;
import ad.response.BidStrategy;
import app.ad.api.core.bridge.timeout.AdErrorListener;
import app.ad.interstitial.InterstitialLoadListener;
import app.sdk.api.core.ad.nativead.NativeAdLoadListener;
import app.ad.reward.RewardLoadListener;
import app.ad.source.base.AdSourceBase;
import renrimex.nativead.RenrimexAdParser;
import renrimex.nativead.RenrimexNativeAd;
import app.ad.model.feed2.FeedAdInfo;
import app.ad.model.interstitial.InterstitialAdInfo;
import app.ad.model.reward.RewardAdInfo;
import app.ad.model.splash2.SplashAdInfo;
import app.ad.device.AdRequestBody;
import app.core.data.JsonUtil;

/**
 * Ad source that posts an encrypted JSON body and parses replies with RenrimexAdParser. Every load
 * method follows the same sequence: strategy, body, headers, post.
 */
public class XwAdLoader extends AdSourceBase<AdRequestBody> {

    /**
     * Hands the cp value to the base class unchanged.
     */
    public XwAdLoader(String cp) {
        super(cp);
    }

    /**
     * Requests with format code 4 and parses each ad as an InterstitialAdInfo. The body's request
     * id is passed to the helper alongside the slot and strategy.
     */
    @Override
    public void loadFeedAd(Context context, AdRequest adSlot, @NonNull InterstitialLoadListener onAdLoadListener)
    {
        // The strategy is built first because both the request body and the headers are derived
        // from it.
        BidStrategy bidStrategy = createBuilder(4, adSlot).build();

        AdRequestBody request = createRequest(adSlot, bidStrategy);

        // The token is concatenated directly after the base URL, which ends in token=, so the slot
        // must carry a token extra. The body is serialized to JSON and encrypted before posting.
        AdRequestHelper.postRequest(context, getUrl() + adSlot.getExtra("token"),
                createHeaders(adSlot, bidStrategy),
                AdRequestHelper.encryptBody(JsonUtil.toJson(request)),
                RenrimexAdParser.class,
                RenrimexNativeAd.class,
                InterstitialAdInfo.class,
                request.getRequestId(),
                adSlot,
                bidStrategy,
                new AdRequestHelper.AdHttpCallback<InterstitialAdInfo, RenrimexAdParser>() {
                    @Override
                    public void onSuccess(List<InterstitialAdInfo> obj) {
                        // Copies the result into a new list before handing it on, so the listener
                        // receives a list separate from the helper's.
                        onAdLoadListener.onLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(RenrimexAdParser dataProcess, int code, String message) {
                        // The parser instance is ignored, and only the code and message reach the
                        // listener.
                        onAdLoadListener.onError(code, message);
                    }

                });
    }

    /**
     * Uses format code 1, parses into SplashAdInfo and reports through onAdLoaded.
     */
    @Override
    public void loadBannerAd(Context context, AdRequest adSlot, @NonNull NativeAdLoadListener onAdLoadListener)
    {
        BidStrategy bidStrategy = createBuilder(1, adSlot).build();

        AdRequestBody request = createRequest(adSlot, bidStrategy);

        AdRequestHelper.postRequest(context, getUrl() + adSlot.getExtra("token"),
                createHeaders(adSlot, bidStrategy),
                AdRequestHelper.encryptBody(JsonUtil.toJson(request)),
                RenrimexAdParser.class,
                RenrimexNativeAd.class,
                SplashAdInfo.class,
                request.getRequestId(),
                adSlot,
                bidStrategy,
                new AdRequestHelper.AdHttpCallback<SplashAdInfo, RenrimexAdParser>() {
                    @Override
                    public void onSuccess(List<SplashAdInfo> obj) {
                        onAdLoadListener.onAdLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(RenrimexAdParser dataProcess, int code, String message) {
                        onAdLoadListener.onError(code, message);
                    }

                });
    }

    /**
     * Uses format code 2. Otherwise it matches the banner path, including the SplashAdInfo result
     * type and the onAdLoaded callback.
     */
    @Override
    public void loadInterstitialAd(Context context, AdRequest adSlot, @NonNull NativeAdLoadListener onAdLoadListener)
    {
        BidStrategy bidStrategy = createBuilder(2, adSlot).build();

        AdRequestBody request = createRequest(adSlot, bidStrategy);

        AdRequestHelper.postRequest(context, getUrl() + adSlot.getExtra("token"),
                createHeaders(adSlot, bidStrategy),
                AdRequestHelper.encryptBody(JsonUtil.toJson(request)),
                RenrimexAdParser.class,
                RenrimexNativeAd.class,
                SplashAdInfo.class,
                request.getRequestId(),
                adSlot,
                bidStrategy,
                new AdRequestHelper.AdHttpCallback<SplashAdInfo, RenrimexAdParser>() {
                    @Override
                    public void onSuccess(List<SplashAdInfo> obj) {
                        onAdLoadListener.onAdLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(RenrimexAdParser dataProcess, int code, String message) {
                        onAdLoadListener.onError(code, message);
                    }

                });
    }

    /**
     * Shares format code 1 with the banner path but parses into RewardAdInfo and reports through
     * onLoaded on an AdErrorListener.
     */
    @Override
    public void loadNativeAd(Context context, AdRequest adSlot, int timeOut, @NonNull AdErrorListener onAdLoadListener)
    {
        BidStrategy bidStrategy = createBuilder(1, adSlot).build();

        AdRequestBody request = createRequest(adSlot, bidStrategy);

        AdRequestHelper.postRequest(context, getUrl() + adSlot.getExtra("token"),
                createHeaders(adSlot, bidStrategy),
                AdRequestHelper.encryptBody(JsonUtil.toJson(request)),
                RenrimexAdParser.class,
                RenrimexNativeAd.class,
                RewardAdInfo.class,
                request.getRequestId(),
                adSlot,
                bidStrategy,
                new AdRequestHelper.AdHttpCallback<RewardAdInfo, RenrimexAdParser>() {
                    @Override
                    public void onSuccess(List<RewardAdInfo> obj) {
                        onAdLoadListener.onLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(RenrimexAdParser dataProcess, int code, String message) {
                        onAdLoadListener.onError(code, message);
                    }

                });
    }

    /**
     * Shares format code 4 with the feed path but parses into SplashAdInfo and reports through
     * onAdLoaded.
     */
    @Override
    public void loadExpressAd(Context context, AdRequest adSlot, @NonNull NativeAdLoadListener onAdLoadListener)
    {
        BidStrategy bidStrategy = createBuilder(4, adSlot).build();

        AdRequestBody request = createRequest(adSlot, bidStrategy);

        AdRequestHelper.postRequest(context, getUrl() + adSlot.getExtra("token"),
                createHeaders(adSlot, bidStrategy),
                AdRequestHelper.encryptBody(JsonUtil.toJson(request)),
                RenrimexAdParser.class,
                RenrimexNativeAd.class,
                SplashAdInfo.class,
                request.getRequestId(),
                adSlot,
                bidStrategy,
                new AdRequestHelper.AdHttpCallback<SplashAdInfo, RenrimexAdParser>() {
                    @Override
                    public void onSuccess(List<SplashAdInfo> obj) {
                        onAdLoadListener.onAdLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(RenrimexAdParser dataProcess, int code, String message) {
                        onAdLoadListener.onError(code, message);
                    }

                });
    }

    /**
     * Uses format code 6 and parses into FeedAdInfo, reporting through the reward listener's
     * onLoaded.
     */
    @Override
    public void loadRewardAd(Context context, AdRequest adSlot, @NonNull RewardLoadListener onAdLoadListener)
    {
        BidStrategy bidStrategy = createBuilder(6, adSlot).build();

        AdRequestBody request = createRequest(adSlot, bidStrategy);

        AdRequestHelper.postRequest(context, getUrl() + adSlot.getExtra("token"),
                createHeaders(adSlot, bidStrategy),
                AdRequestHelper.encryptBody(JsonUtil.toJson(request)),
                RenrimexAdParser.class,
                RenrimexNativeAd.class,
                FeedAdInfo.class,
                request.getRequestId(),
                adSlot,
                bidStrategy,
                new AdRequestHelper.AdHttpCallback<FeedAdInfo, RenrimexAdParser>() {
                    @Override
                    public void onSuccess(List<FeedAdInfo> obj) {
                        onAdLoadListener.onLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(RenrimexAdParser dataProcess, int code, String message) {
                        onAdLoadListener.onError(code, message);
                    }

                });
    }

    /**
     * The body is built from both the slot and the strategy, so the strategy must exist before
     * this call. Each load method builds it first.
     */
    @Override
    public AdRequestBody createRequest(AdRequest apiSlot, BidStrategy bridgeSlot) {
        return new AdRequestBody(apiSlot, bridgeSlot);
    }

    /**
     * Returns false unconditionally for this source.
     */
    @Override
    public boolean isLimitEnabled() {
        return false;
    }

    /**
     * The production and test URLs are identical, so switching environments does not change the
     * endpoint. Both end in token= so the slot's token can be appended.
     */
    @Override
    public String getProdUrl() {
        return "https://api.xwuad.com/get/ads/v2/request.do?token=";
    }

    @Override
    public String getTestUrl() {
        return "https://api.xwuad.com/get/ads/v2/request.do?token=";
    }
}
