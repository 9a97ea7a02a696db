/*
 * Requests ads from the voice ad endpoint for each slot kind, with one HTTP call per load. Every
 * load method follows the same steps. It stops with ERR_NO_DEVICE_ID_CODE when no device id is
 * present, builds a BidStrategy from a kind number and the AdRequest, and wraps both in a
 * KDXFApiRequest. It then serializes that request to JSON and hands it to AdRequestHelper.send,
 * with FeedAdAdapter2 to read the reply and KdxfNativeAd plus a result class to shape the ads. The
 * helper's success or failure callback is then relayed to the caller's listener, and
 * createHeaders, createRequest and the URL methods are the source-specific overrides that feed
 * these steps.
 */
package app.ads.voice.kdxf;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evveza.api.partener.kdxf.request.KDXFApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.response.BidStrategy;
import app.ad.api.core.bridge.timeout.AdErrorListener;
import app.ad.interstitial.InterstitialLoadListener;
import app.sdk.api.core.ad.nativead.NativeAdLoadListener;
import app.ad.reward.RewardLoadListener;
import app.ad.sdk.core.http.AdRequestHelper;
import app.ads.constants.AdErrorCode;
import app.ads.loader.AdRequest;
import app.ad.source.base.AdSourceBase;
import app.ad.bridge.feed.FeedAdAdapter2;
import app.ad.bridge.feed.KdxfNativeAd;
import app.ad.bridge.feed.banner.BannerFeedAd;
import app.ad.bridge.feed.draw.DrawFeedAd;
import app.ad.bridge.feed.nativead.NativeFeedAd;
import app.ad.bridge.feed.splash.SplashFeedAd;
import app.ad.sdk.core.util.AdUrlUtil;
import app.core.data.JsonUtil;
import common.annotation.bid.BidMarker;

/**
 * The type argument fixes KDXFApiRequest as the request type that createRequest returns.
 */
public class KdxfAdProvider extends AdSourceBase<KDXFApiRequest> {


    /**
     * cp is passed straight to AdSourceBase, and this class never reads it.
     */
    public KdxfAdProvider(String cp) {
        super(cp);
    }

