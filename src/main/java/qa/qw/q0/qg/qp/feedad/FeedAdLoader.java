/*
 * Requests feed ads from TTAdSdk for one AdRequest and wraps each returned TTFeedAd as a
 * ToutiaoFeedAd for the caller's NativeAdClickBinder. load builds an AdSlot from the request's
 * place id, size and count, optionally adds ttOption's load sequence and prime rit, then calls
 * loadStream. Results arrive in the SDK callback. An error, or a null or empty list, calls onError
 * and then onFailed. A non-empty list calls onAdLoaded once per wrapped ad and ends with a single
 * bindClickViews call carrying all of them.
 */
package qa.qw.q0.qg.qp.feedad;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.evveza.common.YYLog;

import java.util.ArrayList;
import java.util.List;

import ad.manager.AdManager;
import ad.request.AdRequest;
import app.ad.core.base.NativeAd2;
import app.ad.core.base.NativeAdClickBinder;
import app.view.nativead.factory.NativeViewFactory;
import ads.provider.toutiao.TanxAdUtils;

public class FeedAdLoader {

    public void load(final Context context, final AdRequest adRequest, final NativeViewFactory viewFactory, final NativeAdClickBinder listener) {
        // A reqCount of zero or below falls back to one ad, so a reqCount of -3 requests 1 ad,
        // while a count of 3 passes through unchanged.
        int adCount = adRequest.adContentItem.adContent.reqCount;
        if (adCount <= 0) {
            adCount = 1;
        }
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(adRequest.adContentItem.adContent.placeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(adRequest.width, adRequest.height)
                .setAdCount(adCount);

        // The load sequence and prime rit are added only when ttOption exists and its name is
        // non-empty; otherwise the slot carries neither. The log line is written only when the
        // platform config enables debug logging.
        if (adRequest.ttOption != null && !TextUtils.isEmpty(adRequest.ttOption.name)) {
            if (AdManager.getInstance().getPlatConfig().isDebugLog()) {
                YYLog.logD("tt_record", "自渲染贴片：请求前设置请求轮数及代码位，siteId = " + adRequest.siteId +
                        " loadSeq = " + adRequest.ttOption.type + " primeRit = " + adRequest.ttOption.name);
            }
            builder.setAdloadSeq(adRequest.ttOption.type).setPrimeRit(adRequest.ttOption.name);
        }

        AdSlot adSlot = builder.build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        ttAdNative.loadStream(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // Every SDK error reaches the binder twice, first through onError and then through
                // onFailed, with the same code and message.
                listener.onError(errorCode, errorMsg, adRequest);
                listener.onFailed(errorCode, errorMsg, adRequest);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // A null or empty result is treated as a failure with code 0 and message "list
                // empty", so the binder never gets an empty batch or a bindClickViews call with no
                // ads.
                if (list == null || list.isEmpty()) {
                    listener.onError(0, "list empty", adRequest);
                    listener.onFailed(0, "list empty", adRequest);
                    return;
                }
                List<NativeAd2> nativeAds = new ArrayList<>();
                for (TTFeedAd ttFeedAd : list) {
                    ToutiaoFeedAd ad = new ToutiaoFeedAd(ttFeedAd, adRequest);
                    ad.setViewFactory(viewFactory);
                    // A ToutiaoFeedAd counts as a shake ad only when its LiveExtraInfo reports a
                    // live room and a product. Such ads get style 64, and every other ad takes
                    // requestAdType from the request.
                    if (ad.isShakeAd()) {
                        ad.setAdStyle(64);
                    } else {
                        ad.setAdStyle(adRequest.requestAdType);
                    }
                    ad.setMaterial(TanxAdUtils.getMaterialType(ttFeedAd));
                    ad.setBehavior(TanxAdUtils.getInteractionAdType(ttFeedAd));
                    ad.setCp("toutiao");
                    ad.setAdRequestId(TanxAdUtils.getRequestId(ttFeedAd));
                    ad.setEcpm(TanxAdUtils.getBiddingPrice(ttFeedAd));
                    // onAdLoaded runs for each ad as soon as it is configured, before the batch is
                    // complete. bindClickViews then receives the whole list in the SDK's order.
                    listener.onAdLoaded(ad);
                    nativeAds.add(ad);
                }
                listener.bindClickViews(nativeAds);
            }
        });
    }

}
