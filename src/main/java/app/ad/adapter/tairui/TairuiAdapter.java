/*
 * Loads six kinds of ads from one HTTP ad source built on AdSourceBase. Every load method takes
 * the same steps in the same order. It builds a BidStrategy from a numeric type code and the slot,
 * then builds the request object from the slot and that strategy. It serializes the request to
 * JSON, encrypts it, and hands it to AdRequestHelper.requestAd along with headers, the endpoint,
 * ApiResponseProcessor to read the reply, and a wrapper class for each returned item. The methods
 * differ only in the type code, the wrapper class and which listener method they call. Results
 * reach the caller only through the listener: a fresh list on success, or a code and message on
 * failure.
 */
package app.ad.adapter.tairui;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evveza.thirdparty.api.partener.tr.request.TRApiRequest;
import com.evveza.thirdparty.api.partener.tr.response.TRApiNativeAdObj;

import java.util.ArrayList;
import java.util.List;

import app.ad.source.base.AdSourceBase;
import app.ad.adapter.tairui.model.ApiResponseProcessor;
import app.ad.vivo.feed.banner.FeedBannerAdapter;
import app.ad.vivo.feed.group.FeedGroupAdapter;
import app.ad.vivo.feed.single.FeedSingleAdapter;
import app.ad.vivo.feed.splash.FeedSplashAdapter;
import ad.response.BidStrategy;
import app.ad.api.core.bridge.timeout.AdErrorListener;
import app.ad.interstitial.InterstitialLoadListener;
import app.sdk.api.core.ad.nativead.NativeAdLoadListener;
import app.ad.reward.RewardLoadListener;
import app.ads.loader.AdRequest;
import app.ad.sdk.core.http.AdRequestHelper;
import app.core.data.JsonUtil;

import common.annotation.bid.BidMarker;

/**
 * 泰瑞广告
 */
public class TairuiAdapter extends AdSourceBase<TRApiRequest> {

    /**
     * Passes the cp value straight to AdSourceBase; this class stores nothing of its own.
     */
    public TairuiAdapter(String cp) {
        super(cp);
    }

