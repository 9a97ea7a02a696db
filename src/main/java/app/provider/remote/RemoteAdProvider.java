/*
 * Turns each ad-format load call into one signed HTTP POST. A BidStrategy is built for the slot
 * with a format-specific code and wrapped into a RemoteAdRequest. That request is serialized to
 * JSON and sent through AdRequestHelper along with the parser and ad model classes. createHeaders
 * computes the Authorization header on every call, so each request carries its own millisecond
 * timestamp and HMAC. An anonymous AdHttpCallback copies the returned ads into a new ArrayList
 * before handing them to the caller's listener, and forwards failure codes and messages unchanged.
 */
package app.provider.remote;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ad.api.core.bridge.timeout.AdErrorListener;
import app.ad.interstitial.InterstitialLoadListener;
import app.sdk.api.core.ad.nativead.NativeAdLoadListener;
import ad.response.BidStrategy;
import app.ad.reward.RewardLoadListener;
import app.ad.source.base.AdSourceBase;
import app.ad.sdk.core.http.AdRequestHelper;
import app.ads.loader.AdRequest;
import app.ad.sdk.core.util.AdUrlUtil;
import app.core.data.JsonUtil;
import ad.request.model.RemoteAdRequest;
import ad.response.model.AdResponseParser;
import ad.response.model.HuaweiAdAdapter;
import ad.response.model.feed.RemoteFeedAd;
import ad.response.model.nativead.RemoteNativeAd;
import ad.response.model.reward.RemoteRewardAd;
import ad.response.model.timed.RemoteTimedAd;

import common.text.CharsetHolder;

import common.annotation.bid.BidMarker;

/**
 * Loads ads from the PPS AdX endpoint, signing each request with a digest Authorization header.
 */
public class RemoteAdProvider extends AdSourceBase<RemoteAdRequest> {
    /**
     * cpId goes straight to AdSourceBase; this class declares no fields of its own, so per-request
     * state lives only in the locals of each load method.
     */
    public RemoteAdProvider(String cpId) {
        super(cpId);
    }

