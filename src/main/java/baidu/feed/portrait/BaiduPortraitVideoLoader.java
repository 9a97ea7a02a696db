/*
 * Requests one Baidu portrait video ad and hands it to the app's ad pipeline. loadAd builds
 * screen-sized request parameters and a bidding-enabled native manager, then creates an empty
 * BaiduPortraitVideoAd before the request. When the SDK reports a load, that ad is filled from the
 * first response. On success the listener gets onAdLoaded and then bindClickViews with a one-item
 * list. On an empty list, a failure or no fill, it gets onError followed by onFailed with the same
 * code and message.
 */
package baidu.feed.portrait;

import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.evveza.common.YYScreenUtil;

import java.util.ArrayList;
import java.util.List;

import ad.request.AdRequest;
import app.ad.core.base.NativeAdClickBinder;
import app.view.nativead.factory.NativeViewFactory;
import app.ads.channel.baidu.BaiduAdUtils;

public class BaiduPortraitVideoLoader {

    public void loadAd(final Context context, final AdRequest adRequest, final NativeViewFactory factory, final NativeAdClickBinder listener) {
        int timeoutMs = adRequest.adContentItem.adContent.loadTimeout;
        // A missing or non-positive configured timeout falls back to 3000 ms; for example 0
        // becomes 3000, while 1500 stays 1500.
        if (timeoutMs <= 0) {
            timeoutMs = 3000;
        }
        // The request asks for creatives sized to the screen dimensions that YYScreenUtil reports.
        final int width = YYScreenUtil.getWidth(context);
        final int height = YYScreenUtil.getHeight(context);

        RequestParameters requestParameters =
                BaiduAdUtils.buildRequestParameters(
                        new RequestParameters.Builder().setWidth(width).setHeight(height), adRequest.siteId, adRequest.adContentItem.isBiddingWin());
        // The manager is always created in bidding mode, so the ad's setAdStatus and reportError
        // are the paths that report the auction outcome.
        boolean isBid = true;
        BaiduNativeManager nativeManager = new BaiduNativeManager(context, adRequest.adContentItem.adContent.placeId, isBid, timeoutMs);

        // Video caching is limited to Wi-Fi, which matches the ad view's Wi-Fi-only autoplay.
        nativeManager.setCacheVideoOnlyWifi(true);
        nativeManager.setBidFloor(adRequest.adContentItem.getBidFloor());
        nativeManager.setAppSid(adRequest.adContentItem.adContent.appKey);

        // Created before the request so the callback can fill it; it stays without a response
        // until onNativeLoad delivers one.
        final BaiduPortraitVideoAd ad = new BaiduPortraitVideoAd(null, adRequest);
        nativeManager.loadPortraitVideoAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                if (list != null && list.size() > 0) {
                    // Only the first response is used; any further responses in the list are
                    // ignored.
                    NativeResponse nativeResponse = list.get(0);

                    ad.setNativeAd(nativeResponse);
                    ad.setFactory(factory);
                    ad.setAdStyle(adRequest.requestAdType);

                    ad.setMaterial(BaiduAdUtils.getMaterialTypeCode(nativeResponse));
                    ad.setBehavior(BaiduAdUtils.getAdActionTypeCode(nativeResponse));
                    ad.setCp("baidu");
                    ad.setAdRequestId("");
                    // The eCPM comes from the response's ECPM level string, parsed by
                    // BaiduAdUtils.
                    ad.setEcpm(BaiduAdUtils.parseEcpm(nativeResponse.getECPMLevel()));

                    // onAdLoaded is called before bindClickViews, so the pipeline sees the loaded
                    // ad before its views are bound.
                    listener.onAdLoaded(ad);

                    List adList = new ArrayList<>();
                    adList.add(ad);
                    listener.bindClickViews(adList);
                } else {
                    // An empty or null list is reported with code 0 and a fixed message, through
                    // both error callbacks.
                    listener.onError(0, "list error", adRequest);
                    listener.onFailed(0, "list error", adRequest);
                }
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

            // The video download and landing-page callbacks do nothing.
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
