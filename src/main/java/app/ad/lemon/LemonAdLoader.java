/*
 * Requests ads of six kinds from one HTTP bid endpoint and passes the parsed slots to the caller's
 * listener. Every load method takes the same path. createBuilder turns an integer and the
 * AdRequest into a BidStrategy, and createRequest wraps both into a BidRequest. JsonUtil
 * serializes that as the body, and AdRequestHelper.postAdRequest sends it with BidResponse as the
 * response type, JumoAdAdapter as the adapter and a slot class chosen per method. Its callback
 * either copies the slot list for the listener's load callback or forwards the code and message to
 * onError. The address comes from the inherited getUrl, and both URL getters below return the same
 * one.
 */
package app.ad.lemon;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.ad.sdk.core.http.AdRequestHelper;
import app.ads.loader.AdRequest;
import ad.response.BidStrategy;
import app.ad.interstitial.InterstitialLoadListener;
import app.sdk.api.core.ad.nativead.NativeAdLoadListener;
import app.ad.reward.RewardLoadListener;
import app.ad.api.core.bridge.timeout.AdErrorListener;
import app.ad.source.base.AdSourceBase;
import app.bid.request.BidRequest;
import app.sdk.ads.core.network.bid.response.BidResponse;
import ad.jumo.adapter.JumoAdAdapter;
import app.ad.slot.banner.BannerSlot;
import app.ad.slot.feed.FeedSlot;
import app.ad.slot.interstitial.InterstitialSlot;
import app.ad.slot.splash.SplashSlot;
import app.core.data.JsonUtil;
import common.annotation.bid.BidMarker;

public class LemonAdLoader extends AdSourceBase<BidRequest> {


    /**
     * The cp string goes unchanged to the AdSourceBase constructor; this class declares no fields
     * of its own.
     */
    public LemonAdLoader(String cp) {
        super(cp);
    }