    @Override
    public void loadFeedAd(Context context, AdRequest adSlot, @NonNull InterstitialLoadListener listener) {
        // The builder code and the RemoteFeedAd model class set this path apart; the request
        // object, headers and request id all come from the same adSlot and bridgeSlot pair.
        BidStrategy bridgeSlot = createBuilder(4, adSlot).build();
        final RemoteAdRequest adRequest = this.createRequest(adSlot, bridgeSlot);

        // The id passed here is the one held by the serialized adRequest, so the helper receives
        // the same id that went into the body.
        AdRequestHelper.sendRequest(context, getUrl(), createHeaders(adSlot, bridgeSlot), AdRequestHelper.buildRequestBody(JsonUtil.toJson(adRequest)), AdResponseParser.class, HuaweiAdAdapter.class, RemoteFeedAd.class, adRequest.getRequestId(), adSlot, bridgeSlot, new AdRequestHelper.AdHttpCallback<RemoteFeedAd, AdResponseParser>() {
            @Override
            public void onSuccess(List<RemoteFeedAd> adResp) {
                // The listener gets its own list, so changing it leaves the helper's list alone;
                // adResp must not be null, or the ArrayList copy throws NullPointerException.
                listener.onLoaded(new ArrayList<>(adResp));
            }

            @Override
            public void onFailure(AdResponseParser oseResp, int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    @Override
    public void loadBannerAd(Context context, AdRequest appProvider, @NonNull NativeAdLoadListener callback) {
        // Banner loads use builder code 1 and parse into RemoteNativeAd.
        BidStrategy bidStrategy = createBuilder(1, appProvider).build();
        final RemoteAdRequest adRequest = this.createRequest(appProvider, bidStrategy);

        AdRequestHelper.sendRequest(context, getUrl(), createHeaders(appProvider, bidStrategy), AdRequestHelper.buildRequestBody(JsonUtil.toJson(adRequest)), AdResponseParser.class, HuaweiAdAdapter.class, RemoteNativeAd.class, adRequest.getRequestId(), appProvider, bidStrategy, new AdRequestHelper.AdHttpCallback<RemoteNativeAd, AdResponseParser>() {
            @Override
            public void onSuccess(List<RemoteNativeAd> adResp) {
                callback.onAdLoaded(new ArrayList<>(adResp));
            }

            @Override
            public void onFailure(AdResponseParser jsonResp, int errCode, String msg) {
                callback.onError(errCode, msg);
            }
        });
    }

    @Override
    public void loadInterstitialAd(Context context, AdRequest request, @BidMarker NativeAdLoadListener callback) {
        // Interstitial loads use builder code 2 but still parse into RemoteNativeAd and report
        // through a NativeAdLoadListener.
        var bid1 = createBuilder(2, request).build();
        final RemoteAdRequest ar = this.createRequest(request, bid1);

        AdRequestHelper.sendRequest(context, getUrl(), createHeaders(request, bid1), AdRequestHelper.buildRequestBody(JsonUtil.toJson(ar)), AdResponseParser.class, HuaweiAdAdapter.class, RemoteNativeAd.class, ar.getRequestId(), request, bid1, new AdRequestHelper.AdHttpCallback<RemoteNativeAd, AdResponseParser>() {
            @Override
            public void onSuccess(List<RemoteNativeAd> response) {
                callback.onAdLoaded(new ArrayList<>(response));
            }

            @Override
            public void onFailure(AdResponseParser adResponseParser, int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    @Override
    public void loadNativeAd(Context context, final AdRequest adSlot, int timeout, @BidMarker AdErrorListener listener) {
        // Uses the same builder code 1 as banners, but parses into RemoteTimedAd and reports
        // through an AdErrorListener.
        BidStrategy bridgeSlot = createBuilder(1, adSlot).build();
        final RemoteAdRequest adRequest = createRequest(adSlot, bridgeSlot);

        AdRequestHelper.sendRequest(context, getUrl(), createHeaders(adSlot, bridgeSlot), AdRequestHelper.buildRequestBody(JsonUtil.toJson(adRequest)), AdResponseParser.class, HuaweiAdAdapter.class, RemoteTimedAd.class, adRequest.getRequestId(), adSlot, bridgeSlot, new AdRequestHelper.AdHttpCallback<RemoteTimedAd, AdResponseParser>() {
            @Override
            public void onSuccess(List<RemoteTimedAd> response) {
                listener.onLoaded(new ArrayList<>(response));
            }

            @Override
            public void onFailure(AdResponseParser adResponseParser, int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    @Override
    public void loadExpressAd(Context context, AdRequest request, @NonNull NativeAdLoadListener callback) {
        // Shares builder code 4 with feed loads but parses into RemoteNativeAd instead of
        // RemoteFeedAd.
        BidStrategy bidStrategy = createBuilder(4, request).build();
        final RemoteAdRequest adRequest = this.createRequest(request, bidStrategy);

        AdRequestHelper.sendRequest(context, getUrl(), createHeaders(request, bidStrategy), AdRequestHelper.buildRequestBody(JsonUtil.toJson(adRequest)), AdResponseParser.class, HuaweiAdAdapter.class, RemoteNativeAd.class, adRequest.getRequestId(), request, bidStrategy, new AdRequestHelper.AdHttpCallback<RemoteNativeAd, AdResponseParser>() {
            @Override
            public void onSuccess(List<RemoteNativeAd> adResp) {
                callback.onAdLoaded(new ArrayList<>(adResp));
            }

            @Override
            public void onFailure(AdResponseParser adResponseParser, int errCode, String msg) {
                callback.onError(errCode, msg);
            }
        });
    }

    @Override
    public void loadRewardAd(Context context, final AdRequest adSlot, @NonNull RewardLoadListener listener) {
        // Reward loads use builder code 6 and parse into RemoteRewardAd.
        BidStrategy bridgeSlot = createBuilder(6, adSlot).build();
        final RemoteAdRequest req = this.createRequest(adSlot, bridgeSlot);

        AdRequestHelper.sendRequest(context, getUrl(), createHeaders(adSlot, bridgeSlot), AdRequestHelper.buildRequestBody(JsonUtil.toJson(req)), AdResponseParser.class, HuaweiAdAdapter.class, RemoteRewardAd.class, req.getRequestId(), adSlot, bridgeSlot, new AdRequestHelper.AdHttpCallback<RemoteRewardAd, AdResponseParser>() {
            @Override
            public void onSuccess(List<RemoteRewardAd> adResp) {
                listener.onLoaded(new ArrayList<>(adResp));
            }

            @Override
            public void onFailure(AdResponseParser adResponseParser, int errCode, String msg) {
                listener.onError(errCode, msg);
            }
        });
    }

    @Override
    public Map<String, String> createHeaders(AdRequest apiSlot, BidStrategy bridgeSlot) {
        var headers = new HashMap<String, String>();
        // The extras "hwKey" and "hwId" supply the signing key and key id, and appId is the
        // publish id. Missing values become empty strings in buildAuthorization, so a slot without
        // them still gets a header, signed with empty parts.
        headers.put("Authorization", buildAuthorization(apiSlot.getExtra("hwKey"), apiSlot.appId, apiSlot.getExtra("hwId")));
        return headers;
    }

    @Override
    public RemoteAdRequest createRequest(AdRequest apiSlot, BidStrategy bidStrategy) {
        // Every load method calls this before building headers, and the returned object is the one
        // serialized as the body.
        return new RemoteAdRequest(apiSlot, bidStrategy);
    }

    @Override
    public String getProdUrl() {
        // Production and test return the same endpoint, so switching environments does not change
        // where requests go.
        return "https://acd.op.hicloud.com/ppsadx/getResult";
    }

    @Override
    public boolean isLimitEnabled() {
        return false;
    }

    @Override
    public String getTestUrl() {
        return "https://acd.op.hicloud.com/ppsadx/getResult";
    }

    public String buildDigestHeader(String publishId, String urlLast, String time, String sign, String digest, String keyId) {
        // Values are joined without quoting or escaping, so none may contain a comma. For example,
        // ("P", "ppsadx/getResult", "1000", "abc", "HmacSHA256", "K") gives Digest
        // username=P,realm=ppsadx/getResult,nonce=1000,response=abc,algorithm=HmacSHA256,usertype=1,keyid=K.
        return "Digest username=" + publishId + ",realm=" + urlLast + ",nonce=" + time + ",response=" + sign + ",algorithm=" + digest + ",usertype=1,keyid=" + keyId;
    }

    public String buildAuthorization(String workKey, String publishId, String authKeyId) {
        // TextUtils.isEmpty treats null and "" alike; replacing both with "" keeps the literal
        // text null out of the HMAC key and the header.
        if (TextUtils.isEmpty(workKey)) workKey = "";
        if (TextUtils.isEmpty(publishId)) publishId = "";
        if (TextUtils.isEmpty(authKeyId)) authKeyId = "";
        String result = "";
        try {
            // The signed path must match the endpoint path that getProdUrl and getTestUrl return.
            result = signAuthorization("/ppsadx/getResult", workKey, publishId, authKeyId);
        } catch (Exception e) {
            // On any exception the trace is printed and "" is returned, so the request still goes
            // out with an empty Authorization value instead of failing.
            e.printStackTrace();
        }
        return result;
    }

    // HMAC-SHA256 over "<time>:POST:<uri>", keyed with "<publishId>:<realm>:<workKey>"
    public String signAuthorization(String url, String workKey, String publishId, String keyId) {
        final String digest = "HmacSHA256";
        // A single clock reading serves as both the signed time and the header's nonce, so the two
        // always agree.
        Long timeStamp = System.currentTimeMillis();
        // Drops the leading slash, so "/ppsadx/getResult" becomes the realm "ppsadx/getResult"; an
        // empty url throws here.
        String urlLast = url.substring(1);

        String realmStr = publishId + ":" + urlLast + ":" + workKey;
        String formatStr = timeStamp + ":POST:" + url;

        // With publishId "P", workKey "W" and time 1000, the key bytes are "P:ppsadx/getResult:W"
        // and the message is "1000:POST:/ppsadx/getResult".
        String hash = AdUrlUtil.hmac(formatStr, realmStr.getBytes(CharsetHolder.charset), digest);
        return buildDigestHeader(publishId, urlLast, String.valueOf(timeStamp), hash, digest, keyId);
    }
}
