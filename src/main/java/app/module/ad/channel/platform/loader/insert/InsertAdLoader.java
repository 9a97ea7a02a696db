package app.module.ad.channel.platform.loader.insert;

import android.content.Context;

import com.google.gson.Gson;

import java.util.List;

import ad.request.AdRequest;
import app.ad.core.AppContext;
import app.ad.insert.InsertAdHolder;
import app.ad.interstitial.InterstitialAd;
import app.ad.interstitial.InterstitialLoadListener;
import app.ads.core.AdSdk;
import app.ads.constants.AdErrorCode;

/**
 * Loads an interstitial ad of the own API platform for the slot and binds it to the holder (the
 * insert path of AdPlatformAdapter). The request is built as the API feed loader builds it, with
 * request type 3.
 */
public class InsertAdLoader {

    /** The request type that marks an interstitial request (feed 1/2/4, reward 6, single 7). */
    public static final int REQUEST_TYPE_INSERT = 3;

    public void load(Context context, final AdRequest adRequest, final InsertAdHolder holder) {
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
                .setRequestType(REQUEST_TYPE_INSERT)
                .setOpenBrowser(adRequest.apiOpenBrowser)
                .build();
        AdSdk.getApiManager().createLoader(apiRequest).loadFeedAd(context, apiRequest, new InterstitialLoadListener() {
            @Override
            public void onError(int code, String message) {
                // As in the other API loaders: -100810/-100811 are not logged as errors, every
                // failure ends the load.
                if (code != AdErrorCode.ERR_REQUEST_LIMIT_CODE && code != AdErrorCode.ERR_NO_DEVICE_ID_CODE) {
                    holder.onError(code, message, adRequest);
                }
                holder.onFailed(code, message, adRequest);
            }

            @Override
            public void onAdLoaded(List<InterstitialAd> ads) {
                if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                    holder.onError(0, "list empty", adRequest);
                    holder.onFailed(0, "list empty", adRequest);
                    return;
                }
                InterstitialAd interstitialAd = ads.get(0);
                ApiInsertAd ad = new ApiInsertAd(interstitialAd, adRequest);
                ad.setAdStyle(adRequest.requestAdType);
                ad.setMaterial(4);
                ad.setBehavior(0);
                ad.setCp(adRequest.adContentItem.adContent.cp);
                ad.setAdRequestId("");
                ad.getExtra().bidPrice = interstitialAd.getBidPrice();
                ad.setEcpm(interstitialAd.getEcpm());
                holder.onAdLoaded(ad);
                holder.bindCore(ad);
            }
        });
    }
}
