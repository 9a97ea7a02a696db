/*
 * Requests a native ad from the SDK for the slot's placement id and, on success, wraps the first
 * ad returned in a HuichuanNativeAd. It sets the wrapper's view factory, style, bid type, source
 * type, request id and quoted price, then hands it to the listener to load and bind. The same SDK
 * listener later routes show and click events to that wrapper through currentAd, and it reports
 * SDK errors or an empty result as both an error and a failure. Download app details arrive
 * separately through fetchDownloadApkInfo and fill the wrapper's appInfo.
 */
package app.ad.huichuan.nativead;

import android.app.Activity;
import android.content.Context;

import com.elravo.api.AdError;
import com.elravo.api.DownloadApkInfo;
import com.elravo.api.NativeAd;
import com.elravo.api.RequestInfo;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.ad.partner.huichuan.HCUtils;

import java.util.ArrayList;
import java.util.List;

import app.ad.core.base.NativeAd2;
import app.ad.core.base.NativeAdClickBinder;
import ad.request.AdRequest;
import app.view.nativead.factory.NativeViewFactory;

public class NativeAdLoader {
    /**
     * The shown and clicked callbacks act on whatever this field holds when they fire, which is
     * the last ad wrapped by this loader.
     */
    public HuichuanNativeAd currentAd;

    public void loadAd(Context context, AdRequest adSlot, NativeViewFactory viewFactory, NativeAdClickBinder listener) {
        RequestInfo requestInfo = new RequestInfo();
        // The context is cast to Activity, so callers must pass an Activity or the cast throws
        // ClassCastException.
        NativeAd.getAd((Activity) context, adSlot.adContentItem.adContent.placeId, requestInfo, new NativeAd.AdListener() {
            @Override
            public void onAdLoaded(List<NativeAd> list) {
                // A null or empty result is reported with code 0 through both onError and
                // onFailed, the same way as an SDK error.
                if (list == null || list.isEmpty()) {
                    listener.onError(0, "list empty", adSlot);
                    listener.onFailed(0, "list empty", adSlot);
                    return;
                }
                // Only the first ad of the list is used, and any others are ignored.
                NativeAd nativeAd = list.get(0);
                currentAd = new HuichuanNativeAd(nativeAd, adSlot);
                currentAd.setFactory(viewFactory);
                currentAd.setAdStyle(adSlot.requestAdType);
                currentAd.setMaterial(HCUtils.getBidType(nativeAd));
                currentAd.setBehavior(HCUtils.getAdSourceType(nativeAd));
                currentAd.setCp("hcsdk");
                currentAd.setAdRequestId(HCUtils.getAdId(nativeAd));
                // The quoted price also becomes the starting eCPM, which setAdStatus later treats
                // as the real price in second-price settlement.
                currentAd.getExtra().quotePrice = HCUtils.getPrice(nativeAd);
                currentAd.setEcpm(currentAd.getExtra().quotePrice);
                // App info is filled whenever the SDK delivers it, which may be after the listener
                // has been notified below.
                nativeAd.fetchDownloadApkInfo(downloadApkInfo -> fillAppInfo(downloadApkInfo));

                // onAdLoaded comes before bindClickViews, which receives a one-element list
                // holding this ad.
                listener.onAdLoaded(currentAd);
                List<NativeAd2> objects = new ArrayList<>();
                objects.add(currentAd);
                listener.bindClickViews(objects);
            }

            // Copies the download app details into the ad's app info
            private void fillAppInfo(DownloadApkInfo downloadApkInfo) {
                // Without download info, appInfo stays null.
                if (downloadApkInfo == null) {
                    return;
                }
                currentAd.appInfo = new YYAdAppInfo(currentAd.getSlotId(), downloadApkInfo.appName, downloadApkInfo.authorName, downloadApkInfo.versionName, "");
                currentAd.appInfo.setPermissionsUrl(downloadApkInfo.permissionUrl);
                currentAd.appInfo.setPrivacyAgreement(downloadApkInfo.privacyAgreementUrl);
                currentAd.appInfo.setIntroduce(downloadApkInfo.functionDescUrl);
                currentAd.appInfo.setApkSizeBytes(downloadApkInfo.fileSize);
            }

            @Override
            public void onAdShown(NativeAd nativeAd) {
                // Guards against shown or clicked events arriving before any load has set
                // currentAd.
                if (currentAd != null) {
                    currentAd.onAdExpose();
                }
            }

            @Override
            public void onAdClosed(NativeAd nativeAd) {

            }

            @Override
            public void onAdClicked(NativeAd nativeAd) {
                if (currentAd != null) {
                    currentAd.onAdClick();
                }
            }

            @Override
            public void onAdError(AdError adError) {
                // The SDK's error code and message are passed on unchanged to both listener
                // methods.
                listener.onError(adError.getErrorCode(), adError.getErrorMessage(), adSlot);
                listener.onFailed(adError.getErrorCode(), adError.getErrorMessage(), adSlot);
            }

            @Override
            public void onDownloadStatusChanged(NativeAd nativeAd, int i) {

            }

            @Override
            public void onAdEvent(NativeAd nativeAd, int actionType, Object object) {

            }
        });
    }
}
