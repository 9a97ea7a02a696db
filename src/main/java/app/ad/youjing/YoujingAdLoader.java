/*
 * Requests ads of several formats from one bid endpoint and hands the parsed items to the caller's
 * listener. Every load method follows the same order. It first rejects the call with
 * ERR_NO_DEVICE_ID_CODE when no device id is available. It then builds a BidStrategy from a format
 * number and the slot, and creates a BidRequest to obtain a request id. Finally it posts bytes
 * from BidRequestFactory through AdRequestHelper.requestAds. Only the item class, the format
 * number and the listener type differ between methods, so a new format is added by copying one
 * method and changing those three.
 */
package app.ad.youjing;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import ad.response.BidStrategy;
import app.ad.interstitial.InterstitialLoadListener;
import app.sdk.api.core.ad.nativead.NativeAdLoadListener;
import app.ad.reward.RewardLoadListener;
import app.ad.api.core.bridge.timeout.AdErrorListener;
import app.ad.sdk.core.http.AdRequestHelper;
import app.ads.loader.AdRequest;
import app.ad.source.base.AdSourceBase;
import app.ads.api.core.source.youjing.model.BidError;
import app.ads.api.core.source.youjing.model.BidResponse;
import app.ad.bid.banner.BannerAdItem;
import app.ad.bid.nativead.NativeAdItem;
import app.ad.bid.splash.SplashAdItem;
import app.ad.bid.video.VideoAdItem;
import app.bid.request.vivo.BidRequest;
import app.ad.bid.request.BidRequestFactory;
import app.ad.sdk.core.util.AdUrlUtil;
import app.ads.constants.AdErrorCode;

import common.annotation.bid.BidMarker;

public class YoujingAdLoader extends AdSourceBase<BidRequest> {

    public YoujingAdLoader(String sdkName) {
        super(sdkName);
    }

    /**
     * Fixed endpoint string; the load methods never call this directly and always post to getUrl()
     * instead.
     */
    @Override
    public String getTestUrl() {
        return "http://i.youjingnetwork.com/a/pb";
    }

    @Override
    public String getProdUrl() {
        return "http://t.youjingnetwork.com/a/pb";
    }

    /**
     * Always false, so this source reports no request limit to its base class.
     */
    @Override
    public boolean isLimitEnabled() {
        return false;
    }

    /**
     * Format number 6 goes into the strategy, and BidRequest's constructor turns a strategy place
     * of 6 into displayType 9. Results are parsed as SplashAdItem even though this is the reward
     * path.
     */
    @Override
    public void loadRewardAd(Context context, AdRequest adSlot, @NonNull RewardLoadListener listener) {
        // Returns before any network work, so the listener gets exactly one callback, carrying
        // ERR_NO_DEVICE_ID_CODE.
        if (AdUrlUtil.isDeviceIdMissing()) {
            listener.onError(AdErrorCode.ERR_NO_DEVICE_ID_CODE, "lack device identification can not request ad");
            return;
        }

        BidStrategy strategy = createBuilder(6, adSlot).build();
        // The request object is needed only for its generated reqId. The body bytes come from
        // BidRequestFactory using that id and the slot, so the id in the body and the id passed to
        // requestAds match.
        BidRequest request = createRequest(adSlot, strategy);
        byte[] requestBytes = BidRequestFactory.buildRequestBytes(request.getRequestId(), adSlot);
        RequestBody requestBoby = AdRequestHelper.createBody(requestBytes);
        // The class arguments tell the helper how to parse an error body (BidError), the response
        // wrapper (BidResponse) and each ad (SplashAdItem). The anonymous callback then receives a
        // typed list or an error.
        AdRequestHelper.requestAds(context, getUrl(), createHeaders(adSlot, strategy), requestBoby, BidError.class, BidResponse.class, SplashAdItem.class, request.getRequestId(), adSlot,
                strategy, new AdRequestHelper.AdHttpCallback<SplashAdItem, BidError>() {
            @Override
            public void onSuccess(List<SplashAdItem> ads) {
                // Copies into a fresh ArrayList, so the listener gets its own list rather than the
                // helper's.
                listener.onAdsLoaded(new ArrayList<>(ads));
            }

            @Override
            public void onFailure(BidError dataProcess, int code, String msg) {
                // Only the code and message are forwarded; the parsed BidError object is dropped
                // here and in every other failure callback.
                listener.onError(code, msg);
            }
        });
    }

    @Override
    public BidRequest createRequest(AdRequest apiSlot, BidStrategy bridgeSlot) {
        return new BidRequest(apiSlot, bridgeSlot);
    }

