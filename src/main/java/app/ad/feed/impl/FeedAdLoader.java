/*
 * Builds a platform SDK request from a feed ad request, loads banner ads through the SDK, and
 * wraps each usable result in a NativeFeedAd set up with the caller's view factory, style, mapped
 * material and behavior types, cp, source and eCPM. Kept ads are announced one by one, then handed
 * together to bindClickViews; failures reach the same binder through onError and onFailed.
 */
package app.ad.feed.impl;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.ad.core.AppContext;
import app.ad.core.base.NativeAd2;
import app.ad.core.base.NativeAdClickBinder;
import ad.request.AdRequest;
import app.view.nativead.factory.NativeViewFactory;
import app.ad.platform.NativeAdUtils;
import app.ads.core.AdSdk;

import app.sdk.api.core.ad.nativead.NativeAdLoadListener;
import app.ads.constants.AdErrorCode;

public class FeedAdLoader {

    /**
     * The binder gets every outcome: onAdLoaded for each kept ad plus bindClickViews on success,
     * or onFailed on each failure path.
     */
    public void load(Context context, AdRequest request, NativeViewFactory viewFactory, NativeAdClickBinder listener) {

        int reqCount = request.adContentItem.adContent.reqCount;
        // A count of zero or less from the slot config is raised to one, so 0 or -3 both request a
        // single ad.
        if (reqCount <= 0){
            reqCount = 1;
        }
        // extra2 is sent as a JSON string, or as an empty string when the request has none.
        String extra2 = request.extra2 == null ? "" : new Gson().toJson(request.extra2);

        // Slot config, request size and reading context (session, book and chapter ids) go into
        // the SDK request; auto download is on only when the slot's special flag is off.
        app.ads.loader.AdRequest adRequest = new app.ads.loader.AdRequest.AdRequestBuilder()
                .setCp(request.adContentItem.adContent.cp)
                .setAppId(request.adContentItem.adContent.appKey)
                .setPlaceId(request.adContentItem.adContent.placeId)
                .setReqCount(reqCount)
                .setWidth(request.width)
                .setHeight(request.height)
                .setBidding(request.adContentItem.isLowLevel())
                .setBidFloor(request.adContentItem.getSlotType())
                .setSiteId(request.siteId)
                .setStyle(request.adContentItem.adContent.style)
                .setExtraMap(request.adContentItem.adContent.extra)
                .setAutoDownload(!request.adContentItem.isSpecialFlag())
                .setNight(AppContext.isNightMode())
                .setSensibility(request.adContentItem.adContent.sensitivity)
                .setTriggerMode(request.adContentItem.adContent.triggerMode)
                .setLocalOption(request.localOption)
                .setSessionId(request.sessionId)
                .setBookId(request.bookId)
                .setChapterId(request.chapterId)
                .setYyRequestId(request.requestId)
                .setExtra2(extra2)
                .setRequestType(1)
                .setOpenBrowser(request.apiOpenBrowser)
                .build();

        AdSdk.getApiManager().createLoader(adRequest).loadBannerAd(context, adRequest, new NativeAdLoadListener() {

            @Override
            public void onError(int code, String message) {
                // Request-limit and missing-device-id errors skip onError but still reach
                // onFailed, so callers see every failure while those two codes stay off the error
                // path.
                if (code != AdErrorCode.ERR_REQUEST_LIMIT_CODE && code != AdErrorCode.ERR_NO_DEVICE_ID_CODE) {
                    listener.onError(code, message, request);
                }
                listener.onFailed(code, message, request);
            }

            @Override
            public void onAdLoaded(List<app.sdk.api.core.ad.nativead.NativeAd2> ads) {
                // A null or empty list, or a null first entry, is reported with code 0 through
                // both onError and onFailed.
                if (ads == null || ads.isEmpty() || ads.get(0) == null){
                    listener.onError(0, "list empty", request);
                    listener.onFailed(0, "list empty", request);
                    return;
                }
                List<NativeAd2> list = new ArrayList<>();
                for (app.sdk.api.core.ad.nativead.NativeAd2 ad : ads){
                    // Ads whose material type is 0 are dropped; if none remain, the load
                    // is reported as failed.
                    if (ad.getMaterialType() == 0) {
                        continue;
                    }
                    NativeFeedAd feedAd = new NativeFeedAd(ad, request);
                    feedAd.setFactory(viewFactory);
                    feedAd.setAdStyle(request.requestAdType);
                    feedAd.setMaterial(NativeAdUtils.mapMaterialType(ad));
                    feedAd.setBehavior(NativeAdUtils.mapBehaviorType(ad));
                    feedAd.setCp(ad.getCp());
                    feedAd.setAdRequestId("");
                    feedAd.getExtra().source = ad.getSource();
                    feedAd.setEcpm(ad.getEcpm());
                    // Each kept ad is announced as soon as it is built, before the filtered list
                    // is complete.
                    listener.onAdLoaded(feedAd);
                    list.add(feedAd);
                }

                if (list.isEmpty()) {
                    // Code 20009 is used when every returned ad had material type 0.
                    listener.onError(20009, "invalid_ad", request);
                    listener.onFailed(20009, "invalid ad", request);
                    return;
                }
                // Click binding gets only the kept ads, in the SDK's order.
                listener.bindClickViews(list);
            }
        });
    }
}
