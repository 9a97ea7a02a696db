/*
 * Turns a mediation request into an API ad request and loads reward ads through the API manager's
 * loader for that request. Only the first returned ad is used: it is wrapped in a BiddingNativeAd,
 * given fixed style values, and passed to the holder, which is then bound as its callback. Load
 * failures and empty results reach the holder as onError and/or onFailed.
 */
package app.ads.mediation.platform.direct.reward.bidding;

import android.content.Context;

import com.google.gson.Gson;

import java.util.List;

import app.ads.core.AdSdk;
import app.ad.reward.RewardAd;
import app.ad.reward.RewardLoadListener;
import app.ads.dsp.sdk.ad.reward.RewardLoadListenerDefaults;
import app.ads.loader.AdRequest;
import app.ad.core.AppContext;
import app.ads.constants.AdErrorCode;
import ad.listener.RewardAdHolder;

public class BiddingNativeLoader {

    public void load(Context context, ad.request.AdRequest adSlot, final RewardAdHolder holder) {
        // adSlot.adContentItem.adContent must be non-null here, because it is dereferenced without
        // a check. A reqCount of 0 or less becomes 1; for example, 0 gives 1 and 3 stays 3.
        int reqCount = 1;
        if (adSlot.adContentItem.adContent.reqCount > 0) {
            reqCount = adSlot.adContentItem.adContent.reqCount;
        }
        // extra2 is sent as a JSON string, or as an empty string when the slot has none.
        String extra2 = "";
        if (adSlot.extra2 != null) {
            Gson gson = new Gson();
            extra2 = gson.toJson(adSlot.extra2);
        }
        // The bid floor takes the content item's slot type, bidding follows isLowLevel, and auto
        // download is the inverse of isSpecialFlag. The request type is fixed at 6.
        final AdRequest request = new AdRequest.AdRequestBuilder()
                .setCp(adSlot.adContentItem.adContent.cp)
                .setAppId(adSlot.adContentItem.adContent.appKey)
                .setPlaceId(adSlot.adContentItem.adContent.placeId)
                .setReqCount(reqCount)
                .setWidth(adSlot.width)
                .setHeight(adSlot.height)
                .setBidding(adSlot.adContentItem.isLowLevel())
                .setBidFloor(adSlot.adContentItem.getSlotType())
                .setSiteId(adSlot.siteId)
                .setStyle(adSlot.adContentItem.adContent.style)
                .setExtraMap(adSlot.adContentItem.adContent.extra)
                .setAutoDownload(!adSlot.adContentItem.isSpecialFlag())
                .setNight(AppContext.isNightMode())
                .setSensibility(adSlot.adContentItem.adContent.sensitivity)
                .setTriggerMode(adSlot.adContentItem.adContent.triggerMode)
                .setLocalOption(adSlot.localOption)

                .setSessionId(adSlot.sessionId)
                .setBookId(adSlot.bookId)
                .setChapterId(adSlot.chapterId)
                .setYyRequestId(adSlot.requestId)
                .setExtra2(extra2)

                .setRequestType(6)

                .setOpenBrowser(adSlot.apiOpenBrowser)
                .build();

        AdSdk.getApiManager().getRewardAdLoader(request).loadRewardAd(context, request, new RewardLoadListener() {
            @Override
            public void onAdsReceived(List<RewardAd> list) {
                // Raw results are handed to RewardLoadListenerDefaults.onFilterLoaded together
                // with this listener.
                RewardLoadListenerDefaults.onFilterLoaded(this, list);
            }

            @Override
            public void onAdLoaded(List<RewardAd> nativeAds) {
                // A null list, an empty list, or a null first element is reported to the holder
                // twice, as an error and as a failure, both with code 0 and the message "list
                // empty".
                if (nativeAds == null || nativeAds.isEmpty() || nativeAds.get(0) == null) {
                    holder.onError(0, "list empty", adSlot);
                    holder.onFailed(0, "list empty", adSlot);
                    return;
                }

                // Any ads after the first are ignored.
                RewardAd rewardAd = nativeAds.get(0);
                BiddingNativeAd ad = new BiddingNativeAd(rewardAd, adSlot);
                // Style 11, material 4 and behavior 0 are fixed. The request id is cleared, and
                // the bid price and eCPM are copied from the loaded ad.
                ad.setAdStyle(11);
                ad.setMaterial(4);
                ad.setBehavior(0);
                ad.setCp(adSlot.adContentItem.adContent.cp);
                ad.setAdRequestId("");
                ad.getExtra().bidPrice = rewardAd.getBidPrice();
                ad.setEcpm(rewardAd.getEcpm());

                // The holder receives the ad first and is then bound as the ad's callback.
                holder.onAdLoaded(ad);
                holder.bindCallback(ad);
            }

            @Override
            public void onError(int code, String msg) {
                // these two codes are only passed on as failures, not reported as errors
                if (code != AdErrorCode.ERR_REQUEST_LIMIT_CODE && code != AdErrorCode.ERR_NO_DEVICE_ID_CODE) {
                    holder.onError(code, msg, adSlot);
                }
                // Every error code reaches onFailed, whether or not onError was called.
                holder.onFailed(code, msg, adSlot);
            }
        });
    }

}
