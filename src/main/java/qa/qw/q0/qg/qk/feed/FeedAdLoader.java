/*
 * Loads native express ads through the ad SDK and hands each usable result to a click binder.
 * loadAd copies the app-level request into the SDK's own request type, then calls createLoader and
 * loadExpressAd with that request, and the result comes back through an anonymous listener. On
 * success each kept ad is wrapped in a NativeAdAdapter and passed to binder.onAdLoaded, and then
 * all kept ads go to bindClickViews in a single call. Every failure path calls binder.onFailed,
 * and most also call binder.onError first.
 */
package qa.qw.q0.qg.qk.feed;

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
import app.ads.core.platform.feed.source.NativeAdAdapter;
import app.ads.constants.AdErrorCode;

public class FeedAdLoader {
    public void loadAd(Context context, final AdRequest adRequest, final NativeViewFactory viewFactory, final NativeAdClickBinder binder) {
        // A configured count of zero or less, such as 0 or -3, becomes 1, so the SDK is always
        // asked for at least one ad.
        int reqCount = adRequest.adContentItem.adContent.reqCount;
        if (reqCount <= 0) {
            reqCount = 1;
        }

        // extra2 is sent as a JSON string built by Gson, and an empty string is sent when it is
        // null, so setExtra2 never receives null.
        String extra = "";
        if (adRequest.extra2 != null) {
            extra = new Gson().toJson(adRequest.extra2);
        }

        // The fully qualified name is needed because the imported AdRequest is a different class
        // with the same simple name. Auto-download is the inverse of the blocked flag, night mode
        // is read when the request is built, and this loader sends request type 4.
        final app.ads.loader.AdRequest request = new app.ads.loader.AdRequest.AdRequestBuilder()
                .setCp(adRequest.adContentItem.adContent.cp)
                .setAppId(adRequest.adContentItem.adContent.appKey)
                .setPlaceId(adRequest.adContentItem.adContent.placeId)
                .setReqCount(reqCount)
                .setWidth(adRequest.width)
                .setHeight(adRequest.height)
                .setBidding(adRequest.adContentItem.isBiddingWin())
                .setBidFloor(adRequest.adContentItem.getBidFloor())
                .setSiteId(adRequest.siteId)
                .setStyle(adRequest.adContentItem.adContent.style)
                .setExtraMap(adRequest.adContentItem.adContent.extra)
                .setAutoDownload(!adRequest.adContentItem.isAutoDownloadBlocked())
                .setNight(AppContext.isNight())
                .setSensibility(adRequest.adContentItem.adContent.sensitivity)
                .setTriggerMode(adRequest.adContentItem.adContent.triggerMode)
                .setLocalOption(adRequest.localOption)
                .setSessionId(adRequest.sessionId)
                .setBookId(adRequest.bookId)
                .setChapterId(adRequest.chapterId)
                .setYyRequestId(adRequest.requestId)
                .setExtra2(extra)
                .setRequestType(4)
                .setOpenBrowser(adRequest.apiOpenBrowser)
                .build();

        // The same built request goes both to createLoader and to loadExpressAd. The result
        // arrives later through the listener, not as a return value.
        AdSdk.getApiManager()
                .createLoader(request)
                .loadExpressAd(context, request, new NativeAdLoadListener() {
                    @Override
                    public void onAdLoaded(List<NativeAd2> list) {
                        // Only the first element is checked for null here. A null list, an empty
                        // list or a null first entry is reported with code 0 to both onError and
                        // onFailed.
                        if (list == null || list.isEmpty() || list.get(0) == null) {
                            binder.onError(0, "list empty", adRequest);
                            binder.onFailed(0, "list empty", adRequest);
                            return;
                        }

                        // The list holds the app's core NativeAd2 type, which is a different class
                        // from the SDK NativeAd2 that the loop reads.
                        List<app.ad.core.base.NativeAd2> responseList = new ArrayList<>();

                        for (NativeAd2 nativeAd : list) {
                            // 素材类型为0的广告跳过
                            if (nativeAd.getMaterialType() == 0) {
                                continue;
                            }

                            // Each adapter keeps the SDK ad and the original request. cp is
                            // replaced by the SDK slot id and the request id is set to empty. Bid
                            // price, ecpm, format and ad type are copied from the SDK ad.
                            NativeAdAdapter responseItem = new NativeAdAdapter(nativeAd, adRequest);
                            responseItem.setViewFactory(viewFactory);
                            responseItem.setAdStyle(adRequest.requestAdType);
                            responseItem.setMaterial(NativeAdUtils.mapMaterialType(nativeAd));
                            responseItem.setBehavior(NativeAdUtils.mapBehaviorType(nativeAd));
                            responseItem.setCp(nativeAd.getSlotId());
                            responseItem.setAdRequestId("");
                            responseItem.getExtra().bidPrice = nativeAd.getBidPrice();
                            responseItem.setEcpm(nativeAd.getEcpm());
                            responseItem.getExtra().format = nativeAd.getFormat();
                            responseItem.getExtra().adType = nativeAd.getAdType();

                            // The binder is notified of each ad one at a time before
                            // bindClickViews receives the whole list.
                            binder.onAdLoaded(responseItem);
                            responseList.add(responseItem);
                        }

                        // If every ad was skipped, for example two ads that both have material
                        // type 0, the load is reported as a 20009 failure instead of binding an
                        // empty list.
                        if (responseList.size() > 0) {
                            binder.bindClickViews(responseList);
                        } else {
                            binder.onError(20009, "invalid_ad", adRequest);
                            binder.onFailed(20009, "invalid ad", adRequest);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Request-limit and no-device-id errors skip onError but still reach
                        // onFailed, so onFailed runs for every SDK error.
                        if (code != AdErrorCode.ERR_REQUEST_LIMIT_CODE && code != AdErrorCode.ERR_NO_DEVICE_ID_CODE) {
                            binder.onError(code, msg, adRequest);
                        }
                        binder.onFailed(code, msg, adRequest);
                    }
                });
    }
}