    @Override
    public void loadFeedAd(Context context, AdRequest adSlot, @NonNull InterstitialLoadListener listener) {
        // Feed loads use builder value 4, the same as loadExpressAd. They parse the reply into
        // SplashSlot objects, which go to an InterstitialLoadListener.
        BidStrategy bidStrategy = createBuilder(4, adSlot).build();
        BidRequest bidRequest = createRequest(adSlot, bidStrategy);

        // The request id passed here is read from the same BidRequest object that was serialized
        // into the body, so the body and the id describe one request.
        AdRequestHelper.postAdRequest(context, getUrl(), createHeaders(adSlot, bidStrategy),
                AdRequestHelper.buildRequestBody(JsonUtil.toJson(bidRequest)),
                BidResponse.class, JumoAdAdapter.class, SplashSlot.class,
                bidRequest.getRequestId(), adSlot, bidStrategy,
                new AdRequestHelper.AdHttpCallback<SplashSlot, BidResponse>() {

                    @Override
                    public void onSuccess(List<SplashSlot> obj) {
                        // Copying into a new ArrayList gives the listener its own list, so
                        // anything it adds or removes leaves the list the helper built untouched.
                        listener.onLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(BidResponse dataProcess, int code, String message) {
                        // The BidResponse argument is dropped; only the numeric code and the
                        // message reach the listener.
                        listener.onError(code, message);
                    }
                });
    }

    @Override
    public void loadBannerAd(Context context, AdRequest adSlot, @NonNull NativeAdLoadListener listener) {
        // Banner loads use builder value 1, shared with loadNativeAd. Replies are parsed as
        // FeedSlot objects and delivered through NativeAdLoadListener.onAdLoaded.
        BidStrategy bidStrategy = createBuilder(1, adSlot).build();
        BidRequest bidRequest = createRequest(adSlot, bidStrategy);

        AdRequestHelper.postAdRequest(context, getUrl(), createHeaders(adSlot, bidStrategy),
                AdRequestHelper.buildRequestBody(JsonUtil.toJson(bidRequest)),
                BidResponse.class, JumoAdAdapter.class, FeedSlot.class,
                bidRequest.getRequestId(), adSlot, bidStrategy,
                new AdRequestHelper.AdHttpCallback<FeedSlot, BidResponse>() {
                    @Override
                    public void onSuccess(List<FeedSlot> obj) {
                        listener.onAdLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(BidResponse dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    @Override
    public void loadInterstitialAd(Context context, AdRequest adSlot, @BidMarker NativeAdLoadListener listener) {
        // Interstitial loads are the only ones using builder value 2. Like banner and express
        // loads, they turn the reply into FeedSlot objects for a NativeAdLoadListener.
        BidStrategy bidStrategy = createBuilder(2, adSlot).build();
        BidRequest bidRequest = createRequest(adSlot, bidStrategy);

        AdRequestHelper.postAdRequest(context, getUrl(), createHeaders(adSlot, bidStrategy),
                AdRequestHelper.buildRequestBody(JsonUtil.toJson(bidRequest)),
                BidResponse.class, JumoAdAdapter.class, FeedSlot.class,
                bidRequest.getRequestId(), adSlot, bidStrategy,
                new AdRequestHelper.AdHttpCallback<FeedSlot, BidResponse>() {
                    @Override
                    public void onSuccess(List<FeedSlot> obj) {
                        listener.onAdLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(BidResponse dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    @Override
    public void loadNativeAd(Context context, AdRequest adSlot, int timeOut, @BidMarker AdErrorListener listener) {
        // Native loads reuse builder value 1 but parse the reply as InterstitialSlot objects. They
        // report through the AdErrorListener's onLoaded and onError callbacks.
        BidStrategy bidStrategy = createBuilder(1, adSlot).build();
        BidRequest bidRequest = createRequest(adSlot, bidStrategy);

        AdRequestHelper.postAdRequest(context, getUrl(), createHeaders(adSlot, bidStrategy),
                AdRequestHelper.buildRequestBody(JsonUtil.toJson(bidRequest)),
                BidResponse.class, JumoAdAdapter.class, InterstitialSlot.class,
                bidRequest.getRequestId(), adSlot, bidStrategy,
                new AdRequestHelper.AdHttpCallback<InterstitialSlot, BidResponse>() {
                    @Override
                    public void onSuccess(List<InterstitialSlot> obj) {
                        listener.onLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(BidResponse dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    @Override
    public void loadExpressAd(Context context, AdRequest adSlot, @NonNull NativeAdLoadListener listener) {
        // Express loads share loadFeedAd's builder value 4 but return FeedSlot objects to a
        // NativeAdLoadListener.
        BidStrategy bidStrategy = createBuilder(4, adSlot).build();
        BidRequest bidRequest = createRequest(adSlot, bidStrategy);

        AdRequestHelper.postAdRequest(context, getUrl(), createHeaders(adSlot, bidStrategy),
                AdRequestHelper.buildRequestBody(JsonUtil.toJson(bidRequest)),
                BidResponse.class, JumoAdAdapter.class, FeedSlot.class,
                bidRequest.getRequestId(), adSlot, bidStrategy,
                new AdRequestHelper.AdHttpCallback<FeedSlot, BidResponse>() {
                    @Override
                    public void onSuccess(List<FeedSlot> obj) {
                        listener.onAdLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(BidResponse dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    @Override
    public void loadRewardAd(Context context, AdRequest adSlot, @NonNull RewardLoadListener listener) {
        // Reward loads are the only ones using builder value 6; the reply becomes BannerSlot
        // objects handed to the RewardLoadListener.
        BidStrategy bidStrategy = createBuilder(6, adSlot).build();
        BidRequest bidRequest = createRequest(adSlot, bidStrategy);

        AdRequestHelper.postAdRequest(context, getUrl(), createHeaders(adSlot, bidStrategy),
                AdRequestHelper.buildRequestBody(JsonUtil.toJson(bidRequest)),
                BidResponse.class, JumoAdAdapter.class, BannerSlot.class,
                bidRequest.getRequestId(), adSlot, bidStrategy,
                new AdRequestHelper.AdHttpCallback<BannerSlot, BidResponse>() {
                    @Override
                    public void onSuccess(List<BannerSlot> obj) {
                        listener.onLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(BidResponse dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    @Override
    public boolean isLimitEnabled() {
        // Returning false unconditionally means this source never reports a limit as enabled to
        // code that asks isLimitEnabled.
        return false;
    }

    @Override
    public BidRequest createRequest(AdRequest apiSlot, BidStrategy bridgeSlot) {
        // Each load method calls this once to pair the caller's AdRequest with the freshly built
        // strategy; nothing else is set on the request here.
        return new BidRequest(apiSlot, bridgeSlot);
    }


    @Override
    public String getProdUrl() {
        // The production and test getters return the same address, so whichever one is used yields
        // the same endpoint.
        return "http://lemon.gameley.com/getad/request/api";
    }

    @Override
    public String getTestUrl() {
        return "http://lemon.gameley.com/getad/request/api";
    }
}
