/*
 * Builds an API-level request from the feed AdRequest, loads native ads through the API manager,
 * and turns each usable SDK ad into a NativeAdAdapter that is handed to the NativeAdClickBinder. A
 * failure reaches the binder as onError followed by onFailed, except that request-limit and
 * no-device-id errors skip onError. On success, each adapter is reported through onAdLoaded one at
 * a time and the finished list then goes to bindClickViews. If every ad was filtered out, the
 * binder gets error 20009 instead.
 */
package app.ads.core.platform.feed.source;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.ads.core.AdSdk;

import app.sdk.api.core.ad.nativead.NativeAd2;
import app.sdk.api.core.ad.nativead.NativeAdLoadListener;
import app.ad.core.AppContext;
import ad.request.AdRequest;
import app.ad.core.base.NativeAdClickBinder;
import app.view.nativead.factory.NativeViewFactory;
import app.ad.platform.NativeAdUtils;
import app.ads.constants.AdErrorCode;

/**
 * 信息流广告加载器：封装请求参数构造、SDK 调用与回调分发。
 */
public class NativeAdLoader {

    /**
     * 请求信息流广告。
     *
     * @param context 上下文
     * @param request 统一的广告请求对象
     * @param viewFactory Feed 渲染工厂，透传给每个适配器
     * @param listener 广告加载结果回调
     */
    public void loadAds(Context context, AdRequest request, NativeViewFactory viewFactory,
                        NativeAdClickBinder listener) {
        final AdRequest adRequest = request;
        // A non-positive configured count is raised to 1, so reqCount 0 or -3 requests one ad
        // while 4 requests four.
        int reqCount = adRequest.adContentItem.adContent.reqCount <= 0 ? 1 : adRequest.adContentItem.adContent.reqCount;
        // extra2 is serialized to JSON with Gson, and a null extra2 is sent as an empty string
        // instead.
        String json = adRequest.extra2 == null ? "" : new Gson().toJson(adRequest.extra2);
        // Bidding mode comes from isLowLevel and the bid floor from the content item's slot type.
        // Auto download is on unless isSpecialFlag is set, night mode is read at request time, and
        // the request type is fixed at 2.
        app.ads.loader.AdRequest apiRequest = new app.ads.loader.AdRequest.AdRequestBuilder()
                .setCp(adRequest.adContentItem.adContent.cp)
                .setAppId(adRequest.adContentItem.adContent.appKey)
                .setPlaceId(adRequest.adContentItem.adContent.placeId)
                .setReqCount(reqCount)
                .setWidth(adRequest.width)
                .setHeight(adRequest.height)
                .setBidding(adRequest.adContentItem.isLowLevel())
                .setBidFloor(adRequest.adContentItem.getSlotType())
                .setSiteId(adRequest.siteId)
                .setStyle(adRequest.adContentItem.adContent.style)
                .setExtraMap(adRequest.adContentItem.adContent.extra)
                .setAutoDownload(!adRequest.adContentItem.isSpecialFlag())
                .setNight(AppContext.isNightMode())
                .setSensibility(adRequest.adContentItem.adContent.sensitivity)
                .setTriggerMode(adRequest.adContentItem.adContent.triggerMode)
                .setLocalOption(adRequest.localOption)
                .setSessionId(adRequest.sessionId)
                .setBookId(adRequest.bookId)
                .setChapterId(adRequest.chapterId)
                .setYyRequestId(adRequest.requestId)
                .setExtra2(json)
                .setRequestType(2)
                .setOpenBrowser(adRequest.apiOpenBrowser)
                .build();
        // The manager receives the request through setRequest and is then loaded with that same
        // object; the callbacks below capture adRequest, viewFactory and listener.
        AdSdk.getApiManager().setRequest(apiRequest).loadInterstitialAd(context, apiRequest, new NativeAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                if (code != AdErrorCode.ERR_REQUEST_LIMIT_CODE && code != AdErrorCode.ERR_NO_DEVICE_ID_CODE) {
                    listener.onError(code, message, adRequest);
                }
                listener.onFailed(code, message, adRequest);
            }

            @Override
            public void onAdLoaded(List<NativeAd2> list) {
                // A null or empty list, or a null first element, is treated as a failure with code
                // 0 and reported through both onError and onFailed.
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    listener.onError(0, "list empty", adRequest);
                    listener.onFailed(0, "list empty", adRequest);
                    return;
                }
                List<app.ad.core.base.NativeAd2> adList = new ArrayList<>();
                for (NativeAd2 ad : list) {
                    // Ads with material type 0 are dropped and never reach the binder.
                    if (ad.getMaterialType() == 0) {
                        continue;
                    }
                    // Every adapter shares the same request and view factory. Bid price, eCPM,
                    // format and ad type are copied from the SDK ad into the adapter's extra at
                    // load time.
                    NativeAdAdapter nativeAdAdapter = new NativeAdAdapter(ad, adRequest);
                    nativeAdAdapter.setFactory(viewFactory);
                    nativeAdAdapter.setAdStyle(adRequest.requestAdType);
                    nativeAdAdapter.setMaterial(NativeAdUtils.mapMaterialType(ad));
                    nativeAdAdapter.setBehavior(NativeAdUtils.mapBehaviorType(ad));
                    nativeAdAdapter.setCp(ad.getSourceName());
                    nativeAdAdapter.setAdRequestId("");
                    nativeAdAdapter.getExtra().bidPrice = ad.getBidPrice();
                    nativeAdAdapter.setEcpm(ad.getEcpm());
                    nativeAdAdapter.getExtra().format = ad.getFormat();
                    nativeAdAdapter.getExtra().adType = ad.getAdType();
                    // Only yytsapi ads carry their SDK extra and book id into the adapter's extra.
                    if ("yytsapi".equals(ad.getSourceName())) {
                        nativeAdAdapter.getExtra().yytsExtra = ad.getExtra();
                        nativeAdAdapter.getExtra().yytsBookId = ad.getBookId();
                        String yytsInfo = "onAdLoad yytsExtra: " + nativeAdAdapter.getExtra().yytsExtra +
                                " yytsBookId:" + nativeAdAdapter.getExtra().yytsBookId;
                    }
                    // onAdLoaded fires for each ad inside the loop, before the list is complete
                    // and before any click views are bound.
                    listener.onAdLoaded(nativeAdAdapter);
                    adList.add(nativeAdAdapter);
                }
                if (adList.size() > 0) {
                    listener.bindClickViews(adList);
                } else {
                    listener.onError(20009, "invalid_ad", adRequest);
                    listener.onFailed(20009, "invalid ad", adRequest);
                }
            }
        });
    }
}
