/*
 * Loads feed, banner, interstitial, native, express and reward ads from one HTTP endpoint; splash
 * keeps the base error. Each load follows the same steps: refuse when the device id is missing,
 * build a BidStrategy with a place code, wrap slot and strategy in a BXApiRequest, serialize it to
 * JSON, pass it through AdRequestHelper.encrypt, and post the bytes with a gzip Content-Encoding
 * header. AdRequestHelper reads the reply as BXApiNativeAdObj and turns each ad into the class
 * named for that format. Its success or error callback is passed on to the listener.
 */
package app.ad.source.bx;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evveza.thirdparty.api.partener.bx.reqeuest.BXApiRequest;
import com.evveza.thirdparty.api.partener.bx.response.BXApiNativeAdObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import ad.response.BidStrategy;
import app.sdk.api.core.ad.nativead.NativeAdLoadListener;
import app.ad.interstitial.InterstitialLoadListener;
import app.ad.reward.RewardLoadListener;
import app.ad.api.core.bridge.timeout.AdErrorListener;
import app.ad.sdk.core.http.AdRequestHelper;
import app.ads.loader.AdRequest;
import app.ad.source.base.AdSourceBase;
import app.ad.mediation.bid.response.BidAdAdapter;
import app.ad.mediation.bid.response.banner.FeedBannerAd;
import app.ad.mediation.bid.response.card.FeedCardAd;
import app.ad.mediation.bid.response.splash.FeedSplashAd;
import app.ad.mediation.bid.response.video.FeedVideoAd;
import app.ad.sdk.core.util.AdUrlUtil;
import app.core.data.JsonUtil;
import app.ads.constants.AdErrorCode;

import common.annotation.bid.BidMarker;

public class BxAdSource extends AdSourceBase<BXApiRequest> {

    public BxAdSource(String cpId) {
        super(cpId);
    }

    @Override
    public void loadFeedAd(Context context, AdRequest apiSlot, @NonNull InterstitialLoadListener loader) {
        // Stops before anything is built or sent, and reports ERR_NO_DEVICE_ID_CODE instead of
        // contacting the server.
        if (AdUrlUtil.isDeviceIdMissing()) {
            loader.onError(AdErrorCode.ERR_NO_DEVICE_ID_CODE, "lack device identification can not request ad");
            return;
        }
        // Place 4, which loadExpressAd also uses. isReady is not overridden here, so bivalence is
        // false in every request from this source.
        BidStrategy bridgeSlot = createBuilder(4, apiSlot).build();
        BXApiRequest adRequestData = createRequest(apiSlot, bridgeSlot);
        // The JSON is produced first and then encrypted; the encrypted bytes, not the JSON text,
        // become the body.
        byte[] bytes = AdRequestHelper.encrypt(JsonUtil.toJson(adRequestData));
        RequestBody requestBody = AdRequestHelper.toRequestBody(bytes);
        // The request id from the built request travels with the slot and strategy.
        // BXApiNativeAdObj is the reply type, and FeedVideoAd is the class each parsed ad becomes.
        AdRequestHelper.sendRequest(context, getUrl(), createHeaders(apiSlot, bridgeSlot), requestBody, BidAdAdapter.class, BXApiNativeAdObj.class,
                FeedVideoAd.class, adRequestData.getRequestId(),
                apiSlot, bridgeSlot, new AdRequestHelper.AdHttpCallback<FeedVideoAd, BidAdAdapter>() {

                    @Override
                    public void onSuccess(List<FeedVideoAd> obj) {
                        // The listener gets its own copy of the parsed list, typed by its
                        // parameter.
                        loader.onSuccess(new ArrayList<>(obj));
                    }

                    @Override
                    public void onError(BidAdAdapter dataProcess, int code, String message) {
                        // Only the code and message are passed on; the adapter argument is not
                        // given to the listener.
                        loader.onError(code, message);
                    }
                });
    }

