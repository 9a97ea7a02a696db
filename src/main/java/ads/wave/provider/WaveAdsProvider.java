/*
 * Requests ads of several formats from the Wave endpoint and hands the parsed results back to the
 * caller's listener. Each load method builds a BidStrategy from a format integer and the slot,
 * wraps both in a BidRequest, serializes it to JSON, and posts it through AdRequestHelper with
 * headers built from the same slot and strategy. The helper is told to parse the reply as
 * WaveDataSource and WaveNativeAd and to produce a list of a format-specific vendor request class.
 * The anonymous callback then forwards either that list or the error code and message. The
 * strategy must be built first because createRequest, createHeaders and sendRequest all take it.
 */
package ads.wave.provider;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ad.response.BidStrategy;
import app.ad.api.core.bridge.timeout.AdErrorListener;
import app.ad.interstitial.InterstitialLoadListener;
import app.sdk.api.core.ad.nativead.NativeAdLoadListener;
import app.ad.reward.RewardLoadListener;
import app.ad.sdk.core.http.AdRequestHelper;
import app.ads.loader.AdRequest;
import app.ad.source.base.AdSourceBase;
import ad.request.bid.BidRequest;
import app.ads.sdk.core.source.wave.response.WaveDataSource;
import app.ads.sdk.core.source.wave.response.WaveNativeAd;
import ad.request.vendor.base.BaseVendorRequest;
import app.ads.sdk.core.source.wave.response.feed.FeedVendorRequest;
import app.ads.sdk.core.source.wave.response.nativead.NativeVendorRequest;
import app.ads.sdk.core.source.wave.response.reward.RewardVendorRequest;
import app.core.data.JsonUtil;

/**
 * The base class is parameterised with BidRequest, which is why createRequest returns that type
 * and the load methods can call getRequestId on it.
 */
public class WaveAdsProvider extends AdSourceBase<BidRequest> {

    /**
     * The cp string goes to the base constructor unchanged; this class declares no fields of its
     * own.
     */
    public WaveAdsProvider(String cp) {
        super(cp);
    }

