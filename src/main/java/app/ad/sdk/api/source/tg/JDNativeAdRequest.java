/*
 * Requests ads from one fixed HTTP endpoint and hands the parsed ads to the caller's listener.
 * Each of the five load methods runs the same steps. It stops with ERR_NO_DEVICE_ID_CODE when
 * AdUrlUtil reports no device id, builds a BidStrategy from a type code and the slot, encodes the
 * slot with TgRequestEncoder, gzips it, and posts it through AdRequestHelper with the headers from
 * createHeaders. The methods differ in type code, listener and the ad class AdRequestHelper is
 * asked to produce. The TgSspRequest built by createRequest supplies only the request id; the body
 * comes from the AdRequest alone.
 */
package app.ad.sdk.api.source.tg;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ad.sdk.core.http.AdRequestHelper;
import app.ads.loader.AdRequest;
import ad.response.BidStrategy;
import app.ad.api.core.bridge.timeout.AdErrorListener;
import app.ad.interstitial.InterstitialLoadListener;
import app.sdk.api.core.ad.nativead.NativeAdLoadListener;
import app.ad.source.base.AdSourceBase;
import app.ad.tg.request.TgRequestEncoder;
import app.ad.tg.request.TgSspRequest;
import app.ad.tg.response.TgAdResponse;
import app.ad.tg.response.feed.TgFeedAd;
import app.ad.tg.response.interstitial.TgInterstitialAd;
import app.ad.tg.response.splash.TgSplashAd;
import app.ad.sdk.core.util.AdUrlUtil;
import app.ads.constants.AdErrorCode;

import com.evveza.api.partener.jd.response.JDApiNativeAdObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import common.annotation.bid.BidMarker;

/**
 * Requests ads from the JD open API; request bodies are sent gzip-compressed.
 */
public class JDNativeAdRequest extends AdSourceBase<TgSspRequest> {

    /**
     * Passes the source name to the base class; no other state is kept here, so each load call is
     * independent.
     */
    public JDNativeAdRequest(String cp) {
        super(cp);
    }

    @Override
    public void loadFeedAd(Context context, AdRequest apiSlot, @NonNull InterstitialLoadListener adNativeLoadListener) {
        // Checked before any work, so no body is built or sent without a device id; the listener
        // gets the error synchronously and the method returns.
        if (AdUrlUtil.isDeviceIdMissing()) {
            adNativeLoadListener.onError(AdErrorCode.ERR_NO_DEVICE_ID_CODE, "lack device identification can not request ad");
            return;
        }
        // Type code 4 is also what loadExpressAd uses; banner and native use 1, interstitial uses
        // 2.
        BidStrategy bridgeSlot = createBuilder(4, apiSlot).build();
        TgSspRequest requestObject = createRequest(apiSlot, bridgeSlot);
        // The body is encoded from apiSlot, not requestObject, then gzipped to match the
        // Content-Encoding header set in createHeaders.
        byte[] requestData = TgRequestEncoder.encode(apiSlot);
        RequestBody reqBody = AdRequestHelper.createRequestBody(AdRequestHelper.gzip(requestData));
        String url = getUrl();
        Map<String, String> headers = createHeaders(apiSlot, bridgeSlot);
        // AdRequestHelper is given TgAdResponse as the response class, JDApiNativeAdObj, and
        // TgSplashAd as the item class, plus the request id, slot and strategy; it reports back
        // through the callback below.
        AdRequestHelper.post(context, url, headers, reqBody,
                TgAdResponse.class, JDApiNativeAdObj.class, TgSplashAd.class, requestObject.getRequestId(), apiSlot, bridgeSlot,
                new AdRequestHelper.AdHttpCallback<TgSplashAd, TgAdResponse>() {
                    @Override
                    public void onSuccess(List<TgSplashAd> list) {
                        // Copying into a new ArrayList gives the listener its own list, separate
                        // from the one AdRequestHelper passed in.
                        adNativeLoadListener.onAdLoaded(new ArrayList<>(list));
                    }

                    @Override
                    public void onFailure(TgAdResponse resp, int code, String msg) {
                        // Only the code and message are forwarded; the TgAdResponse argument is
                        // not used.
                        adNativeLoadListener.onError(code, msg);
                    }
                });
    }

