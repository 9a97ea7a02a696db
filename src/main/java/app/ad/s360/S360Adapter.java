/*
 * Loads S360 ads for each ad format and passes the results to that format's listener. Every load
 * method follows the same steps. It first refuses to run when no device identifier is available.
 * It then builds a BidStrategy from a numeric code and the slot, turns both into an S360ApiRequest
 * through createRequest, serializes that to JSON and posts it through AdRequestHelper. The
 * callback copies the returned list before handing it on, and it passes any error code and message
 * through unchanged. createBuilder, createHeaders and getUrl come from AdSourceBase.
 */
package app.ad.s360;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evveza.api.partener.s360.request.S360ApiRequest;

import java.util.ArrayList;
import java.util.List;

import app.ad.source.base.AdSourceBase;
import ad.api360.splash.Api360Creative;
import ad.api360.splash.Api360SplashAd;
import app.ad.sdk.core.api.s360.ad.interstitial.S360InterstitialAd;
import app.ad.sdk.core.api.s360.ad.natives.S360NativeAd;
import app.ad.sdk.core.api.s360.ad.reward.S360RewardAd;
import app.ad.sdk.core.api.s360.ad.splash.S360SplashAd;
import ad.response.BidStrategy;
import app.ad.interstitial.InterstitialLoadListener;
import app.sdk.api.core.ad.nativead.NativeAdLoadListener;
import app.ad.reward.RewardLoadListener;
import app.ad.api.core.bridge.timeout.AdErrorListener;
import app.ad.sdk.core.http.AdRequestHelper;
import app.ads.loader.AdRequest;
import app.ad.sdk.core.util.AdUrlUtil;
import app.core.data.JsonUtil;
import app.ads.constants.AdErrorCode;

public class S360Adapter extends AdSourceBase<S360ApiRequest> {

    /**
     * Passes cp to AdSourceBase unchanged.
     */
    public S360Adapter(String cp) {
        super(cp);
    }