    /**
     * Feed ads use format value 4, as loadExpressAd does, but the reply is parsed into
     * FeedVendorRequest items and delivered to an InterstitialLoadListener through onLoaded.
     */
    @Override
    public void loadFeedAd(Context context, AdRequest adSlot, @NonNull InterstitialLoadListener listener) {
        BidStrategy strategy = createBuilder(4, adSlot).build();
        BidRequest data = createRequest(adSlot, strategy);
        // The body is serialized from the same BidRequest whose request id is passed below, so the
        // body and the id always describe one request.
        String jsonData = JsonUtil.toJson(data);
        AdRequestHelper.sendRequest(context, getUrl(),
                createHeaders(adSlot, strategy), AdRequestHelper.buildBody(jsonData),
                WaveDataSource.class, WaveNativeAd.class,
                FeedVendorRequest.class, data.getRequestId(), adSlot, strategy,
                new AdRequestHelper.AdHttpCallback<FeedVendorRequest, WaveDataSource>() {

                    @Override
                    public void onSuccess(List<FeedVendorRequest> obj) {
                        // The copy constructor infers its element type from the listener
                        // parameter, so the vendor-specific list can be handed over; it throws on
                        // a null list, so a success must deliver a non-null list, while an empty
                        // one passes through unchanged.
                        listener.onLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(WaveDataSource dataProcess, int code, String message) {
                        // The WaveDataSource argument is dropped, and only the code and message
                        // reach the caller.
                        listener.onError(code, message);
                    }
                });

    }

    /**
     * Banner uses format value 1, like loadNativeAd, but parses into the generic BaseVendorRequest
     * class and reports through NativeAdLoadListener.onAdLoaded.
     */
    @Override
    public void loadBannerAd(Context context, AdRequest adSlot, @NonNull NativeAdLoadListener listener) {
        BidStrategy strategy = createBuilder(1, adSlot).build();
        BidRequest data = createRequest(adSlot, strategy);
        String jsonData = JsonUtil.toJson(data);
        AdRequestHelper.sendRequest(context, getUrl(),
                createHeaders(adSlot, strategy), AdRequestHelper.buildBody(jsonData),
                WaveDataSource.class, WaveNativeAd.class,
                BaseVendorRequest.class, data.getRequestId(), adSlot, strategy,
                new AdRequestHelper.AdHttpCallback<BaseVendorRequest, WaveDataSource>() {

                    @Override
                    public void onSuccess(List<BaseVendorRequest> obj) {
                        listener.onAdLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(WaveDataSource dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    /**
     * Interstitial is the only format built with value 2; otherwise it follows the same flow as
     * loadBannerAd, including the BaseVendorRequest result type.
     */
    @Override
    public void loadInterstitialAd(Context context, AdRequest adSlot, @NonNull NativeAdLoadListener listener) {

        BidStrategy strategy = createBuilder(2, adSlot).build();
        BidRequest data = createRequest(adSlot, strategy);
        String jsonData = JsonUtil.toJson(data);
        AdRequestHelper.sendRequest(context, getUrl(),
                createHeaders(adSlot, strategy), AdRequestHelper.buildBody(jsonData),
                WaveDataSource.class, WaveNativeAd.class,
                BaseVendorRequest.class, data.getRequestId(), adSlot, strategy,
                new AdRequestHelper.AdHttpCallback<BaseVendorRequest, WaveDataSource>() {

                    @Override
                    public void onSuccess(List<BaseVendorRequest> obj) {
                        listener.onAdLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(WaveDataSource dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    /**
     * Uses value 1 and parses into NativeVendorRequest, which is delivered through
     * AdErrorListener.onLoaded.
     */
    @Override
    public void loadNativeAd(Context context, AdRequest adSlot, int timeOut, @NonNull AdErrorListener listener) {
        BidStrategy strategy = createBuilder(1, adSlot).build();
        BidRequest data = createRequest(adSlot, strategy);
        String jsonData = JsonUtil.toJson(data);
        AdRequestHelper.sendRequest(context, getUrl(),
                createHeaders(adSlot, strategy), AdRequestHelper.buildBody(jsonData),
                WaveDataSource.class, WaveNativeAd.class,
                NativeVendorRequest.class, data.getRequestId(), adSlot, strategy,
                new AdRequestHelper.AdHttpCallback<NativeVendorRequest, WaveDataSource>() {

                    @Override
                    public void onSuccess(List<NativeVendorRequest> obj) {
                        listener.onLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(WaveDataSource dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    /**
     * Express shares value 4 with loadFeedAd but returns BaseVendorRequest items to a
     * NativeAdLoadListener, so the two differ only in result class and listener.
     */
    @Override
    public void loadExpressAd(Context context, AdRequest adSlot, @NonNull NativeAdLoadListener listener) {
        BidStrategy strategy = createBuilder(4, adSlot).build();
        BidRequest data = createRequest(adSlot, strategy);
        String jsonData = JsonUtil.toJson(data);
        AdRequestHelper.sendRequest(context, getUrl(),
                createHeaders(adSlot, strategy), AdRequestHelper.buildBody(jsonData),
                WaveDataSource.class, WaveNativeAd.class,
                BaseVendorRequest.class, data.getRequestId(), adSlot, strategy,
                new AdRequestHelper.AdHttpCallback<BaseVendorRequest, WaveDataSource>() {

                    @Override
                    public void onSuccess(List<BaseVendorRequest> obj) {
                        listener.onAdLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(WaveDataSource dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    /**
     * Reward ads use value 6 and the RewardVendorRequest result class, and a success goes to
     * RewardLoadListener.onLoaded.
     */
    @Override
    public void loadRewardAd(Context context, AdRequest adSlot, @NonNull RewardLoadListener listener) {
        BidStrategy strategy = createBuilder(6, adSlot).build();
        BidRequest data = createRequest(adSlot, strategy);
        String jsonData = JsonUtil.toJson(data);
        AdRequestHelper.sendRequest(context, getUrl(),
                createHeaders(adSlot, strategy), AdRequestHelper.buildBody(jsonData),
                WaveDataSource.class, WaveNativeAd.class,
                RewardVendorRequest.class, data.getRequestId(), adSlot, strategy,
                new AdRequestHelper.AdHttpCallback<RewardVendorRequest, WaveDataSource>() {

                    @Override
                    public void onSuccess(List<RewardVendorRequest> obj) {
                        listener.onLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(WaveDataSource dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    /**
     * Every load method calls this after building the strategy; it adds nothing Wave-specific, so
     * any per-request field must come from the slot or the strategy.
     */
    @Override
    public BidRequest createRequest(AdRequest apiSlot, BidStrategy bridgeSlot) {
        return new BidRequest(apiSlot, bridgeSlot);
    }

    @Override
    public boolean isLimitEnabled() {
        return false;
    }

    @Override
    public String getProdUrl() {
        return "https://prod.wavedsp.tech/wave/get_ads";
    }

    /**
     * Returns exactly the same endpoint as getProdUrl, so choosing the test URL does not change
     * where requests go.
     */
    @Override
    public String getTestUrl() {
        return "https://prod.wavedsp.tech/wave/get_ads";
    }
}