    /**
     * 信息流
     *
     * @param listener                   相关回调
     */
    @Override
    public void loadFeedAd(Context context, AdRequest adSlot, @NonNull final InterstitialLoadListener listener) {
        // Type code 4 is also used by loadExpressAd. The strategy must be built first because both
        // createRequest and createHeaders take it.
        final BidStrategy bidStrategy = createBuilder(4, adSlot).build();
        // The request is built once per load and used twice: it is serialized as the body, and its
        // request id is passed to the helper separately.
        final TRApiRequest api = createRequest(adSlot, bidStrategy);
        // The body is JSON from JsonUtil passed through AdRequestHelper.encrypt. The helper is
        // told to parse the reply with ApiResponseProcessor, to read items as TRApiNativeAdObj,
        // and to wrap each item as a FeedGroupAdapter.
        AdRequestHelper.requestAd(context, getUrl(), createHeaders(adSlot, bidStrategy), AdRequestHelper.encrypt(JsonUtil.toJson(api)), ApiResponseProcessor.class,
                TRApiNativeAdObj.class, FeedGroupAdapter.class, api.getRequestId(), adSlot, bidStrategy, new AdRequestHelper.AdHttpCallback<FeedGroupAdapter, ApiResponseProcessor>() {
                    @Override
                    public void onSuccess(List<FeedGroupAdapter> obj) {
                        // Copies the helper's list into a new ArrayList of the type the listener
                        // takes. The ArrayList constructor throws NullPointerException on a null
                        // list, so this step relies on a non-null success list.
                        listener.onLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(ApiResponseProcessor dataProcess, int errorCode, String error) {
                        // The processor argument is dropped; only the error code and message reach
                        // the listener.
                        listener.onError(errorCode, error);
                    }
                });
    }

    /**
     * 开屏
     */
    @Override
    public void loadBannerAd(Context context, AdRequest adSlot, @NonNull final NativeAdLoadListener listener) {
        // Same flow as loadFeedAd, but with type code 1, FeedSingleAdapter wrappers, and
        // onAdLoaded on a NativeAdLoadListener.
        final BidStrategy bidStrategy = createBuilder(1, adSlot).build();
        final TRApiRequest api = createRequest(adSlot, bidStrategy);
        AdRequestHelper.requestAd(context, getUrl(), createHeaders(adSlot, bidStrategy), AdRequestHelper.encrypt(JsonUtil.toJson(api)), ApiResponseProcessor.class,
                TRApiNativeAdObj.class, FeedSingleAdapter.class, api.getRequestId(), adSlot, bidStrategy, new AdRequestHelper.AdHttpCallback<FeedSingleAdapter, ApiResponseProcessor>() {
                    @Override
                    public void onSuccess(List<FeedSingleAdapter> obj) {
                        listener.onAdLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(ApiResponseProcessor dataProcess, int errorCode, String error) {
                        listener.onError(errorCode, error);
                    }
                });
    }

    /**
     * 插屏广告接口
     *
     * @param context                     上下文
     * @param adSlot                      广告位请求基本参数
     * @param listener                    相关回调
     */
    @Override
    public void loadInterstitialAd(Context context, AdRequest adSlot, @BidMarker NativeAdLoadListener listener) {
        // Type code 2 appears only in this method. Items are wrapped as FeedSingleAdapter, as in
        // loadBannerAd and loadExpressAd.
        final BidStrategy bidStrategy = createBuilder(2, adSlot).build();
        final TRApiRequest api = createRequest(adSlot, bidStrategy);
        AdRequestHelper.requestAd(context, getUrl(), createHeaders(adSlot, bidStrategy), AdRequestHelper.encrypt(JsonUtil.toJson(api)), ApiResponseProcessor.class,
                TRApiNativeAdObj.class, FeedSingleAdapter.class, api.getRequestId(), adSlot, bidStrategy, new AdRequestHelper.AdHttpCallback<FeedSingleAdapter, ApiResponseProcessor>() {
                    @Override
                    public void onSuccess(List<FeedSingleAdapter> obj) {
                        listener.onAdLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(ApiResponseProcessor dataProcess, int errorCode, String error) {
                        listener.onError(errorCode, error);
                    }
                });
    }

    /**
     * 模板广告
     */
    @Override
    public void loadNativeAd(final Context context, final AdRequest adSlot, final int time2rtb, @BidMarker final AdErrorListener listener) {
        // Uses type code 1, the same as loadBannerAd, so the two requests differ only in the
        // wrapper class, which is FeedSplashAdapter here, and in the listener type.
        final BidStrategy bidStrategy = createBuilder(1, adSlot).build();
        final TRApiRequest api = createRequest(adSlot, bidStrategy);
        AdRequestHelper.requestAd(context, getUrl(), createHeaders(adSlot, bidStrategy), AdRequestHelper.encrypt(JsonUtil.toJson(api)), ApiResponseProcessor.class,
                TRApiNativeAdObj.class, FeedSplashAdapter.class, api.getRequestId(), adSlot, bidStrategy, new AdRequestHelper.AdHttpCallback<FeedSplashAdapter, ApiResponseProcessor>() {
                    @Override
                    public void onSuccess(List<FeedSplashAdapter> obj) {
                        listener.onLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(ApiResponseProcessor dataProcess, int errorCode, String error) {
                        listener.onError(errorCode, error);
                    }
                });
    }

    /**
     * banner
     */
    @Override
    public void loadExpressAd(Context context, AdRequest adSlot, @NonNull final NativeAdLoadListener listener) {
        // Uses type code 4, the same as loadFeedAd, but wraps items as FeedSingleAdapter and
        // delivers them through onAdLoaded, where loadFeedAd uses FeedGroupAdapter and onLoaded.
        final BidStrategy bidStrategy = createBuilder(4, adSlot).build();
        final TRApiRequest api = createRequest(adSlot, bidStrategy);
        AdRequestHelper.requestAd(context, getUrl(), createHeaders(adSlot, bidStrategy), AdRequestHelper.encrypt(JsonUtil.toJson(api)), ApiResponseProcessor.class,
                TRApiNativeAdObj.class, FeedSingleAdapter.class, api.getRequestId(), adSlot, bidStrategy, new AdRequestHelper.AdHttpCallback<FeedSingleAdapter, ApiResponseProcessor>() {
                    @Override
                    public void onSuccess(List<FeedSingleAdapter> obj) {
                        listener.onAdLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(ApiResponseProcessor dataProcess, int errorCode, String error) {
                        listener.onError(errorCode, error);
                    }
                });
    }

    /**
     * 激励广告接口
     *
     * @param context                     上下文
     * @param adSlot                      广告位请求基本参数
     * @param listener                    相关回调
     */
    @Override
    public void loadRewardAd(Context context, AdRequest adSlot, @NonNull RewardLoadListener listener) {
        // Type code 6 appears only in this method; items are wrapped as FeedBannerAdapter.
        final BidStrategy bidStrategy = createBuilder(6, adSlot).build();
        final TRApiRequest api = createRequest(adSlot, bidStrategy);
        AdRequestHelper.requestAd(context, getUrl(), createHeaders(adSlot, bidStrategy), AdRequestHelper.encrypt(JsonUtil.toJson(api)), ApiResponseProcessor.class,
                TRApiNativeAdObj.class, FeedBannerAdapter.class, api.getRequestId(), adSlot, bidStrategy, new AdRequestHelper.AdHttpCallback<FeedBannerAdapter, ApiResponseProcessor>() {
                    @Override
                    public void onSuccess(List<FeedBannerAdapter> obj) {
                        // The copied list goes to the RewardLoadListener unchanged, in the order
                        // the helper returned it.
                        listener.onLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(ApiResponseProcessor dataProcess, int errorCode, String error) {
                        listener.onError(errorCode, error);
                    }
                });
    }

    /**
     * Returns a constant false on every call; no slot or state is consulted.
     */
    @Override
    public boolean isLimitEnabled() {
        return false;
    }

    /**
     * A fixed test endpoint; the production endpoint is returned by getProdUrl below.
     */
    @Override
    public String getTestUrl() {
        return "https://api.tairui-ad.com/ssp/agg/test";
    }

    @Override
    public String getProdUrl() {
        return "https://api.tairui-ad.com/ssp/v1/agg";
    }

    /**
     * Called by every load method after its strategy is built. A new TRApiRequest is made on each
     * call, so no request state is shared between loads.
     */
    @Override
    public TRApiRequest createRequest(AdRequest apiSlot, BidStrategy bridgeSlot) {
        return new TRApiRequest(apiSlot, bridgeSlot);
    }
}
