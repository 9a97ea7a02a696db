/*
 * Loads several kinds of ad from one HTTP endpoint by turning an AdRequest into a JSON
 * OpenApiRequest. Each load method asks the base class for a BidStrategy through createBuilder
 * with a kind code, then builds the request from the slot and that strategy. It hands the URL,
 * headers, JSON body, response classes and request id to AdRequestHelper.request. The helper's
 * callback either copies the parsed items into a new list for the caller's listener or forwards
 * the error code and message unchanged. The methods differ only in the kind code, the item class
 * and the listener type.
 */
package app.ads.heytap;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ad.response.BidStrategy;
import app.sdk.api.core.ad.nativead.NativeAdLoadListener;
import app.ad.interstitial.InterstitialLoadListener;
import app.ad.reward.RewardLoadListener;
import app.ad.api.core.bridge.timeout.AdErrorListener;
import app.ad.source.base.AdSourceBase;
import ad.oppo.model.OppoAdAdapter;
import ad.oppo.model.OppoNativeAd;
import app.model.banner.BannerItem;
import app.model.feed.FeedItem;
import app.model.interstitial.InterstitialItem;
import app.model.splash.SplashItem;
import app.request.openapi.OpenApiRequest;
import app.ads.loader.AdRequest;
import app.ad.sdk.core.http.AdRequestHelper;
import app.core.data.JsonUtil;

public class HeytapAdLoader extends AdSourceBase<OpenApiRequest> {

    /**
     * cp_code goes straight to AdSourceBase; nothing in this class keeps it.
     */
    public HeytapAdLoader(String cp_code) {
        super(cp_code);
    }

    @Override
    public void loadFeedAd(Context c, AdRequest slot, @NonNull InterstitialLoadListener listener) {
        // Kind code 4, the same one loadExpressAd uses. The built strategy is shared by the
        // request, the headers and the helper call, so it must exist before any of them.
        BidStrategy bidStrategy = createBuilder(4, slot).build();
        // Built after the strategy because createRequest takes it. The request's getRequestId is
        // passed to the helper beside the body.
        OpenApiRequest request = createRequest(slot, bidStrategy);
        // The request object is serialized to JSON and wrapped as the body. The callback's generic
        // types fix SplashItem as the element type it receives.
        AdRequestHelper.request(c, getUrl(), createHeaders(slot, bidStrategy), AdRequestHelper.toRequestBody(JsonUtil.toJson(request)),
                OppoAdAdapter.class, OppoNativeAd.class, SplashItem.class,
                request.getRequestId(), slot, bidStrategy,
                new AdRequestHelper.AdHttpCallback<SplashItem, OppoAdAdapter>() {
                    @Override
                    public void onSuccess(List<SplashItem> data) {
                        // Copying into a new ArrayList lets the diamond infer whatever element
                        // type onAdLoaded expects and gives the listener its own list. A null data
                        // list would make the ArrayList constructor throw NullPointerException.
                        listener.onAdLoaded(new ArrayList<>(data));
                    }

                    @Override
                    public void onFailure(OppoAdAdapter dataProcess, int errorCode, String message) {
                        // Errors pass through as they are; the OppoAdAdapter argument is not used.
                        listener.onError(errorCode, message);
                    }
                });
    }

    @Override
    public void loadBannerAd(Context c, AdRequest slot, @NonNull NativeAdLoadListener listener) {
        // Kind code 1 with FeedItem entries; loadNativeAd also uses 1 but asks for BannerItem.
        BidStrategy bidStrategy = createBuilder(1, slot).build();
        OpenApiRequest request = createRequest(slot, bidStrategy);
        AdRequestHelper.request(c, getUrl(), createHeaders(slot, bidStrategy), AdRequestHelper.toRequestBody(JsonUtil.toJson(request)),
                OppoAdAdapter.class, OppoNativeAd.class, FeedItem.class,
                request.getRequestId(), slot, bidStrategy,
                new AdRequestHelper.AdHttpCallback<FeedItem, OppoAdAdapter>() {
                    @Override
                    public void onSuccess(List<FeedItem> data) {
                        listener.onAdLoaded(new ArrayList<>(data));
                    }

                    @Override
                    public void onFailure(OppoAdAdapter dataProcess, int errorCode, String message) {
                        listener.onError(errorCode, message);
                    }
                });
    }