    @Override
    public void loadBannerAd(Context context, AdRequest apiSlot, @NonNull NativeAdLoadListener adNativeLoadListener) {
        if (AdUrlUtil.isDeviceIdMissing()) {
            adNativeLoadListener.onError(AdErrorCode.ERR_NO_DEVICE_ID_CODE, "lack device identification can not request ad");
            return;
        }
        // Banner requests are posted with type code 1 and parsed into TgFeedAd items.
        BidStrategy bridgeSlot = createBuilder(1, apiSlot).build();
        TgSspRequest requestObject = createRequest(apiSlot, bridgeSlot);
        byte[] requestData = TgRequestEncoder.encode(apiSlot);
        RequestBody reqBody = AdRequestHelper.createRequestBody(AdRequestHelper.gzip(requestData));
        AdRequestHelper.post(context, getUrl(), createHeaders(apiSlot, bridgeSlot), reqBody,
                TgAdResponse.class, JDApiNativeAdObj.class, TgFeedAd.class, requestObject.getRequestId(), apiSlot, bridgeSlot,
                new AdRequestHelper.AdHttpCallback<TgFeedAd, TgAdResponse>() {
                    @Override
                    public void onSuccess(List<TgFeedAd> list) {
                        adNativeLoadListener.onLoaded(new ArrayList<>(list));
                    }

                    @Override
                    public void onFailure(TgAdResponse resp, int code, String msg) {
                        adNativeLoadListener.onError(code, msg);
                    }
                });
    }

    @Override
    public void loadInterstitialAd(Context context, AdRequest apiSlot, @BidMarker NativeAdLoadListener adNativeLoadListener) {
        if (AdUrlUtil.isDeviceIdMissing()) {
            adNativeLoadListener.onError(AdErrorCode.ERR_NO_DEVICE_ID_CODE, "lack device identification can not request ad");
            return;
        }
        // Interstitial uses type code 2 but still asks for TgFeedAd items and reports through
        // onLoaded.
        BidStrategy bridgeSlot = createBuilder(2, apiSlot).build();
        TgSspRequest requestObject = createRequest(apiSlot, bridgeSlot);
        byte[] requestData = TgRequestEncoder.encode(apiSlot);
        RequestBody reqBody = AdRequestHelper.createRequestBody(AdRequestHelper.gzip(requestData));
        AdRequestHelper.post(context, getUrl(), createHeaders(apiSlot, bridgeSlot), reqBody,
                TgAdResponse.class, JDApiNativeAdObj.class, TgFeedAd.class, requestObject.getRequestId(), apiSlot, bridgeSlot,
                new AdRequestHelper.AdHttpCallback<TgFeedAd, TgAdResponse>() {
                    @Override
                    public void onSuccess(List<TgFeedAd> list) {
                        adNativeLoadListener.onLoaded(new ArrayList<>(list));
                    }

                    @Override
                    public void onFailure(TgAdResponse resp, int code, String msg) {
                        adNativeLoadListener.onError(code, msg);
                    }
                });
    }

