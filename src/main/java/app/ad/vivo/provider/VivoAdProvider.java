/*
 * Ad source that turns each load call into one HTTP bid request to a single fixed endpoint and
 * passes the outcome to the caller's listener. Each load method builds a strategy through
 * createBuilder with a per-format integer and wraps it with the AdRequest in a BidRequest. It
 * serializes that to JSON and hands it to AdRequestHelper.sendRequest, along with the classes used
 * to parse the reply into bid models. On success the listener gets a new list of the parsed
 * models, and on failure it gets the error code and message. No state is kept between calls, so
 * the load methods can be called in any order.
 */
package app.ad.vivo.provider;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ad.response.BidStrategy;
import app.ad.interstitial.InterstitialLoadListener;
import app.sdk.api.core.ad.nativead.NativeAdLoadListener;
import app.ad.reward.RewardLoadListener;
import app.ad.api.core.bridge.timeout.AdErrorListener;
import app.ad.sdk.core.http.AdRequestHelper;
import app.ads.loader.AdRequest;
import app.ad.source.base.AdSourceBase;
import app.bid.request.vivo.BidRequest;
import app.ad.vivo.response.NativeFeedAd;
import app.ad.vivo.response.NativeFeedAdDataSource;
import app.bid.model.banner.BannerBidModel;
import app.bid.model.feed.FeedBidModel;
import app.bid.model.interstitial.InterstitialBidModel;
import app.bid.model.splash.SplashBidModel;
import app.core.data.JsonUtil;

public class VivoAdProvider extends AdSourceBase<BidRequest> {

    public VivoAdProvider(String priority) {
        super(priority);
    }

    @Override
    public boolean isLimitEnabled() {
        return false;
    }

    @Override
    public String getProdUrl() {
        // Returns the same endpoint as getTestUrl, so choosing production or test mode changes
        // nothing for this source.
        return "https://uapi-ads.vivo.com.cn/u/api/v1/reqAd";
    }

    @Override
    public String getTestUrl() {
        return "https://uapi-ads.vivo.com.cn/u/api/v1/reqAd";
    }

    @Override
    public BidRequest createRequest(AdRequest apiSlot, BidStrategy bridgeSlot) {
        return new BidRequest(apiSlot, bridgeSlot);
    }

    @Override
    public void loadNativeAd(Context context, AdRequest adRequest, int timeOut, @NonNull AdErrorListener listener) {
        // The strategy has to exist before createRequest and createHeaders, because both take it
        // as an argument; the value 1 is also used by loadInterstitialAd.
        var strategy = createBuilder(1, adRequest).build();
        var request = createRequest(adRequest, strategy);

        // The body is the BidRequest as JSON, wrapped by AdRequestHelper. The reply is parsed with
        // NativeFeedAdDataSource and NativeFeedAd, and the results arrive typed as
        // InterstitialBidModel. The request id, AdRequest and strategy are sent along with it.
        AdRequestHelper.sendRequest(context, getUrl(), createHeaders(adRequest, strategy), AdRequestHelper.wrapBody(JsonUtil.toJson(request)), NativeFeedAdDataSource.class, NativeFeedAd.class, InterstitialBidModel.class, request.getRequestId(), adRequest, strategy, new AdRequestHelper.AdHttpCallback<InterstitialBidModel, NativeFeedAdDataSource>() {
            @Override
            public void onSuccess(List<InterstitialBidModel> obj) {
                // Copying into a new ArrayList gives the listener a list it can accept even though
                // the callback's element type is InterstitialBidModel.
                listener.onAdLoaded(new ArrayList<>(obj));
            }

            @Override
            public void onFailure(NativeFeedAdDataSource dataProcess, int errorCode, String error) {
                // The data source object passed to onFailure is dropped, so only the code and
                // message reach the listener.
                listener.onError(errorCode, error);
            }
        });
    }

    @Override
    public void loadRewardAd(Context context, AdRequest adRequest, @NonNull RewardLoadListener listener) {
        // The value 6 is used only here; parsed results arrive as FeedBidModel, and the call
        // otherwise follows loadNativeAd step for step.
        var strategy = createBuilder(6, adRequest).build();
        var request = createRequest(adRequest, strategy);

        AdRequestHelper.sendRequest(context, getUrl(), createHeaders(adRequest, strategy), AdRequestHelper.wrapBody(JsonUtil.toJson(request)), NativeFeedAdDataSource.class, NativeFeedAd.class, FeedBidModel.class, request.getRequestId(), adRequest, strategy, new AdRequestHelper.AdHttpCallback<FeedBidModel, NativeFeedAdDataSource>() {
            @Override
            public void onSuccess(List<FeedBidModel> obj) {
                // The copy is handed to onAdLoaded, so the listener holds a list apart from the
                // one passed to onSuccess.
                listener.onAdLoaded(new ArrayList<>(obj));
            }

            @Override
            public void onFailure(NativeFeedAdDataSource dataProcess, int errorCode, String error) {
                listener.onError(errorCode, error);
            }
        });
    }