    @Override
    public void loadBannerAd(Context context, AdRequest apiSlot, @NonNull NativeAdLoadListener loader) {
        if (AdUrlUtil.isDeviceIdMissing()) {
            loader.onError(AdErrorCode.ERR_NO_DEVICE_ID_CODE, "lack device identification can not request ad");
            return;
        }
        // Place 1; ads are parsed into FeedCardAd and delivered through onAdLoaded.
        BidStrategy bridgeSlot = createBuilder(1, apiSlot).build();
        BXApiRequest adRequestData = createRequest(apiSlot, bridgeSlot);
        byte[] encrypt = AdRequestHelper.encrypt(JsonUtil.toJson(adRequestData));
        RequestBody requestBody = AdRequestHelper.toRequestBody(encrypt);
        AdRequestHelper.sendRequest(context, getUrl(), createHeaders(apiSlot, bridgeSlot), requestBody, BidAdAdapter.class, BXApiNativeAdObj.class,
                FeedCardAd.class, adRequestData.getRequestId(),
                apiSlot, bridgeSlot, new AdRequestHelper.AdHttpCallback<FeedCardAd, BidAdAdapter>() {

                    @Override
                    public void onSuccess(List<FeedCardAd> obj) {
                        loader.onAdLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onError(BidAdAdapter dataProcess, int code, String message) {
                        loader.onError(code, message);
                    }
                });
    }

    @Override
    public void loadInterstitialAd(Context context, AdRequest apiSlot, @BidMarker NativeAdLoadListener loader) {
        if (AdUrlUtil.isDeviceIdMissing()) {
            loader.onError(AdErrorCode.ERR_NO_DEVICE_ID_CODE, "lack device identification can not request ad");
            return;
        }
        // Same flow as loadBannerAd except for place 2.
        BidStrategy bridgeSlot = createBuilder(2, apiSlot).build();
        BXApiRequest adRequestData = createRequest(apiSlot, bridgeSlot);
        byte[] encrypt = AdRequestHelper.encrypt(JsonUtil.toJson(adRequestData));
        RequestBody requestBody = AdRequestHelper.toRequestBody(encrypt);
        AdRequestHelper.sendRequest(context, getUrl(), createHeaders(apiSlot, bridgeSlot), requestBody, BidAdAdapter.class, BXApiNativeAdObj.class,
                FeedCardAd.class, adRequestData.getRequestId(),
                apiSlot, bridgeSlot, new AdRequestHelper.AdHttpCallback<FeedCardAd, BidAdAdapter>() {

                    @Override
                    public void onSuccess(List<FeedCardAd> obj) {
                        loader.onAdLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onError(BidAdAdapter dataProcess, int code, String message) {
                        loader.onError(code, message);
                    }
                });
    }

    @Override
    public void loadNativeAd(Context context, AdRequest apiSlot, int outTimeSec, @BidMarker AdErrorListener loader) {
        if (AdUrlUtil.isDeviceIdMissing()) {
            loader.onError(AdErrorCode.ERR_NO_DEVICE_ID_CODE, "lack device identification can not request ad");
            return;
        }
        // Place 1 like the banner, but ads are parsed into FeedSplashAd and delivered through
        // onSuccess.
        BidStrategy bridgeSlot = createBuilder(1, apiSlot).build();
        BXApiRequest adRequestData = createRequest(apiSlot, bridgeSlot);
        byte[] encrypt = AdRequestHelper.encrypt(JsonUtil.toJson(adRequestData));
        RequestBody requestBody = AdRequestHelper.toRequestBody(encrypt);
        AdRequestHelper.sendRequest(context, getUrl(), createHeaders(apiSlot, bridgeSlot), requestBody, BidAdAdapter.class, BXApiNativeAdObj.class,
                FeedSplashAd.class, adRequestData.getRequestId(),
                apiSlot, bridgeSlot, new AdRequestHelper.AdHttpCallback<FeedSplashAd, BidAdAdapter>() {

                    @Override
                    public void onSuccess(List<FeedSplashAd> obj) {
                        loader.onSuccess(new ArrayList<>(obj));
                    }

                    @Override
                    public void onError(BidAdAdapter dataProcess, int code, String message) {
                        loader.onError(code, message);
                    }
                });
    }

    @Override
    public void loadExpressAd(Context context, AdRequest apiSlot, @NonNull NativeAdLoadListener loader) {
        if (AdUrlUtil.isDeviceIdMissing()) {
            loader.onError(AdErrorCode.ERR_NO_DEVICE_ID_CODE, "lack device identification can not request ad");
            return;
        }
        // Same flow as loadBannerAd apart from place 4.
        BidStrategy bridgeSlot = createBuilder(4, apiSlot).build();
        BXApiRequest adRequestData = createRequest(apiSlot, bridgeSlot);
        byte[] encrypt = AdRequestHelper.encrypt(JsonUtil.toJson(adRequestData));
        RequestBody requestBody = AdRequestHelper.toRequestBody(encrypt);
        AdRequestHelper.sendRequest(context, getUrl(), createHeaders(apiSlot, bridgeSlot), requestBody, BidAdAdapter.class, BXApiNativeAdObj.class,
                FeedCardAd.class, adRequestData.getRequestId(),
                apiSlot, bridgeSlot, new AdRequestHelper.AdHttpCallback<FeedCardAd, BidAdAdapter>() {

                    @Override
                    public void onSuccess(List<FeedCardAd> obj) {
                        loader.onAdLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onError(BidAdAdapter dataProcess, int code, String message) {
                        loader.onError(code, message);
                    }
                });
    }

    @Override
    public void loadRewardAd(Context context, AdRequest apiSlot, @NonNull RewardLoadListener loader) {
        if (AdUrlUtil.isDeviceIdMissing()) {
            loader.onError(AdErrorCode.ERR_NO_DEVICE_ID_CODE, "lack device identification can not request ad");
            return;
        }
        // Place 6; ads are parsed into FeedBannerAd for the reward listener.
        BidStrategy bridgeSlot = createBuilder(6, apiSlot).build();
        BXApiRequest adRequestData = createRequest(apiSlot, bridgeSlot);
        byte[] encrypt = AdRequestHelper.encrypt(JsonUtil.toJson(adRequestData));
        RequestBody requestBody = AdRequestHelper.toRequestBody(encrypt);
        AdRequestHelper.sendRequest(context, getUrl(), createHeaders(apiSlot, bridgeSlot), requestBody, BidAdAdapter.class, BXApiNativeAdObj.class,
                FeedBannerAd.class, adRequestData.getRequestId(),
                apiSlot, bridgeSlot, new AdRequestHelper.AdHttpCallback<FeedBannerAd, BidAdAdapter>() {

                    @Override
                    public void onSuccess(List<FeedBannerAd> obj) {
                        loader.onSuccess(new ArrayList<>(obj));
                    }

                    @Override
                    public void onError(BidAdAdapter dataProcess, int code, String message) {
                        loader.onError(code, message);
                    }
                });
    }


    @Override
    public Map<String, String> createHeaders(AdRequest apiSlot, BidStrategy bridgeSlot) {
        Map<String, String> headers = new HashMap<>();
        // Tells the server how the body is encoded. The body bytes are whatever
        // AdRequestHelper.encrypt returned.
        headers.put("Content-Encoding", "gzip");
        return headers;
    }

    @Override
    public BXApiRequest createRequest(AdRequest apiSlot, BidStrategy bridgeSlot) {
        // Built from the slot and the finished strategy, so the strategy fields are fixed before
        // the request is serialized.
        return new BXApiRequest(apiSlot, bridgeSlot);
    }

    @Override
    public String getProdUrl() {
        // The production and test methods return the same address, so getUrl gives this URL
        // whatever AdEnv.isProduction() says.
        return "https://ds.bidpartner.example/client";
    }

    @Override
    public String getTestUrl() {
        return "https://ds.bidpartner.example/client";
    }

    @Override
    public boolean isLimitEnabled() {
        // With this false, the inherited isWithinLimit returns false for this source on every
        // call.
        return false;
    }

}
