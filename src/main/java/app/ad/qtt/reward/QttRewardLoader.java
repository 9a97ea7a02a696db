/*
 * Requests a Qumeng reward video (ad type 4) for the placement in the AdRequest and reports the
 * outcome to a RewardAdHolder. A loaded object is wrapped in QttRewardAd, tagged with eCPM, style,
 * material, behavior, provider "qtt" and the SDK request id, then passed to onAdLoaded and
 * bindCallback in that order. Every failure path calls onError and then onFailed with the same
 * code 0 and message.
 */
package app.ad.qtt.reward;

import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;
import com.qumeng.advlib.core.IMultiAdRequest;

import ad.listener.RewardAdHolder;
import ad.request.AdRequest;

public class QttRewardLoader {

    public QttRewardLoader() {

    }

    public void loadAd(final AdRequest adContent, RewardAdHolder listener) {
        // Without a holder nobody could receive the result, so no request is sent at all.
        if (listener == null)
            return;
        AdRequestParam adRequestParam = new AdRequestParam.Builder()
                .adslotID(adContent.adContentItem.adContent.placeId)
                .adType(4)
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject adObject) {
                        // A success callback with no object is treated as a failure so the holder
                        // always gets exactly one outcome.
                        if (adObject == null) {
                            listener.onError(0, "object is null", adContent);
                            listener.onFailed(0, "object is null", adContent);
                            return;
                        }
                        QttRewardAd nativeAdQttSdk = new QttRewardAd(adObject, adContent);
                        // Metadata is set before onAdLoaded so the holder sees a fully tagged ad,
                        // including its eCPM for bidding.
                        nativeAdQttSdk.setEcpm(adObject.getECPM());
                        nativeAdQttSdk.setAdStyle(11);
                        nativeAdQttSdk.setMaterial(4);
                        nativeAdQttSdk.setBehavior(0);
                        nativeAdQttSdk.setCp("qtt");
                        nativeAdQttSdk.setAdRequestId(adObject.getRequestId());
                        listener.onAdLoaded(nativeAdQttSdk);
                        listener.bindCallback(nativeAdQttSdk);
                    }

                    @Override
                    public void onAdFailed(String errorMsg) {
                        listener.onError(0, errorMsg, adContent);
                        listener.onFailed(0, errorMsg, adContent);
                    }
                })
                .build();
        // A null request means the SDK manager could not create one; this is reported as an init
        // error instead of dereferencing null.
        IMultiAdRequest adRequest = AiClkAdManager.getInstance().createAdRequest();
        if (adRequest == null) {
            listener.onError(0, "QTTReward: ad init error", adContent);
            listener.onFailed(0, "QTTReward: ad init error", adContent);
            return;
        }
        adRequest.invokeADV(adRequestParam);
    }

}