    /**
     * Uses type code 1, like loadBannerAd, and asks AdRequestHelper for TgInterstitialAd items;
     * the body is built from apiSlot alone, as in the other load methods.
     */
    @Override
    public void loadNativeAd(Context context, AdRequest apiSlot, int num, @BidMarker AdErrorListener adNativeLoadListener) {
        if (AdUrlUtil.isDeviceIdMissing()) {
            adNativeLoadListener.onError(AdErrorCode.ERR_NO_DEVICE_ID_CODE, "lack device identification can not request ad");
            return;
        }
        BidStrategy bridgeSlot = createBuilder(1, apiSlot).build();
        TgSspRequest requestObject = createRequest(apiSlot, bridgeSlot);
        byte[] requestData = TgRequestEncoder.encode(apiSlot);
        RequestBody reqBody = AdRequestHelper.createRequestBody(AdRequestHelper.gzip(requestData));
        AdRequestHelper.post(context, getUrl(), createHeaders(apiSlot, bridgeSlot), reqBody,
                TgAdResponse.class, JDApiNativeAdObj.class, TgInterstitialAd.class, requestObject.getRequestId(), apiSlot, bridgeSlot,
                new AdRequestHelper.AdHttpCallback<TgInterstitialAd, TgAdResponse>() {
                    @Override
                    public void onSuccess(List<TgInterstitialAd> list) {
                        adNativeLoadListener.onLoaded(new ArrayList<>(list));
                    }

                    @Override
                    public void onFailure(TgAdResponse resp, int code, String msg) {
                        adNativeLoadListener.onError(code, msg);
                    }
                });
    }

    @Override
    public void loadExpressAd(Context context, AdRequest apiSlot, @NonNull NativeAdLoadListener adNativeLoadListener) {
        if (AdUrlUtil.isDeviceIdMissing()) {
            adNativeLoadListener.onError(AdErrorCode.ERR_NO_DEVICE_ID_CODE, "lack device identification can not request ad");
            return;
        }
        // Express ads share type code 4 with loadFeedAd but are parsed as TgFeedAd and delivered
        // through onLoaded.
        BidStrategy bridgeSlot = createBuilder(4, apiSlot).build();
        TgSspRequest requestObject = createRequest(apiSlot, bridgeSlot);
        byte[] requestData = TgRequestEncoder.encode(apiSlot);
        RequestBody reqBody = AdRequestHelper.createRequestBody(AdRequestHelper.gzip(requestData));
        AdRequestHelper.post(context, getUrl(), createHeaders(apiSlot, bridgeSlot), reqBody,
                TgAdResponse.class, JDApiNativeAdObj.class, TgFeedAd.class, requestObject.getRequestId(), apiSlot, bridgeSlot,
                new AdRequestHelper.AdHttpCallback<TgFeedAd, TgAdResponse>() {
                    @Override
                    public void onSuccess(List<TgFeedAd> list) {
                        adNativeLoadListener.onLoaded(new ArrayList<>(list));
                    }

                    @Override
                    public void onFailure(TgAdResponse resp, int code, String msg) {
                        adNativeLoadListener.onError(code, msg);
                    }
                });
    }

    /**
     * Production and test return the same address, so choosing between them does not change where
     * requests go.
     */
    @Override
    public String getProdUrl() {
        return "https://open-rmp.jd.com/open_api/2.0/rmp/device/res_pos_show";
    }

    @Override
    public String getTestUrl() {
        return "https://open-rmp.jd.com/open_api/2.0/rmp/device/res_pos_show";
    }

    /**
     * Fixed to false for this source, independent of any request.
     */
    @Override
    public boolean isLimitEnabled() {
        return false;
    }

    /**
     * Ignores both arguments, so every request from this source carries the same two headers.
     */
    @Override
    public Map<String, String> createHeaders(AdRequest apiSlot, BidStrategy bridgeSlot) {
        Map<String, String> headers = new HashMap<>();
        // Declares the gzip that every load method applies to the body; without it the server
        // would receive compressed bytes it has no signal to inflate.
        headers.put("Content-Encoding", "gzip");
        // The encoded body is binary, so it is sent as a raw byte stream.
        headers.put("Content-Type", "application/octet-stream");
        return headers;
    }

    /**
     * Builds a fresh TgSspRequest per call; the load methods read only its request id.
     */
    @Override
    public TgSspRequest createRequest(AdRequest apiSlot, BidStrategy bridgeSlot) {
        return new TgSspRequest(apiSlot, bridgeSlot);
    }


}
