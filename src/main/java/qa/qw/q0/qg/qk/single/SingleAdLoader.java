/*
 * Loads one splash ad through the ad SDK and reports it to an AdRequestListener as a
 * SingleNativeAd. The request is built from the same fields as the feed loader, with three
 * differences: sensitivity is fixed at 0, no trigger mode is set, and the request type is 7. A
 * loaded ad is passed first to onAdLoaded and then to bindActivityListener. Errors follow the same
 * rule as the feed loader, where onError is skipped for two codes but onFailed is always called.
 */
package qa.qw.q0.qg.qk.single;

import android.content.Context;

import com.google.gson.Gson;

import app.ads.core.AdSdk;
import app.ad.splash4.SplashAd2;
import app.ad.splash4.SplashLoadListener;
import app.ad.core.AppContext;
import ad.request.AdRequest;
import app.ad.listener.AdRequestListener;
import app.view.nativead.factory.NativeViewFactory;
import app.ad.platform.NativeAdUtils;
import app.ads.constants.AdErrorCode;

public class SingleAdLoader {
    public void loadAd(Context context, final AdRequest adRequest, final NativeViewFactory viewFactory, final AdRequestListener listener) {
        // A count of zero or less becomes 1 before it is sent to the SDK.
        int reqCount = adRequest.adContentItem.adContent.reqCount;
        if (reqCount <= 0) {
            reqCount = 1;
        }

        // The JSON form of extra2 is sent, or an empty string when extra2 is null.
        String extra = "";
        if (adRequest.extra2 != null) {
            extra = new Gson().toJson(adRequest.extra2);
        }

        // The SDK request type shares its simple name with the imported app request, so it is
        // fully qualified. Sensitivity is always 0.0 here instead of the configured value.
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
                .setSensibility(0.0F)
                .setLocalOption(adRequest.localOption)
                .setSessionId(adRequest.sessionId)
                .setBookId(adRequest.bookId)
                .setYyRequestId(adRequest.requestId)
                .setChapterId(adRequest.chapterId)
                .setExtra2(extra)
                .setRequestType(7)
                .setOpenBrowser(adRequest.apiOpenBrowser)
                .build();

        AdSdk.getApiManager()
                .createLoader(request)
                .loadSplashAd(context, request, new SplashLoadListener() {
                    @Override
                    public void onAdLoaded(SplashAd2 nativeAd) {
                        // A null ad is reported with code 0 to both callbacks, and nothing is
                        // wrapped.
                        if (nativeAd == null) {
                            listener.onError(0, "obj is null", adRequest);
                            listener.onFailed(0, "obj is null", adRequest);
                            return;
                        }

                        // The ad fields are mapped as in the feed loader, but format and ad type
                        // are not copied into the extra data.
                        SingleNativeAd responseItem = new SingleNativeAd(nativeAd, adRequest);
                        responseItem.setViewFactory(viewFactory);
                        responseItem.setAdStyle(adRequest.requestAdType);
                        responseItem.setMaterial(NativeAdUtils.mapMaterialType(nativeAd));
                        responseItem.setBehavior(NativeAdUtils.mapBehaviorType(nativeAd));
                        responseItem.setCp(nativeAd.getSlotId());
                        responseItem.setAdRequestId("");
                        responseItem.getExtra().bidPrice = nativeAd.getBidPrice();
                        responseItem.setEcpm(nativeAd.getEcpm());

                        // The listener gets the load notification before the activity binding. The
                        // wrapper only shows the splash when its onActivityAttached runs.
                        listener.onAdLoaded(responseItem);
                        listener.bindActivityListener(responseItem);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Request-limit and no-device-id errors go only to onFailed. All other
                        // codes go to both callbacks.
                        if (code != AdErrorCode.ERR_REQUEST_LIMIT_CODE && code != AdErrorCode.ERR_NO_DEVICE_ID_CODE) {
                            listener.onError(code, msg, adRequest);
                        }
                        listener.onFailed(code, msg, adRequest);
                    }
                });
    }
}
