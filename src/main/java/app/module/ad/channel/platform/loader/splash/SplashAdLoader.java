package app.module.ad.channel.platform.loader.splash;

import android.content.Context;

import com.google.gson.Gson;

import java.util.List;

import ad.request.AdRequest;
import app.ad.core.AppContext;
import app.ad.platform.NativeAdUtils;
import app.ad.splash.SplashAdRenderer;
import app.ad.splash4.SplashAd2;
import app.ad.api.core.bridge.timeout.AdErrorListener;
import ad.render.api.response.RenderAdInfo;
import app.ads.core.AdSdk;
import app.view.nativead.factory.NativeViewFactory;
import app.ads.constants.AdErrorCode;

/**
 * Loads a splash ad of the own API platform for the slot and hands it to the renderer (the splash
 * path of AdPlatformAdapter). The request is built as the API feed loader builds it, with request
 * type 5.
 */
public class SplashAdLoader {

    /** The request type that marks a splash request (feed 1/2/4, insert 3, reward 6, single 7). */
    public static final int REQUEST_TYPE_SPLASH = 5;

    public void load(Context context, final AdRequest adRequest, final NativeViewFactory factory,
                     final SplashAdRenderer renderer) {
        int reqCount = adRequest.adContentItem.adContent.reqCount <= 0 ? 1 : adRequest.adContentItem.adContent.reqCount;
        String extra = adRequest.extra2 == null ? "" : new Gson().toJson(adRequest.extra2);
        app.ads.loader.AdRequest apiRequest = new app.ads.loader.AdRequest.AdRequestBuilder()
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
                .setNight(AppContext.isNightMode())
                .setLocalOption(adRequest.localOption)
                .setSessionId(adRequest.sessionId)
                .setBookId(adRequest.bookId)
                .setChapterId(adRequest.chapterId)
                .setYyRequestId(adRequest.requestId)
                .setExtra2(extra)
                .setRequestType(REQUEST_TYPE_SPLASH)
                .setOpenBrowser(adRequest.apiOpenBrowser)
                .build();
        // The API sources write their splash as loadNativeAd (its ads are splash ads, SplashAd2).
        AdSdk.getApiManager().createLoader(apiRequest).loadNativeAd(context, apiRequest, adRequest.adContentItem.adContent.loadTimeout, new AdErrorListener() {
            @Override
            public void onError(int code, String message) {
                if (code != AdErrorCode.ERR_REQUEST_LIMIT_CODE && code != AdErrorCode.ERR_NO_DEVICE_ID_CODE) {
                    renderer.onError(code, message, adRequest);
                }
                renderer.onFailed(code, message, adRequest);
            }

            @Override
            public void onLoaded(List<? extends RenderAdInfo> ads) {
                SplashAd2 splashAd = ads != null && !ads.isEmpty() && ads.get(0) instanceof SplashAd2 ? (SplashAd2) ads.get(0) : null;
                if (splashAd == null) {
                    renderer.onError(0, "obj is null", adRequest);
                    renderer.onFailed(0, "obj is null", adRequest);
                    return;
                }
                ApiSplashAd ad = new ApiSplashAd(splashAd, adRequest);
                ad.setViewFactory(factory);
                ad.setAdStyle(adRequest.requestAdType);
                ad.setMaterial(NativeAdUtils.mapMaterialType(splashAd));
                ad.setBehavior(NativeAdUtils.mapBehaviorType(splashAd));
                ad.setCp(adRequest.adContentItem.adContent.cp);
                ad.setAdRequestId("");
                renderer.onAdLoaded(ad);
                renderer.onSplashClose(ad);
            }
        });
    }
}
