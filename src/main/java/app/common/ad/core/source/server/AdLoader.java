/*
 * Loads ads of several formats from one HTTP ad server, and every format follows the same path.
 * First a BidStrategy is built with a format-specific numeric code. Then createRequest wraps the
 * slot and strategy in a NativeSlotAd, which is serialized to JSON, encoded and posted to a signed
 * URL. The response type class passed to AdRequestHelper decides which NativeAdType the listener
 * receives. On success the parsed list is copied and handed to the listener, and on failure the
 * code and message are passed through unchanged.
 */
package app.common.ad.core.source.server;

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
import app.core.data.JsonUtil;
import app.ads.loader.AdRequest;
import app.ad.source.base.AdSourceBase;
import ad.evveza.nativead.ApiResponseAdapter;
import ad.evveza.nativead.HouseNativeAd;
import ad.evveza.nativead.typetwo.NativeAdTypeTwo;
import ad.evveza.nativead.typeone.NativeAdTypeOne;
import ad.evveza.nativead.typethree.NativeAdTypeThree;
import ad.evveza.nativead.typefour.NativeAdTypeFour;
import ad.evveza.nativead.slot.NativeSlotAd;
import app.net.sign.UrlSigner;

import common.annotation.bid.BidMarker;

public class AdLoader extends AdSourceBase<NativeSlotAd> {
    public AdLoader(String cp) {
        super(cp);
    }

    @Override
    public void loadFeedAd(Context context, AdRequest adSlot, @NonNull InterstitialLoadListener listener) {
        // Code 4 is used here and also by loadInterstitialAd. The built strategy is passed both to
        // the request body and to the header builder.
        BidStrategy bidStrategy = createBuilder(4, adSlot).build();
        NativeSlotAd request = createRequest(adSlot, bidStrategy);
        // The whole URL, including the placeId query, is passed to signDefault. For example,
        // placeId "123" gives the base URL followed by /api/ad/info/get?code=123 before signing.
        // placeId is appended without escaping.
        String url = UrlSigner.signDefault(getUrl() + "/api/ad/info/get?code=" + adSlot.placeId);
        // The body is built as JSON, then encoded, then sent. ApiResponseAdapter and HouseNativeAd
        // describe the response envelope, and NativeAdTypeTwo is the item type handed to
        // onSuccess. The request's own id is passed along with the slot and strategy.
        AdRequestHelper.requestAds(context, url, createHeaders(adSlot, bidStrategy), AdRequestHelper.encodeBody(JsonUtil.toJson(request)), ApiResponseAdapter.class, HouseNativeAd.class, NativeAdTypeTwo.class, request.getRequestId(), adSlot, bidStrategy, new AdRequestHelper.AdHttpCallback<NativeAdTypeTwo, ApiResponseAdapter>() {

            @Override
            public void onSuccess(List<NativeAdTypeTwo> obj) {
                // The ArrayList copy constructor accepts Collection<? extends E>, which turns a
                // List of NativeAdTypeTwo into the wider list type the listener takes. A direct
                // cast of the generic list would not compile.
                listener.onAdLoaded(new ArrayList<>(obj));
            }

            @Override
            public void onFailure(ApiResponseAdapter dataProcess, int code, String message) {
                // The server or transport code and message are passed on untouched. The
                // ApiResponseAdapter argument is not used.
                listener.onError(code, message);
            }
        });
    }

