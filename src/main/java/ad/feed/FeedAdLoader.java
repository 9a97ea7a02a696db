/*
 * Requests feed ads from the ad SDK for one AdRequest and wraps each returned TTFeedAd in a
 * TtFeedAd. The AdSlot carries the place id, deep-link support, size and count, plus a load
 * sequence and prime rit when ttOption has a name. The result is delivered asynchronously to the
 * NativeAdClickBinder. Failures arrive as onError then onFailed; successes arrive as one
 * onAdLoaded per ad, followed by a single bindClickViews for the batch.
 */
package ad.feed;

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
import app.ad.core.base.NativeAd2;
import app.ad.core.base.NativeAdClickBinder;
import app.view.params.ViewParams;
import ad.request.AdRequest;
import app.view.nativead.factory.NativeViewFactory;
import ads.provider.toutiao.TanxAdUtils;

public class FeedAdLoader {

    public void loadAd(Context context, final AdRequest request,
            final NativeViewFactory factory,
            final NativeAdClickBinder listener) {
        // Counts of zero or below become 1, so a reqCount of -1 requests one ad.
        int count = request.adContentItem.adContent.reqCount;
        if (count <= 0) {
            count = 1;
        }
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(request.adContentItem.adContent.placeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(request.width, request.height)
                .setAdCount(count);

        ViewParams params = request.ttOption;
        // The prime rit is applied only when ttOption has a non-empty name. It is logged only when
        // the platform config has logging on.
        if (params != null && !TextUtils.isEmpty(params.name)) {
            if (AdManager.getInstance().getPlatConfig().isLogOn()) {
                YYLog.logD("tt_record", "自渲染信息流：请求前设置请求轮数及代码位，siteId = " + request.siteId + " loadSeq = " + params.type + " primeRit = " + params.name);
            }
            builder.setAdloadSeq(params.type).setPrimeRit(params.name);
        }

        AdSlot adSlot = builder.build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message, request);
                listener.onFailed(code, message, request);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // A null or empty list is turned into a failure with code 0 and the message "list
                // empty".
                if (list == null || list.isEmpty()) {
                    listener.onError(0, "list empty", request);
                    listener.onFailed(0, "list empty", request);
                    return;
                }

                List<NativeAd2> ads = new ArrayList<>();
                for (TTFeedAd ad : list) {
                    TtFeedAd ttNativeAd2 = new TtFeedAd(ad, request);
                    ttNativeAd2.setViewFactory(factory);

                    if (ttNativeAd2.isShakeAd()) {
                        // 摇一摇广告固定使用样式 64
                        ttNativeAd2.setAdStyle(64);
                    } else {
                        ttNativeAd2.setAdStyle(request.requestAdType);
                    }
                    ttNativeAd2.setMaterial(TanxAdUtils.getMaterialType(ad));
                    ttNativeAd2.setBehavior(TanxAdUtils.getInteractionAdType(ad));

                    ttNativeAd2.setCp("toutiao");
                    ttNativeAd2.setAdRequestId(TanxAdUtils.getRequestId(ad));
                    ttNativeAd2.setEcpm(TanxAdUtils.getBiddingPrice(ad));

                    // Records on the ad data's extra whether TanxAdUtils finds a style category on
                    // this ad. The draw-feed path does not set this field.
                    ttNativeAd2.getAdData().getExtra().styleCategory = TanxAdUtils.hasStyleCategory(ad);


                    listener.onAdLoaded(ttNativeAd2);

                    ads.add(ttNativeAd2);
                }
                // Click binding happens once, after every ad in the batch has been reported as
                // loaded.
                listener.bindClickViews(ads);
            }
        });
    }
}
