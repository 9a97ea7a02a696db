/*
 * Loads ads over HTTP through AdRequestHelper as an AdSourceBase over RequestIdSlot requests. Each
 * load method builds a BidStrategy with createBuilder and a fixed number. It wraps the caller's
 * AdRequest and that strategy in a RequestIdSlot, then hands AdRequestHelper.request the headers
 * from createHeaders, the slot, the item class to parse, the slot's request id, the request and
 * the strategy. The anonymous callback then forwards either the parsed item list or the error code
 * and message to the listener the caller gave. No limit is applied, and no test or production URL
 * is returned.
 */
package app.ad.bridge.api;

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
import app.ad.source.base.AdSourceBase;
import app.ad.bridge.api.model.ApiAdResponse;
import app.ad.banner.BannerAdAdapter;
import app.ad.card.CardAdAdapter;
import app.ad.feed.FeedAdAdapter;
import app.ad.request2.RequestIdSlot;

public class ApiAdLoader extends AdSourceBase<RequestIdSlot> {

    public ApiAdLoader(String tag) {
        super(tag);
    }

    /**
     * Pairs the caller's request with the finished strategy, and each load method reads the
     * request id from the result. The strategy must therefore be built first, because both this
     * call and createHeaders take it.
     */
    @Override
    public RequestIdSlot createRequest(AdRequest requestSlot, BidStrategy slotBaseInfo) {
        return new RequestIdSlot(requestSlot, slotBaseInfo);
    }

    @Override
    public boolean isLimitEnabled() {
        return false;
    }

    /**
     * Both URL getters return null, so this class supplies no endpoint of its own.
     */
    @Override
    public String getTestUrl() {
        return null;
    }

    @Override
    public String getProdUrl() {
        return null;
    }

    /**
     * Passes 4 to createBuilder and asks the helper to parse BannerAdAdapter items. The result
     * goes to an InterstitialLoadListener, and the context is not read.
     */
    @Override
    public void loadFeedAd(Context context, AdRequest requestSlot, @NonNull InterstitialLoadListener feedBannerAdListener) {
        BidStrategy slotStrategy = createBuilder(4, requestSlot).build();
        RequestIdSlot idSlot = createRequest(requestSlot, slotStrategy);
        AdRequestHelper.request(createHeaders(requestSlot, slotStrategy), idSlot, BannerAdAdapter.class,
                idSlot.getRequestId(), requestSlot, slotStrategy,
                new AdRequestHelper.AdHttpCallback<BannerAdAdapter, ApiAdResponse>() {

                    @Override
                    public void onSuccess(List<BannerAdAdapter> obj) {
                        // Copies the result into a new ArrayList before handing it on, so the list
                        // passed here must not be null, since the copy constructor throws on null.
                        feedBannerAdListener.onAdLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(ApiAdResponse dataProcess, int code, String errorMsg) {
                        // Only the code and the message reach the listener; the ApiAdResponse
                        // passed to onFailure is dropped.
                        feedBannerAdListener.onError(code, errorMsg);
                    }
                });
    }

    /**
     * Passes 2 to createBuilder and delivers CardAdAdapter items to a NativeAdLoadListener.
     */
    @Override
    public void loadBannerAd(Context context, AdRequest requestSlot, @NonNull NativeAdLoadListener bannerAdStateListener) {
        BidStrategy slotStrategy = createBuilder(2, requestSlot).build();
        RequestIdSlot idSlot = createRequest(requestSlot, slotStrategy);
        AdRequestHelper.request(createHeaders(requestSlot, slotStrategy), idSlot,
                CardAdAdapter.class, idSlot.getRequestId(), requestSlot, slotStrategy,
                new AdRequestHelper.AdHttpCallback<CardAdAdapter, ApiAdResponse>() {

                    @Override
                    public void onSuccess(List<CardAdAdapter> obj) {
                        bannerAdStateListener.onAdLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(ApiAdResponse dataProcess, int code, String errorMsg) {
                        bannerAdStateListener.onError(code, errorMsg);
                    }
                });
    }

    /**
     * Uses the same builder value, item class and listener type as loadBannerAd, so both deliver
     * the same kind of item. The activity is not read.
     */
    @Override
    public void loadInterstitialAd(Context activity, AdRequest requestSlot, @NonNull NativeAdLoadListener bannerAdStateListener) {
        BidStrategy slotStrategy = createBuilder(2, requestSlot).build();
        RequestIdSlot idSlot = createRequest(requestSlot, slotStrategy);
        AdRequestHelper.request(createHeaders(requestSlot, slotStrategy), idSlot,
                CardAdAdapter.class, idSlot.getRequestId(), requestSlot, slotStrategy,
                new AdRequestHelper.AdHttpCallback<CardAdAdapter, ApiAdResponse>() {

                    @Override
                    public void onSuccess(List<CardAdAdapter> obj) {
                        bannerAdStateListener.onAdLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(ApiAdResponse dataProcess, int code, String errorMsg) {
                        bannerAdStateListener.onError(code, errorMsg);
                    }
                });
    }

    /**
     * Passes 1 to createBuilder and parses FeedAdAdapter items. Neither autoDisplayButtonSize nor
     * the context is read.
     */
    @Override
    public void loadNativeAd(Context context, AdRequest requestSlot, int autoDisplayButtonSize, @NonNull AdErrorListener bannerAdStateListener) {
        BidStrategy slotStrategy = createBuilder(1, requestSlot).build();
        RequestIdSlot idSlot = createRequest(requestSlot, slotStrategy);
        AdRequestHelper.request(createHeaders(requestSlot, slotStrategy), idSlot,
                FeedAdAdapter.class, idSlot.getRequestId(), requestSlot, slotStrategy,
                new AdRequestHelper.AdHttpCallback<FeedAdAdapter, ApiAdResponse>() {

                    @Override
                    public void onSuccess(List<FeedAdAdapter> obj) {
                        bannerAdStateListener.onAdLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(ApiAdResponse dataProcess, int code, String errorMsg) {
                        bannerAdStateListener.onError(code, errorMsg);
                    }
                });
    }


}