    /**
     * Uses the same builder code, 4, as loadInterstitialAd. It differs in that it parses into
     * S360InterstitialAd and reports through an InterstitialLoadListener.
     */
    @Override
    public void loadFeedAd(Context context, AdRequest adSlot, @NonNull InterstitialLoadListener listener) {
        // Checked before any building or network work, so a device without an identifier fails at
        // once with ERR_NO_DEVICE_ID_CODE and no request is sent.
        if (AdUrlUtil.lacksDeviceId()) {
            listener.onError(AdErrorCode.ERR_NO_DEVICE_ID_CODE, "lack device identification can not request ad");
            return;
        }
        // The first argument is the only value that differs between the load methods' builder
        // calls. It is 4 here and for interstitial, 1 for banner and native, 2 for express, and 6
        // for reward.
        BidStrategy bidStrategy = createBuilder(4, adSlot).build();
        S360ApiRequest request = createRequest(adSlot, bidStrategy);
        // The JSON body and the request id both come from the same S360ApiRequest instance. The
        // third class argument decides which ad type appears in the success list.
        AdRequestHelper.request(context, getUrl(), createHeaders(adSlot, bidStrategy),
                AdRequestHelper.toRequestBody(JsonUtil.toJson(request)),
                Api360Creative.class, Api360SplashAd.class, S360InterstitialAd.class, request.getRequestId(), adSlot,
                bidStrategy, new AdRequestHelper.AdHttpCallback<S360InterstitialAd, Api360Creative>() {
                    @Override
                    public void onSuccess(List<S360InterstitialAd> obj) {
                        // Wraps the result in a new ArrayList, so the listener gets its own list
                        // rather than the helper's.
                        listener.onAdsLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onError(Api360Creative dataProcess, int code, String message) {
                        // The Api360Creative argument is dropped; only the code and message reach
                        // the listener.
                        listener.onError(code, message);
                    }
                });
    }

    /**
     * Uses builder code 1 and parses into S360NativeAd. loadNativeAd also uses code 1 but parses
     * into S360SplashAd.
     */
    @Override
    public void loadBannerAd(Context context, AdRequest adSlot, @NonNull NativeAdLoadListener listener) {
        if (AdUrlUtil.lacksDeviceId()) {
            listener.onError(AdErrorCode.ERR_NO_DEVICE_ID_CODE, "lack device identification can not request ad");
            return;
        }
        BidStrategy bidStrategy = createBuilder(1, adSlot).build();
        S360ApiRequest request = createRequest(adSlot, bidStrategy);
        AdRequestHelper.request(context, getUrl(), createHeaders(adSlot, bidStrategy),
                AdRequestHelper.toRequestBody(JsonUtil.toJson(request)),
                Api360Creative.class, Api360SplashAd.class, S360NativeAd.class, request.getRequestId(), adSlot,
                bidStrategy, new AdRequestHelper.AdHttpCallback<S360NativeAd, Api360Creative>() {
                    @Override
                    public void onSuccess(List<S360NativeAd> obj) {
                        listener.onAdsLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onError(Api360Creative dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    /**
     * Same flow with builder code 2, which no other method here uses, producing S360NativeAd
     * items.
     */
    @Override
    public void loadExpressAd(Context context, AdRequest adSlot, @NonNull NativeAdLoadListener listener) {
        if (AdUrlUtil.lacksDeviceId()) {
            listener.onError(AdErrorCode.ERR_NO_DEVICE_ID_CODE, "lack device identification can not request ad");
            return;
        }
        BidStrategy bidStrategy = createBuilder(2, adSlot).build();
        S360ApiRequest request = createRequest(adSlot, bidStrategy);
        AdRequestHelper.request(context, getUrl(), createHeaders(adSlot, bidStrategy),
                AdRequestHelper.toRequestBody(JsonUtil.toJson(request)),
                Api360Creative.class, Api360SplashAd.class, S360NativeAd.class, request.getRequestId(), adSlot,
                bidStrategy, new AdRequestHelper.AdHttpCallback<S360NativeAd, Api360Creative>() {
                    @Override
                    public void onSuccess(List<S360NativeAd> obj) {
                        listener.onAdsLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onError(Api360Creative dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    /**
     * Parses into S360SplashAd objects and reports through an AdErrorListener, which receives both
     * the loaded ads and any error.
     */
    @Override
    public void loadNativeAd(Context context, AdRequest adSlot, int timeOut, @NonNull AdErrorListener listener) {
        if (AdUrlUtil.lacksDeviceId()) {
            listener.onError(AdErrorCode.ERR_NO_DEVICE_ID_CODE, "lack device identification can not request ad");
            return;
        }
        BidStrategy bidStrategy = createBuilder(1, adSlot).build();
        S360ApiRequest request = createRequest(adSlot, bidStrategy);
        AdRequestHelper.request(context, getUrl(), createHeaders(adSlot, bidStrategy),
                AdRequestHelper.toRequestBody(JsonUtil.toJson(request)),
                Api360Creative.class, Api360SplashAd.class, S360SplashAd.class, request.getRequestId(), adSlot,
                bidStrategy, new AdRequestHelper.AdHttpCallback<S360SplashAd, Api360Creative>() {
                    @Override
                    public void onSuccess(List<S360SplashAd> obj) {
                        listener.onAdsLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onError(Api360Creative dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    /**
     * Uses builder code 4, as loadFeedAd does. It differs in that it parses into S360NativeAd and
     * reports through a NativeAdLoadListener.
     */
    @Override
    public void loadInterstitialAd(Context context, AdRequest adSlot, @NonNull NativeAdLoadListener listener) {
        if (AdUrlUtil.lacksDeviceId()) {
            listener.onError(AdErrorCode.ERR_NO_DEVICE_ID_CODE, "lack device identification can not request ad");
            return;
        }
        BidStrategy bidStrategy = createBuilder(4, adSlot).build();
        S360ApiRequest request = createRequest(adSlot, bidStrategy);
        AdRequestHelper.request(context, getUrl(), createHeaders(adSlot, bidStrategy),
                AdRequestHelper.toRequestBody(JsonUtil.toJson(request)),
                Api360Creative.class, Api360SplashAd.class, S360NativeAd.class, request.getRequestId(), adSlot,
                bidStrategy, new AdRequestHelper.AdHttpCallback<S360NativeAd, Api360Creative>() {
                    @Override
                    public void onSuccess(List<S360NativeAd> obj) {
                        listener.onAdsLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onError(Api360Creative dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    /**
     * Uses builder code 6. Success goes to onRewardAdsLoaded instead of onAdsLoaded, while errors
     * use the same onError path as the other formats.
     */
    @Override
    public void loadRewardAd(Context context, AdRequest adSlot, @NonNull RewardLoadListener listener) {
        if (AdUrlUtil.lacksDeviceId()) {
            listener.onError(AdErrorCode.ERR_NO_DEVICE_ID_CODE, "lack device identification can not request ad");
            return;
        }
        BidStrategy bidStrategy = createBuilder(6, adSlot).build();
        S360ApiRequest request = createRequest(adSlot, bidStrategy);
        AdRequestHelper.request(context, getUrl(), createHeaders(adSlot, bidStrategy),
                AdRequestHelper.toRequestBody(JsonUtil.toJson(request)),
                Api360Creative.class, Api360SplashAd.class, S360RewardAd.class, request.getRequestId(), adSlot,
                bidStrategy, new AdRequestHelper.AdHttpCallback<S360RewardAd, Api360Creative>() {
                    @Override
                    public void onSuccess(List<S360RewardAd> obj) {
                        listener.onRewardAdsLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onError(Api360Creative dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    /**
     * Every load method calls this after building its BidStrategy. The slot and strategy go
     * straight into the S360ApiRequest constructor.
     */
    @Override
    public S360ApiRequest createRequest(AdRequest apiSlot, BidStrategy bridgeSlot) {
        return new S360ApiRequest(apiSlot, bridgeSlot);
    }

    /**
     * Returns the same address as getTestUrl, so both variants send requests to one endpoint.
     */
    @Override
    public String getProdUrl() {
        return "http://api.union.qihuapi.com/adGet";
    }

    @Override
    public String getTestUrl() {
        return "http://api.union.qihuapi.com/adGet";
    }

    /**
     * Always false for this source.
     */
    @Override
    public boolean isLimitEnabled() {
        return false;
    }
}