    @Override
    public void loadExpressAd(Context context, AdRequest adSlot, @NonNull NativeAdLoadListener listener) {
        BidStrategy bidStrategy = createBuilder(1, adSlot).build();
        NativeSlotAd request = createRequest(adSlot, bidStrategy);
        String url = UrlSigner.signDefault(getUrl() + "/api/ad/info/get?code=" + adSlot.placeId);
        AdRequestHelper.requestAds(context, url, createHeaders(adSlot, bidStrategy), AdRequestHelper.encodeBody(JsonUtil.toJson(request)), ApiResponseAdapter.class, HouseNativeAd.class, NativeAdTypeOne.class, request.getRequestId(), adSlot, bidStrategy, new AdRequestHelper.AdHttpCallback<NativeAdTypeOne, ApiResponseAdapter>() {

            @Override
            public void onSuccess(List<NativeAdTypeOne> obj) {
                listener.onAdLoaded(new ArrayList<>(obj));
            }

            @Override
            public void onFailure(ApiResponseAdapter dataProcess, int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    @Override
    public void loadBannerAd(Context context, AdRequest adSlot, @BidMarker NativeAdLoadListener listener) {
        BidStrategy bidStrategy = createBuilder(2, adSlot).build();
        NativeSlotAd request = createRequest(adSlot, bidStrategy);
        String url = UrlSigner.signDefault(getUrl() + "/api/ad/info/get?code=" + adSlot.placeId);
        AdRequestHelper.requestAds(context, url, createHeaders(adSlot, bidStrategy), AdRequestHelper.encodeBody(JsonUtil.toJson(request)), ApiResponseAdapter.class, HouseNativeAd.class, NativeAdTypeOne.class, request.getRequestId(), adSlot, bidStrategy, new AdRequestHelper.AdHttpCallback<NativeAdTypeOne, ApiResponseAdapter>() {

            @Override
            public void onSuccess(List<NativeAdTypeOne> obj) {
                listener.onAdLoaded(new ArrayList<>(obj));
            }

            @Override
            public void onFailure(ApiResponseAdapter dataProcess, int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    @Override
    public void loadNativeAd(Context context, AdRequest adSlot, int timeOut, @BidMarker AdErrorListener listener) {
        BidStrategy bidStrategy = createBuilder(1, adSlot).build();
        NativeSlotAd request = createRequest(adSlot, bidStrategy);
        String url = UrlSigner.signDefault(getUrl() + "/api/ad/info/get?code=" + adSlot.placeId);
        AdRequestHelper.requestAds(context, url, createHeaders(adSlot, bidStrategy), AdRequestHelper.encodeBody(JsonUtil.toJson(request)), ApiResponseAdapter.class, HouseNativeAd.class, NativeAdTypeFour.class, request.getRequestId(), adSlot, bidStrategy, new AdRequestHelper.AdHttpCallback<NativeAdTypeFour, ApiResponseAdapter>() {

            @Override
            public void onSuccess(List<NativeAdTypeFour> obj) {
                listener.onAdLoaded(new ArrayList<>(obj));
            }

            @Override
            public void onFailure(ApiResponseAdapter dataProcess, int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    @Override
    public void loadInterstitialAd(Context context, AdRequest adSlot, @NonNull NativeAdLoadListener listener) {
        BidStrategy bidStrategy = createBuilder(4, adSlot).build();
        NativeSlotAd request = createRequest(adSlot, bidStrategy);
        String url = UrlSigner.signDefault(getUrl() + "/api/ad/info/get?code=" + adSlot.placeId);
        AdRequestHelper.requestAds(context, url, createHeaders(adSlot, bidStrategy), AdRequestHelper.encodeBody(JsonUtil.toJson(request)), ApiResponseAdapter.class, HouseNativeAd.class, NativeAdTypeOne.class, request.getRequestId(), adSlot, bidStrategy, new AdRequestHelper.AdHttpCallback<NativeAdTypeOne, ApiResponseAdapter>() {

            @Override
            public void onSuccess(List<NativeAdTypeOne> obj) {
                listener.onAdLoaded(new ArrayList<>(obj));
            }

            @Override
            public void onFailure(ApiResponseAdapter dataProcess, int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    @Override
    public void loadRewardAd(Context context, AdRequest adSlot, @NonNull RewardLoadListener listener) {
        BidStrategy bidStrategy = createBuilder(6, adSlot).build();
        NativeSlotAd request = createRequest(adSlot, bidStrategy);
        String url = UrlSigner.signDefault(getUrl() + "/api/ad/info/get?code=" + adSlot.placeId);
        AdRequestHelper.requestAds(context, url, createHeaders(adSlot, bidStrategy), AdRequestHelper.encodeBody(JsonUtil.toJson(request)), ApiResponseAdapter.class, HouseNativeAd.class, NativeAdTypeThree.class, request.getRequestId(), adSlot, bidStrategy, new AdRequestHelper.AdHttpCallback<NativeAdTypeThree, ApiResponseAdapter>() {

            @Override
            public void onSuccess(List<NativeAdTypeThree> obj) {
                listener.onAdLoaded(new ArrayList<>(obj));
            }

            @Override
            public void onFailure(ApiResponseAdapter dataProcess, int code, String message) {
                listener.onError(code, message);
            }
        });
    }


    /**
     * Every load method builds its body through this method, so the request type here sets the
     * JSON for all formats.
     */
    @Override
    public NativeSlotAd createRequest(AdRequest apiSlot, BidStrategy bridgeSlot) {
        return new NativeSlotAd(apiSlot, bridgeSlot);
    }

    /**
     * Always returns false for this source.
     */
    @Override
    public boolean isLimitEnabled() {
        return false;
    }

    /**
     * The production and test hosts return the same string.
     */
    @Override
    public String getProdUrl() {
        return "https://ad-api.example";
    }

    @Override
    public String getTestUrl() {
        return "https://ad-api.example";
    }
}