    @Override
    public void loadInterstitialAd(Context c, AdRequest slot, @NonNull NativeAdLoadListener listener) {
        // Kind code 2, with FeedItem entries delivered to a NativeAdLoadListener.
        BidStrategy bidStrategy = createBuilder(2, slot).build();
        OpenApiRequest request = createRequest(slot, bidStrategy);
        AdRequestHelper.request(c, getUrl(), createHeaders(slot, bidStrategy), AdRequestHelper.toRequestBody(JsonUtil.toJson(request)),
                OppoAdAdapter.class, OppoNativeAd.class, FeedItem.class,
                request.getRequestId(), slot, bidStrategy,
                new AdRequestHelper.AdHttpCallback<FeedItem, OppoAdAdapter>() {
                    @Override
                    public void onSuccess(List<FeedItem> data) {
                        listener.onAdLoaded(new ArrayList<>(data));
                    }

                    @Override
                    public void onFailure(OppoAdAdapter dataProcess, int errorCode, String message) {
                        listener.onError(errorCode, message);
                    }
                });
    }


    @Override
    public void loadNativeAd(Context c, AdRequest slot, int timeOut, @NonNull AdErrorListener listener) {
        // Kind code 1, like loadBannerAd, but the items are BannerItem and the listener is an
        // AdErrorListener. The timeOut argument is not read.
        BidStrategy bidStrategy = createBuilder(1, slot).build();
        OpenApiRequest request = createRequest(slot, bidStrategy);
        AdRequestHelper.request(c, getUrl(), createHeaders(slot, bidStrategy), AdRequestHelper.toRequestBody(JsonUtil.toJson(request)),
                OppoAdAdapter.class, OppoNativeAd.class, BannerItem.class,
                request.getRequestId(), slot, bidStrategy,
                new AdRequestHelper.AdHttpCallback<BannerItem, OppoAdAdapter>() {
                    @Override
                    public void onSuccess(List<BannerItem> data) {
                        listener.onAdLoaded(new ArrayList<>(data));
                    }

                    @Override
                    public void onFailure(OppoAdAdapter dataProcess, int errorCode, String message) {
                        listener.onError(errorCode, message);
                    }
                });
    }

    @Override
    public void loadExpressAd(Context c, AdRequest slot, @NonNull NativeAdLoadListener listener) {
        // Kind code 4, like loadFeedAd, but with FeedItem entries.
        BidStrategy bidStrategy = createBuilder(4, slot).build();
        OpenApiRequest request = createRequest(slot, bidStrategy);
        AdRequestHelper.request(c, getUrl(), createHeaders(slot, bidStrategy), AdRequestHelper.toRequestBody(JsonUtil.toJson(request)),
                OppoAdAdapter.class, OppoNativeAd.class, FeedItem.class,
                request.getRequestId(), slot, bidStrategy,
                new AdRequestHelper.AdHttpCallback<FeedItem, OppoAdAdapter>() {
                    @Override
                    public void onSuccess(List<FeedItem> data) {
                        listener.onAdLoaded(new ArrayList<>(data));
                    }

                    @Override
                    public void onFailure(OppoAdAdapter dataProcess, int errorCode, String message) {
                        listener.onError(errorCode, message);
                    }
                });
    }


    @Override
    public void loadRewardAd(Context c, AdRequest slot, @NonNull RewardLoadListener listener) {
        // Kind code 6, with InterstitialItem entries sent to a RewardLoadListener.
        BidStrategy bidStrategy = createBuilder(6, slot).build();
        OpenApiRequest request = createRequest(slot, bidStrategy);
        AdRequestHelper.request(c, getUrl(), createHeaders(slot, bidStrategy), AdRequestHelper.toRequestBody(JsonUtil.toJson(request)),
                OppoAdAdapter.class, OppoNativeAd.class, InterstitialItem.class,
                request.getRequestId(), slot, bidStrategy,
                new AdRequestHelper.AdHttpCallback<InterstitialItem, OppoAdAdapter>() {
                    @Override
                    public void onSuccess(List<InterstitialItem> data) {
                        listener.onAdLoaded(new ArrayList<>(data));
                    }

                    @Override
                    public void onFailure(OppoAdAdapter dataProcess, int errorCode, String message) {
                        listener.onError(errorCode, message);
                    }
                });
    }

    /**
     * Every load method builds its body through this override, so a change here alters all six
     * request kinds.
     */
    @Override
    public OpenApiRequest createRequest(AdRequest slot, BidStrategy bidStrategy) {
        return new OpenApiRequest(slot, bidStrategy);
    }

    @Override
    public String getProdUrl() {
        return "https://uapi.ads.heytapmobi.com/union/ads/v1/api/adReq";
    }

    /**
     * Returns the same string as getProdUrl.
     */
    @Override
    public String getTestUrl() {
        return "https://uapi.ads.heytapmobi.com/union/ads/v1/api/adReq";
    }

    /**
     * Hard-coded to false for this source.
     */
    @Override
    public boolean isLimitEnabled() {
        return false;
    }
}
