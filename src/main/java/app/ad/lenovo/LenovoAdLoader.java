/*
 * Sends ad requests for each slot kind over HTTP to one endpoint and passes the parsed ad lists to
 * the caller's listener. Every load method runs the same pipeline. It builds a BidStrategy from a
 * numeric type and the slot, wraps both in an OpenRtbRequest and adds a user-agent header. It then
 * serializes the request to JSON for the body and calls AdRequestHelper.requestAd with the
 * response, wrapper and item classes. On success the item list is copied into a new list for the
 * listener, and on failure the error code and message pass through unchanged. Three public
 * counters number the requests and are fed to setReqTimes; bannerCount is shared by two methods.
 */
package app.ad.lenovo;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ad.sdk.core.http.AdRequestHelper;
import ad.response.BidStrategy;
import app.sdk.api.core.ad.nativead.NativeAdLoadListener;
import app.ad.api.core.bridge.timeout.AdErrorListener;
import app.ad.interstitial.InterstitialLoadListener;
import app.ads.loader.AdRequest;
import app.ad.source.base.AdSourceBase;
import app.ad.lenovo.model.VideoAdProvider;
import app.ad.lenovo.model.VideoAdWrapper;
import com.adsdk.mediation.core.source.lenovo.model.banner.BannerVariant;
import com.adsdk.mediation.core.source.lenovo.model.nativead.NativeVariant;
import com.adsdk.mediation.core.source.lenovo.model.standard.AdVariant;
import app.ads.thirdparty.api.source.openrtb.request.OpenRtbRequest;
import app.reader.constants.DeviceInfo2;
import app.core.data.JsonUtil;

import common.annotation.bid.BidMarker;

/**
 * Ad source backed by the Lenovo ad API.
 */
public class LenovoAdLoader extends AdSourceBase<OpenRtbRequest> {

    /**
     * Incremented by both loadInterstitialAd and loadExpressAd, so the two methods share one
     * running count.
     */
    public int bannerCount = 0;
    /**
     * Incremented only by loadBannerAd, before each request it builds.
     */
    public int splashCount = 0;
    /**
     * Incremented only by loadFeedAd, before each request it builds.
     */
    public int nativeCount = 0;

    public LenovoAdLoader(String cp) {
        super(cp);
    }

    @Override
    public boolean isLimitEnabled() {
        // Always reports that limiting is off for this source, whatever the slot.
        return false;
    }

    @Override
    public void loadFeedAd(Context context, AdRequest adSlot, @NonNull InterstitialLoadListener listener) {
        // The increment comes before the build, so the first feed request sends 1, the second
        // sends 2, and so on.
        nativeCount++;
        // Uses type 4, the same as loadExpressAd, but this method's count comes from nativeCount.
        BidStrategy bidStrategy = createBuilder(4, adSlot) .setReqTimes(nativeCount) .build();
        OpenRtbRequest request = createRequest(adSlot, bidStrategy);

        Map<String, String> headers = createHeaders(adSlot, bidStrategy);
        String url = getUrl();
        // The body is the JSON of the whole request object, passed through
        // AdRequestHelper.buildBody.
        String body = AdRequestHelper.buildBody(JsonUtil.toJson(request));
        // Items are parsed as BannerVariant here, while the banner, interstitial and express
        // loaders ask for AdVariant.
        AdRequestHelper.requestAd(context, url, headers, body, VideoAdProvider.class, VideoAdWrapper.class, BannerVariant.class, request.getRequestId(), adSlot, bidStrategy, new AdRequestHelper.AdHttpCallback<BannerVariant, VideoAdProvider>() {
            @Override
            public void onSuccess(List<BannerVariant> infoList) {
                // Copies the items into a new ArrayList, so the listener does not hold the
                // helper's own list.
                listener.onLoaded(new ArrayList<>(infoList));
            }

            @Override
            public void onFailure(VideoAdProvider dataProcess, int errorCode, String message) {
                listener.onError(errorCode, message);
            }
        });
    }

    @Override
    public void loadBannerAd(Context context, AdRequest adSlot, @NonNull NativeAdLoadListener listener) {
        splashCount++;
        // Uses type 1, which loadNativeAd also uses, and numbers requests with splashCount.
        BidStrategy bidStrategy = createBuilder(1, adSlot) .setReqTimes(splashCount) .build();
        OpenRtbRequest request = createRequest(adSlot, bidStrategy);

        Map<String, String> headers = createHeaders(adSlot, bidStrategy);
        String url = getUrl();
        String body = AdRequestHelper.buildBody(JsonUtil.toJson(request));

        // The request id and strategy travel with the call, so the helper can relate the response
        // to this request.
        AdRequestHelper.requestAd(context, url, headers, body, VideoAdProvider.class, VideoAdWrapper.class, AdVariant.class, request.getRequestId(), adSlot, bidStrategy, new AdRequestHelper.AdHttpCallback<AdVariant, VideoAdProvider>() {
            @Override
            public void onSuccess(List<AdVariant> infoList) {
                listener.onLoaded(new ArrayList<>(infoList));
            }

            @Override
            public void onFailure(VideoAdProvider dataProcess, int errorCode, String message) {
                listener.onError(errorCode, message);
            }
        });
    }