    /**
     * 开屏广告
     */
    @Override
    public void loadFeedAd(Context context, AdRequest adSlot, @NonNull InterstitialLoadListener callback) {
        // Checked before anything is built, so no request is sent and the listener gets exactly
        // one error call.
        if (AdUrlUtil.isDeviceIdMissing()) {
            callback.onError(AdErrorCode.ERR_NO_DEVICE_ID_CODE, "lack device identification can not request ad");
            return;
        }
        // Uses kind 4, the same value loadBannerAd passes, but here the results are built as
        // SplashFeedAd.
        BidStrategy bridgeSlot = createBuilder(4, adSlot).build();
        // The request id is read from this object and passed to send, so the request must exist
        // before the call.
        KDXFApiRequest apiRequest = createRequest(adSlot, bridgeSlot);
        // The body is the JSON of apiRequest. FeedAdAdapter2 parses the reply, while KdxfNativeAd
        // and SplashFeedAd give the ad types the helper builds from it.
        AdRequestHelper.send(context, getUrl(), createHeaders(adSlot, bridgeSlot),
                AdRequestHelper.toRequestBody(JsonUtil.toJson(apiRequest)),
                FeedAdAdapter2.class, KdxfNativeAd.class, SplashFeedAd.class, apiRequest.getRequestId(),
                adSlot, bridgeSlot, new AdRequestHelper.AdHttpCallback<SplashFeedAd, FeedAdAdapter2>() {

                    @Override
                    public void onSuccess(List<SplashFeedAd> obj) {
                        // A new ArrayList is passed on, so the listener gets a list separate from
                        // the one the helper delivered.
                        callback.onSuccess(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(FeedAdAdapter2 dataProcess, int code, String message) {
                        // Only the code and message are forwarded, and the FeedAdAdapter2 instance
                        // is dropped.
                        callback.onError(code, message);
                    }
                });
    }


    /**
     * Uses the same kind value 1 as loadExpressAd, but yields DrawFeedAd items and reports through
     * an AdErrorListener.
     */
    @Override
    public void loadNativeAd(Context context, AdRequest adSlot, int timeOut, @BidMarker AdErrorListener callback) {
        if (AdUrlUtil.isDeviceIdMissing()) {
            callback.onError(AdErrorCode.ERR_NO_DEVICE_ID_CODE, "lack device identification can not request ad");
            return;
        }
        BidStrategy params = createBuilder(1, adSlot).build();
        KDXFApiRequest apiRequest = createRequest(adSlot, params);
        AdRequestHelper.send(context, getUrl(), createHeaders(adSlot, params),
                AdRequestHelper.toRequestBody(JsonUtil.toJson(apiRequest)),
                FeedAdAdapter2.class, KdxfNativeAd.class, DrawFeedAd.class, apiRequest.getRequestId(),
                adSlot, params, new AdRequestHelper.AdHttpCallback<DrawFeedAd, FeedAdAdapter2>() {
                    @Override
                    public void onSuccess(List<DrawFeedAd> obj) {
                        callback.onSuccess(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(FeedAdAdapter2 dataProcess, int code, String message) {
                        callback.onError(code, message);
                    }
                });
    }


    /**
     * 模板渲染信息流广告
     */
    @Override
    public void loadExpressAd(Context context, AdRequest adSlot, @NonNull NativeAdLoadListener callback) {
        if (AdUrlUtil.isDeviceIdMissing()) {
            callback.onError(AdErrorCode.ERR_NO_DEVICE_ID_CODE, "lack device identification can not request ad");
            return;
        }
        // Builds the same request as loadNativeAd. Only the result class, BannerFeedAd, and the
        // listener call, onAdLoaded, differ.
        BidStrategy params = createBuilder(1, adSlot).build();
        KDXFApiRequest apiRequest = createRequest(adSlot, params);
        AdRequestHelper.send(context, getUrl(), createHeaders(adSlot, params),
                AdRequestHelper.toRequestBody(JsonUtil.toJson(apiRequest)),
                FeedAdAdapter2.class, KdxfNativeAd.class, BannerFeedAd.class, apiRequest.getRequestId(),
                adSlot, params, new AdRequestHelper.AdHttpCallback<BannerFeedAd, FeedAdAdapter2>() {
                    @Override
                    public void onSuccess(List<BannerFeedAd> obj) {
                        callback.onAdLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(FeedAdAdapter2 dataProcess, int code, String message) {
                        callback.onError(code, message);
                    }
                });
    }


    /**
     * Uses kind 6 and delivers NativeFeedAd items through RewardLoadListener.onSuccess.
     */
    @Override
    public void loadRewardAd(Context context, AdRequest adSlot, @NonNull RewardLoadListener callback) {
        if (AdUrlUtil.isDeviceIdMissing()) {
            callback.onError(AdErrorCode.ERR_NO_DEVICE_ID_CODE, "lack device identification can not request ad");
            return;
        }
        BidStrategy params = createBuilder(6, adSlot).build();
        KDXFApiRequest apiRequest = createRequest(adSlot, params);
        AdRequestHelper.send(context, getUrl(), createHeaders(adSlot, params),
                AdRequestHelper.toRequestBody(JsonUtil.toJson(apiRequest)),
                FeedAdAdapter2.class, KdxfNativeAd.class, NativeFeedAd.class, apiRequest.getRequestId(),
                adSlot, params, new AdRequestHelper.AdHttpCallback<NativeFeedAd, FeedAdAdapter2>() {
                    @Override
                    public void onSuccess(List<NativeFeedAd> obj) {
                        callback.onSuccess(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(FeedAdAdapter2 dataProcess, int code, String message) {
                        callback.onError(code, message);
                    }
                });
    }

    /**
     * 插屏广告
     */
    @Override
    public void loadInterstitialAd(Context context, AdRequest adSlot, @BidMarker NativeAdLoadListener callback) {
        if (AdUrlUtil.isDeviceIdMissing()) {
            callback.onError(AdErrorCode.ERR_NO_DEVICE_ID_CODE, "lack device identification can not request ad");
            return;
        }
        // Only this method uses kind 2. Its results are BannerFeedAd, as in the banner and express
        // loads.
        BidStrategy params = createBuilder(2, adSlot).build();
        KDXFApiRequest apiRequest = createRequest(adSlot, params);
        AdRequestHelper.send(context, getUrl(), createHeaders(adSlot, params),
                AdRequestHelper.toRequestBody(JsonUtil.toJson(apiRequest)),
                FeedAdAdapter2.class, KdxfNativeAd.class, BannerFeedAd.class, apiRequest.getRequestId(),
                adSlot, params, new AdRequestHelper.AdHttpCallback<BannerFeedAd, FeedAdAdapter2>() {
                    @Override
                    public void onSuccess(List<BannerFeedAd> obj) {
                        callback.onAdLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(FeedAdAdapter2 dataProcess, int code, String message) {
                        callback.onError(code, message);
                    }
                });
    }

    /**
     * Banner广告
     */
    @Override
    public void loadBannerAd(Context context, AdRequest adSlot, @NonNull NativeAdLoadListener callback) {
        if (AdUrlUtil.isDeviceIdMissing()) {
            callback.onError(AdErrorCode.ERR_NO_DEVICE_ID_CODE, "lack device identification can not request ad");
            return;
        }
        // Kind 4 also appears in loadFeedAd, and the two differ only in the result class and the
        // listener.
        BidStrategy params = createBuilder(4, adSlot).build();
        KDXFApiRequest apiRequest = createRequest(adSlot, params);
        AdRequestHelper.send(context, getUrl(), createHeaders(adSlot, params),
                AdRequestHelper.toRequestBody(JsonUtil.toJson(apiRequest)),
                FeedAdAdapter2.class, KdxfNativeAd.class, BannerFeedAd.class, apiRequest.getRequestId(),
                adSlot, params, new AdRequestHelper.AdHttpCallback<BannerFeedAd, FeedAdAdapter2>() {
                    @Override
                    public void onSuccess(List<BannerFeedAd> obj) {
                        callback.onAdLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(FeedAdAdapter2 dataProcess, int code, String message) {
                        callback.onError(code, message);
                    }
                });
    }

    /**
     * Both arguments are ignored, so every request gets only the JSON content type. This matches
     * the body that toRequestBody builds from the JsonUtil output.
     */
    @Override
    public Map<String, String> createHeaders(AdRequest apiSlot, BidStrategy bridgeSlot) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        return headers;
    }

    /**
     * Called once per load. The new object carries the request id used to tag the HTTP call.
     */
    @Override
    public KDXFApiRequest createRequest(AdRequest apiSlot, BidStrategy bridgeSlot) {
        return new KDXFApiRequest(apiSlot, bridgeSlot);
    }

    /**
     * Returns the same string as getTestUrl, so both modes target one endpoint.
     */
    @Override
    public String getProdUrl() {
        return "http://mt.voiceads.cn/c/req";
    }


    @Override
    public String getTestUrl() {
        return "http://mt.voiceads.cn/c/req";
    }

    /**
     * Always returns false for this source.
     */
    @Override
    public boolean isLimitEnabled() {
        return false;
    }

}
