/*
 * Sends ad requests to one HTTP endpoint for six ad formats and hands the parsed ads to the
 * caller's listener. Every load method follows the same path. createBuilder builds a BidStrategy
 * from a format code and the slot, and createRequest wraps the slot and strategy in a BidRequest.
 * That request is turned into JSON, encrypted, wrapped as an OkHttp body and sent by
 * AdRequestHelper.sendRequest with the headers from createHeaders. The anonymous callback then
 * passes a copy of the returned list to the listener on success, or forwards the code and message
 * on failure.
 */
package ad.request2;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import ad.response.BidStrategy;
import app.ad.api.core.bridge.timeout.AdErrorListener;
import app.ad.interstitial.InterstitialLoadListener;
import app.sdk.api.core.ad.nativead.NativeAdLoadListener;
import app.ad.reward.RewardLoadListener;
import app.ad.sdk.core.http.AdRequestHelper;
import app.ads.loader.AdRequest;
import app.ad.source.base.AdSourceBase;
import ad.request.bid.BidRequest;
import ad.dsp.nativead.AdResponseParser;
import ad.dsp.nativead.DspNativeAd;
import app.ad.bid.basic.BasicBidAd;
import app.ad.bid.nativead.NativeAdItem;
import app.ad.bid.rated.RatedBidAd;
import app.ad.bid.shake.ShakeBidAd;
import app.core.data.JsonUtil;

import common.annotation.bid.BidMarker;

/**
 * The type argument BidRequest is the request type that createRequest produces and that each load
 * method serializes before sending.
 */
public class ApiAdRequester extends AdSourceBase<BidRequest> {


    private static final String EMPTY_TAG = "";

    /**
     * Passes cp straight to the base class; nothing in this class reads it again.
     */
    public ApiAdRequester(String cp) {
        super(cp);
    }

    /**
     * Returns a constant false whatever the slot or state, so this source never reports itself as
     * limited.
     */
    @Override
    public boolean isLimitEnabled() {
        return false;
    }