    @Override
    public void loadInterstitialAd(Context context, AdRequest adSlot, @BidMarker NativeAdLoadListener listener) {
        bannerCount++;
        // Uses type 2 and takes its count from bannerCount, which loadExpressAd also raises.
        BidStrategy bidStrategy = createBuilder(2, adSlot) .setReqTimes(bannerCount) .build();
        OpenRtbRequest request = createRequest(adSlot, bidStrategy);

        Map<String, String> headers = createHeaders(adSlot, bidStrategy);
        String url = getUrl();
        String body = AdRequestHelper.buildBody(JsonUtil.toJson(request));

        AdRequestHelper.requestAd(context, url, headers, body, VideoAdProvider.class, VideoAdWrapper.class, AdVariant.class, request.getRequestId(), adSlot, bidStrategy, new AdRequestHelper.AdHttpCallback<AdVariant, VideoAdProvider>() {
            @Override
            public void onSuccess(List<AdVariant> infoList) {
                listener.onLoaded(new ArrayList<>(infoList));
            }

            @Override
            public void onFailure(VideoAdProvider dataProcess, int errorCode, String message) {
                listener.onError(errorCode, message);
            }
        });
    }

    @Override
    public void loadNativeAd(Context context, AdRequest adSlot, int timeOut, @BidMarker AdErrorListener listener) {
        // This loader raises no counter and never calls setReqTimes, unlike the four other load
        // methods; the timeOut argument is not read.
        BidStrategy bidStrategy = createBuilder(1, adSlot).build();
        OpenRtbRequest request = createRequest(adSlot, bidStrategy);

        Map<String, String> headers = createHeaders(adSlot, bidStrategy);
        String url = getUrl();
        String body = AdRequestHelper.buildBody(JsonUtil.toJson(request));

        // Items are parsed as NativeVariant and handed on through an AdErrorListener rather than a
        // NativeAdLoadListener.
        AdRequestHelper.requestAd(context, url, headers, body, VideoAdProvider.class, VideoAdWrapper.class, NativeVariant.class, request.getRequestId(), adSlot, bidStrategy, new AdRequestHelper.AdHttpCallback<NativeVariant, VideoAdProvider>() {
            @Override
            public void onSuccess(List<NativeVariant> infoList) {
                listener.onLoaded(new ArrayList<>(infoList));
            }

            @Override
            public void onFailure(VideoAdProvider dataProcess, int errorCode, String message) {
                listener.onError(errorCode, message);
            }
        });
    }

    @Override
    public void loadExpressAd(Context context, AdRequest adSlot, @NonNull NativeAdLoadListener listener) {
        // Shares bannerCount with loadInterstitialAd, so one interstitial call followed by one
        // express call sends 2 here.
        bannerCount++;
        // Uses type 4 like loadFeedAd, but its count comes from bannerCount.
        BidStrategy bidStrategy = createBuilder(4, adSlot) .setReqTimes(bannerCount) .build();
        OpenRtbRequest request = createRequest(adSlot, bidStrategy);

        Map<String, String> headers = createHeaders(adSlot, bidStrategy);
        String url = getUrl();
        String body = AdRequestHelper.buildBody(JsonUtil.toJson(request));

        AdRequestHelper.requestAd(context, url, headers, body, VideoAdProvider.class, VideoAdWrapper.class, AdVariant.class, request.getRequestId(), adSlot, bidStrategy, new AdRequestHelper.AdHttpCallback<AdVariant, VideoAdProvider>() {
            @Override
            public void onSuccess(List<AdVariant> infoList) {
                listener.onLoaded(new ArrayList<>(infoList));
            }

            @Override
            public void onFailure(VideoAdProvider dataProcess, int errorCode, String message) {
                listener.onError(errorCode, message);
            }
        });
    }


    @Override
    public Map<String, String> createHeaders(AdRequest adSlot, BidStrategy bid) {
        // The map holds only the device user agent, whatever slot or strategy is passed.
        Map<String, String> map = new HashMap<>();
        map.put("user-agent", DeviceInfo2.getUserAgent());
        return map;
    }

    @Override
    public OpenRtbRequest createRequest(AdRequest adSlot, BidStrategy bid) {
        // A new request is built on each call, and its getRequestId result is what each load
        // method passes to requestAd.
        return new OpenRtbRequest(adSlot, bid);
    }

    @Override
    public String getProdUrl() {
        // Returns the same address as getTestUrl, so test and production requests reach one
        // endpoint.
        return "https://api.lenovomm.com/ad/zui/request.do";
    }

    @Override
    public String getTestUrl() {
        return "https://api.lenovomm.com/ad/zui/request.do";
    }

}