    @Override
    public void loadInterstitialAd(Context context, AdRequest adRequest, @NonNull NativeAdLoadListener listener) {
        // This uses the same builder value 1 as loadNativeAd, but results are typed as
        // SplashBidModel instead of InterstitialBidModel.
        var strategy = createBuilder(1, adRequest).build();
        var request = createRequest(adRequest, strategy);

        AdRequestHelper.sendRequest(context, getUrl(), createHeaders(adRequest, strategy), AdRequestHelper.wrapBody(JsonUtil.toJson(request)), NativeFeedAdDataSource.class, NativeFeedAd.class, SplashBidModel.class, request.getRequestId(), adRequest, strategy, new AdRequestHelper.AdHttpCallback<SplashBidModel, NativeFeedAdDataSource>() {
            @Override
            public void onSuccess(List<SplashBidModel> obj) {
                listener.onAdLoaded(new ArrayList<>(obj));
            }

            @Override
            public void onFailure(NativeFeedAdDataSource dataProcess, int errorCode, String error) {
                listener.onError(errorCode, error);
            }
        });
    }

    @Override
    public void loadBannerAd(Context context, AdRequest adRequest, @NonNull NativeAdLoadListener listener) {
        // The value 2 is used only by this method; like the interstitial and express paths,
        // replies are parsed into SplashBidModel.
        var strategy = createBuilder(2, adRequest).build();
        var request = createRequest(adRequest, strategy);

        AdRequestHelper.sendRequest(context, getUrl(), createHeaders(adRequest, strategy), AdRequestHelper.wrapBody(JsonUtil.toJson(request)), NativeFeedAdDataSource.class, NativeFeedAd.class, SplashBidModel.class, request.getRequestId(), adRequest, strategy, new AdRequestHelper.AdHttpCallback<SplashBidModel, NativeFeedAdDataSource>() {
            @Override
            public void onSuccess(List<SplashBidModel> obj) {
                listener.onAdLoaded(new ArrayList<>(obj));
            }

            @Override
            public void onFailure(NativeFeedAdDataSource dataProcess, int errorCode, String error) {
                listener.onError(errorCode, error);
            }
        });
    }

    @Override
    public void loadExpressAd(Context context, AdRequest adRequest, @NonNull NativeAdLoadListener listener) {
        // This uses builder value 4, the same as loadFeedAd, so the two produce the same strategy
        // for a given AdRequest. Only the bid-model class differs.
        var strategy = createBuilder(4, adRequest).build();
        var request = createRequest(adRequest, strategy);

        AdRequestHelper.sendRequest(context, getUrl(), createHeaders(adRequest, strategy), AdRequestHelper.wrapBody(JsonUtil.toJson(request)), NativeFeedAdDataSource.class, NativeFeedAd.class, SplashBidModel.class, request.getRequestId(), adRequest, strategy, new AdRequestHelper.AdHttpCallback<SplashBidModel, NativeFeedAdDataSource>() {
            @Override
            public void onSuccess(List<SplashBidModel> obj) {
                listener.onAdLoaded(new ArrayList<>(obj));
            }

            @Override
            public void onFailure(NativeFeedAdDataSource dataProcess, int errorCode, String error) {
                listener.onError(errorCode, error);
            }
        });
    }

    @Override
    public void loadFeedAd(Context context, AdRequest adRequest, @NonNull InterstitialLoadListener listener) {
        // The strategy matches loadExpressAd's for the same AdRequest, but successful results are
        // parsed as BannerBidModel and go to an InterstitialLoadListener.
        var strategy = createBuilder(4, adRequest).build();
        var request = createRequest(adRequest, strategy);

        AdRequestHelper.sendRequest(context, getUrl(), createHeaders(adRequest, strategy), AdRequestHelper.wrapBody(JsonUtil.toJson(request)), NativeFeedAdDataSource.class, NativeFeedAd.class, BannerBidModel.class, request.getRequestId(), adRequest, strategy, new AdRequestHelper.AdHttpCallback<BannerBidModel, NativeFeedAdDataSource>() {
            @Override
            public void onSuccess(List<BannerBidModel> obj) {
                listener.onAdLoaded(new ArrayList<>(obj));
            }

            @Override
            public void onFailure(NativeFeedAdDataSource dataProcess, int errorCode, String error) {
                // Errors are passed through unchanged, with no retry or mapping, the same as in
                // every other load method here.
                listener.onError(errorCode, error);
            }
        });
    }
}