    /**
     * Format 4 maps to displayType 4 in BidRequest. Items are parsed as VideoAdItem and delivered
     * through onAdsLoaded.
     */
    @Override
    public void loadFeedAd(Context context, AdRequest adSlot, @NonNull InterstitialLoadListener listener) {
        if (AdUrlUtil.isDeviceIdMissing()) {
            listener.onError(AdErrorCode.ERR_NO_DEVICE_ID_CODE, "lack device identification can not request ad");
            return;
        }

        BidStrategy strategy = createBuilder(4, adSlot).build();
        BidRequest request = createRequest(adSlot, strategy);
        byte[] requestBytes = BidRequestFactory.buildRequestBytes(request.getRequestId(), adSlot);
        RequestBody requestBoby = AdRequestHelper.createBody(requestBytes);
        AdRequestHelper.requestAds(context, getUrl(), createHeaders(adSlot, strategy), requestBoby, BidError.class, BidResponse.class, VideoAdItem.class, request.getRequestId(), adSlot,
                strategy, new AdRequestHelper.AdHttpCallback<VideoAdItem, BidError>() {
            @Override
            public void onSuccess(List<VideoAdItem> ads) {
                listener.onAdsLoaded(new ArrayList<>(ads));
            }

            @Override
            public void onFailure(BidError dataProcess, int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    /**
     * Format 1 maps to displayType 2. Items are BannerAdItem and are delivered through the
     * singular onAdLoaded callback.
     */
    @Override
    public void loadBannerAd(Context context, AdRequest adSlot, @NonNull NativeAdLoadListener listener) {
        if (AdUrlUtil.isDeviceIdMissing()) {
            listener.onError(AdErrorCode.ERR_NO_DEVICE_ID_CODE, "lack device identification can not request ad");
            return;
        }

        BidStrategy strategy = createBuilder(1, adSlot).build();
        BidRequest request = createRequest(adSlot, strategy);
        byte[] requestBytes = BidRequestFactory.buildRequestBytes(request.getRequestId(), adSlot);
        RequestBody requestBoby = AdRequestHelper.createBody(requestBytes);
        AdRequestHelper.requestAds(context, getUrl(), createHeaders(adSlot, strategy), requestBoby, BidError.class, BidResponse.class, BannerAdItem.class, request.getRequestId(), adSlot, strategy,
                new AdRequestHelper.AdHttpCallback<BannerAdItem, BidError>() {
                    @Override
                    public void onSuccess(List<BannerAdItem> ads) {
                        listener.onAdLoaded(new ArrayList<>(ads));
                    }

                    @Override
                    public void onFailure(BidError dataProcess, int code, String msg) {
                        listener.onError(code, msg);
                    }
                });
    }

    /**
     * Format 2 matches none of BidRequest's explicit place checks, so it falls to the default
     * displayType 5.
     */
    @Override
    public void loadInterstitialAd(Context context, AdRequest adSlot, @BidMarker NativeAdLoadListener listener) {
        if (AdUrlUtil.isDeviceIdMissing()) {
            listener.onError(AdErrorCode.ERR_NO_DEVICE_ID_CODE, "lack device identification can not request ad");
            return;
        }

        BidStrategy strategy = createBuilder(2, adSlot).build();
        BidRequest request = createRequest(adSlot, strategy);
        byte[] requestBytes = BidRequestFactory.buildRequestBytes(request.getRequestId(), adSlot);
        RequestBody requestBoby = AdRequestHelper.createBody(requestBytes);
        AdRequestHelper.requestAds(context, getUrl(), createHeaders(adSlot, strategy), requestBoby, BidError.class, BidResponse.class, BannerAdItem.class, request.getRequestId(), adSlot, strategy,
                new AdRequestHelper.AdHttpCallback<BannerAdItem, BidError>() {
                    @Override
                    public void onSuccess(List<BannerAdItem> ads) {
                        listener.onAdLoaded(new ArrayList<>(ads));
                    }

                    @Override
                    public void onFailure(BidError dataProcess, int code, String msg) {
                        listener.onError(code, msg);
                    }
                });
    }

    /**
     * Uses the same format number 1 as the banner path, so it sends the same displayType 2 but
     * parses items as NativeAdItem. The timeOut argument is not passed on to the request.
     */
    @Override
    public void loadNativeAd(Context context, AdRequest adSlot, int timeOut, @BidMarker AdErrorListener listener) {
        if (AdUrlUtil.isDeviceIdMissing()) {
            listener.onError(AdErrorCode.ERR_NO_DEVICE_ID_CODE, "lack device identification can not request ad");
            return;
        }

        BidStrategy strategy = createBuilder(1, adSlot).build();
        BidRequest request = createRequest(adSlot, strategy);
        byte[] requestBytes = BidRequestFactory.buildRequestBytes(request.getRequestId(), adSlot);
        RequestBody requestBoby = AdRequestHelper.createBody(requestBytes);
        AdRequestHelper.requestAds(context, getUrl(), createHeaders(adSlot, strategy), requestBoby, BidError.class, BidResponse.class, NativeAdItem.class, request.getRequestId(), adSlot, strategy,
                new AdRequestHelper.AdHttpCallback<NativeAdItem, BidError>() {
                    @Override
                    public void onSuccess(List<NativeAdItem> ads) {
                        listener.onAdsLoaded(new ArrayList<>(ads));
                    }

                    @Override
                    public void onFailure(BidError dataProcess, int code, String msg) {
                        listener.onError(code, msg);
                    }
                });
    }

    /**
     * Sends the same format 4 as loadFeedAd but parses the response as BannerAdItem instead of
     * VideoAdItem.
     */
    @Override
    public void loadExpressAd(Context context, AdRequest adSlot, @NonNull NativeAdLoadListener listener) {
        if (AdUrlUtil.isDeviceIdMissing()) {
            listener.onError(AdErrorCode.ERR_NO_DEVICE_ID_CODE, "lack device identification can not request ad");
            return;
        }

        BidStrategy strategy = createBuilder(4, adSlot).build();
        BidRequest request = createRequest(adSlot, strategy);
        byte[] requestBytes = BidRequestFactory.buildRequestBytes(request.getRequestId(), adSlot);
        RequestBody requestBoby = AdRequestHelper.createBody(requestBytes);
        AdRequestHelper.requestAds(context, getUrl(), createHeaders(adSlot, strategy), requestBoby, BidError.class, BidResponse.class, BannerAdItem.class, request.getRequestId(), adSlot, strategy,
                new AdRequestHelper.AdHttpCallback<BannerAdItem, BidError>() {
                    @Override
                    public void onSuccess(List<BannerAdItem> ads) {
                        listener.onAdLoaded(new ArrayList<>(ads));
                    }

                    @Override
                    public void onFailure(BidError dataProcess, int code, String msg) {
                        listener.onError(code, msg);
                    }
                });
    }

}
