package app.ads.core.channel.baidu.feed;

import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;

import java.util.ArrayList;
import java.util.List;

import ad.request.AdRequest;
import app.ad.core.base.NativeAd2;
import app.ad.core.base.NativeAdClickBinder;
import app.ads.channel.baidu.BaiduAdUtils;
import app.view.nativead.factory.NativeViewFactory;
import baidu.feed.portrait.BaiduPortraitVideoAd;

/**
 * Loads Baidu feed (native) ads for BaiduAdProvider. Each response is wrapped in the project's
 * Baidu native ad (BaiduPortraitVideoAd, the BaiduNativeRenderer the Baidu views render) and
 * reported through onAdLoaded, then the whole batch goes to bindClickViews once.
 */
public class BaiduFeedLoader {

    public void loadAd(final Context context, final AdRequest adRequest, final NativeViewFactory factory, final NativeAdClickBinder listener) {
        int timeoutMs = adRequest.adContentItem.adContent.loadTimeout;
        // A slot timeout of zero or below falls back to 3000 ms, as for the portrait video.
        if (timeoutMs <= 0) {
            timeoutMs = 3000;
        }
        RequestParameters requestParameters = BaiduAdUtils.buildRequestParameters(
                new RequestParameters.Builder().setWidth(adRequest.width).setHeight(adRequest.height),
                adRequest.siteId, adRequest.adContentItem.isBiddingWin());
        BaiduNativeManager nativeManager = new BaiduNativeManager(context, adRequest.adContentItem.adContent.placeId, true, timeoutMs);
        nativeManager.setCacheVideoOnlyWifi(true);
        nativeManager.setBidFloor(adRequest.adContentItem.getBidFloor());
        nativeManager.setAppSid(adRequest.adContentItem.adContent.appKey);

        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                if (list == null || list.isEmpty()) {
                    listener.onError(0, "list error", adRequest);
                    listener.onFailed(0, "list error", adRequest);
                    return;
                }
                List<NativeAd2> ads = new ArrayList<>();
                for (NativeResponse response : list) {
                    BaiduPortraitVideoAd ad = new BaiduPortraitVideoAd(response, adRequest);
                    ad.setFactory(factory);
                    ad.setAdStyle(adRequest.requestAdType);
                    ad.setMaterial(BaiduAdUtils.getMaterialTypeCode(response));
                    ad.setBehavior(BaiduAdUtils.getAdActionTypeCode(response));
                    ad.setCp("baidu");
                    ad.setAdRequestId("");
                    ad.setEcpm(BaiduAdUtils.parseEcpm(response.getECPMLevel()));
                    listener.onAdLoaded(ad);
                    ads.add(ad);
                }
                listener.bindClickViews(ads);
            }

            @Override
            public void onNativeFail(int errorCode, String msg, NativeResponse nativeResponse) {
                listener.onError(errorCode, msg, adRequest);
                listener.onFailed(errorCode, msg, adRequest);
            }

            @Override
            public void onNoAd(int errorCode, String msg, NativeResponse nativeResponse) {
                listener.onError(errorCode, msg, adRequest);
                listener.onFailed(errorCode, msg, adRequest);
            }

            @Override
            public void onVideoDownloadSuccess() {
            }

            @Override
            public void onVideoDownloadFailed() {
            }

            @Override
            public void onLpClosed() {
            }
        });
    }
}