    @Override
    public void loadFeedAd(Context context, AdRequest adSlot, @NonNull InterstitialLoadListener listener) {
        // Format code 4 is shared with loadExpressAd; banner and native both use 1, interstitial
        // uses 2 and reward uses 6. The one built strategy is reused for the request, the headers
        // and the send call, so all three see the same values.
        BidStrategy bridgeSlot = createBuilder(4, adSlot).build();
        BidRequest request = createRequest(adSlot, bridgeSlot);
        // The steps run in a fixed order: the JSON string goes to encryptPayload, and only its
        // byte result is wrapped as the body.
        String requestJson = JsonUtil.toJson(request);
        byte[] encryptPayload = AdRequestHelper.encryptPayload(requestJson);
        RequestBody requestBody = AdRequestHelper.toRequestBody(encryptPayload);
        // AdResponseParser matches the callback's parser type, and BasicBidAd matches the element
        // type of the list given to onSuccess. The request id read from the BidRequest, the slot
        // and the strategy are passed along with them.
        AdRequestHelper.sendRequest(context,
                getUrl(),
                createHeaders(adSlot, bridgeSlot),
                requestBody,
                AdResponseParser.class,
                DspNativeAd.class,
                BasicBidAd.class,
                request.getRequestId(),
                adSlot,
                bridgeSlot,
                new AdRequestHelper.AdHttpCallback<BasicBidAd, AdResponseParser>() {
                    @Override
                    public void onSuccess(List<BasicBidAd> obj) {
                        // A new ArrayList is handed on, so the listener gets its own list instead
                        // of the one the helper built.
                        listener.onLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(AdResponseParser dataProcess, int code, String message) {
                        // The helper's code and message are forwarded unchanged; the parser
                        // instance is not passed on.
                        listener.onError(code, message);
                    }
                });
    }

    @Override
    public void loadBannerAd(Context context, AdRequest adSlot, @NonNull NativeAdLoadListener listener) {
        // Same flow as loadFeedAd, but with format code 1 and NativeAdItem results delivered
        // through onAdLoaded.
        BidStrategy bridgeSlot = createBuilder(1, adSlot).build();
        BidRequest request = createRequest(adSlot, bridgeSlot);
        String requestJson = JsonUtil.toJson(request);
        byte[] encryptPayload = AdRequestHelper.encryptPayload(requestJson);
        RequestBody requestBody = AdRequestHelper.toRequestBody(encryptPayload);
        AdRequestHelper.sendRequest(context,
                getUrl(),
                createHeaders(adSlot, bridgeSlot),
                requestBody,
                AdResponseParser.class,
                DspNativeAd.class,
                NativeAdItem.class,
                request.getRequestId(),
                adSlot,
                bridgeSlot,
                new AdRequestHelper.AdHttpCallback<NativeAdItem, AdResponseParser>() {
                    @Override
                    public void onSuccess(List<NativeAdItem> obj) {
                        listener.onAdLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(AdResponseParser dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    @Override
    public void loadInterstitialAd(Context context, AdRequest adSlot, @BidMarker NativeAdLoadListener listener) {
        // Format code 2; results are parsed as NativeAdItem and reach the listener through
        // onAdLoaded or onError.
        BidStrategy bridgeSlot = createBuilder(2, adSlot).build();
        BidRequest request = createRequest(adSlot, bridgeSlot);
        String requestJson = JsonUtil.toJson(request);
        byte[] encryptPayload = AdRequestHelper.encryptPayload(requestJson);
        RequestBody requestBody = AdRequestHelper.toRequestBody(encryptPayload);
        AdRequestHelper.sendRequest(context,
                getUrl(),
                createHeaders(adSlot, bridgeSlot),
                requestBody,
                AdResponseParser.class,
                DspNativeAd.class,
                NativeAdItem.class,
                request.getRequestId(),
                adSlot,
                bridgeSlot,
                new AdRequestHelper.AdHttpCallback<NativeAdItem, AdResponseParser>() {
            @Override
            public void onSuccess(List<NativeAdItem> obj) {
                listener.onAdLoaded(new ArrayList<>(obj));
            }

            @Override
            public void onFailure(AdResponseParser dataProcess, int code, String message) {
                listener.onError(code, message);
                String msgText = EMPTY_TAG + code + " message：" + message;
            }
        });
    }


    @Override
    public void loadNativeAd(Context context, AdRequest adSlot, int timeOut, @BidMarker AdErrorListener listener) {
        // Uses format code 1 as loadBannerAd does, but the results are parsed as ShakeBidAd and
        // delivered through onLoaded.
        BidStrategy bridgeSlot = createBuilder(1, adSlot).build();
        BidRequest request = createRequest(adSlot, bridgeSlot);
        String requestJson = JsonUtil.toJson(request);
        byte[] encryptPayload = AdRequestHelper.encryptPayload(requestJson);
        RequestBody requestBody = AdRequestHelper.toRequestBody(encryptPayload);
        AdRequestHelper.sendRequest(context,
                getUrl(),
                createHeaders(adSlot, bridgeSlot),
                requestBody,
                AdResponseParser.class,
                DspNativeAd.class,
                ShakeBidAd.class,
                request.getRequestId(),
                adSlot,
                bridgeSlot,
                new AdRequestHelper.AdHttpCallback<ShakeBidAd, AdResponseParser>() {
            @Override
            public void onSuccess(List<ShakeBidAd> obj) {
                listener.onLoaded(new ArrayList<>(obj));
            }

            @Override
            public void onFailure(AdResponseParser dataProcess, int code, String message) {
                listener.onError(code, message);
            }
        });
    }


    @Override
    public void loadExpressAd(Context context, AdRequest adSlot, @NonNull NativeAdLoadListener listener) {
        // Same format code 4 as loadFeedAd, but the list is typed as NativeAdItem and delivered
        // via onAdLoaded.
        BidStrategy bridgeSlot = createBuilder(4, adSlot).build();
        BidRequest request = createRequest(adSlot, bridgeSlot);
        String requestJson = JsonUtil.toJson(request);
        byte[] encryptPayload = AdRequestHelper.encryptPayload(requestJson);
        RequestBody requestBody = AdRequestHelper.toRequestBody(encryptPayload);
        AdRequestHelper.sendRequest(context,
                getUrl(),
                createHeaders(adSlot, bridgeSlot),
                requestBody,
                AdResponseParser.class,
                DspNativeAd.class,
                NativeAdItem.class,
                request.getRequestId(),
                adSlot,
                bridgeSlot,
                new AdRequestHelper.AdHttpCallback<NativeAdItem, AdResponseParser>() {
            @Override
            public void onSuccess(List<NativeAdItem> obj) {
                listener.onAdLoaded(new ArrayList<>(obj));
            }

            @Override
            public void onFailure(AdResponseParser dataProcess, int code, String message) {
                listener.onError(code, message);
                String msgText = EMPTY_TAG + code + " message：" + message;
            }
        });
    }


    @Override
    public void loadRewardAd(Context context, AdRequest adSlot, @NonNull RewardLoadListener listener) {
        // Format code 6; results are parsed as RatedBidAd and delivered through onLoaded.
        BidStrategy bridgeSlot = createBuilder(6, adSlot).build();
        BidRequest request = createRequest(adSlot, bridgeSlot);
        String requestJson = JsonUtil.toJson(request);
        byte[] encryptPayload = AdRequestHelper.encryptPayload(requestJson);
        RequestBody requestBody = AdRequestHelper.toRequestBody(encryptPayload);
        AdRequestHelper.sendRequest(context,
                getUrl(),
                createHeaders(adSlot, bridgeSlot),
                requestBody,
                AdResponseParser.class,
                DspNativeAd.class,
                RatedBidAd.class,
                request.getRequestId(),
                adSlot,
                bridgeSlot,
                new AdRequestHelper.AdHttpCallback<RatedBidAd, AdResponseParser>() {
            @Override
            public void onSuccess(List<RatedBidAd> obj) {
                listener.onLoaded(new ArrayList<>(obj));
            }

            @Override
            public void onFailure(AdResponseParser dataProcess, int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    /**
     * Production endpoint string for this source.
     */
    @Override
    public String getProdUrl() {
        return "http://192.168.1.204:7067/app/ad/conf/getApiAd";
    }

    @Override
    public String getTestUrl() {
        return EMPTY_TAG;
    }

    @Override
    public Map<String, String> createHeaders(AdRequest apiSlot, BidStrategy bridgeSlot) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Encoding", "gzip");
        return headers;
    }

    @Override
    public BidRequest createRequest(AdRequest apiSlot, BidStrategy bridgeSlot) {
        return new BidRequest(apiSlot, bridgeSlot);
    }

}
