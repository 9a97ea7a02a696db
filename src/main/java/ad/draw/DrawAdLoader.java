/*
 * Requests draw-feed ads from the ad SDK for one AdRequest and wraps each returned TTDrawFeedAd in
 * a DrawFeedAd. loadAd builds an AdSlot from the request's place id, size and count, and adds a
 * load sequence and prime rit from ttOption when it has a name. The load is asynchronous, and its
 * result reaches the NativeAdClickBinder. A failure arrives as onError followed by onFailed; a
 * success arrives as one onAdLoaded per ad and then a single bindClickViews with the whole batch.
 */
package ad.draw;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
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

public class DrawAdLoader {

    public void loadAd(Context context, final AdRequest request,
            final NativeViewFactory factory,
            final NativeAdClickBinder listener) {
        // A reqCount of zero or below is raised to 1, so a reqCount of 0 or -2 still asks the SDK
        // for one ad.
        int count = request.adContentItem.adContent.reqCount;
        if (count <= 0) {
            count = 1;
        }
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(request.adContentItem.adContent.placeId)
                .setImageAcceptedSize(request.width, request.height)
                .setAdCount(count);

        ViewParams params = request.ttOption;
        // The load sequence and prime rit are set only when ttOption exists and its name is
        // non-empty. The debug log is written only while the platform config has logging turned
        // on.
        if (params != null && !TextUtils.isEmpty(params.name)) {
            if (AdManager.getInstance().getPlatConfig().isLogOn()) {
                YYLog.logD("tt_record", "自渲染draw：请求前设置请求轮数及代码位，siteId = " + request.siteId + " loadSeq = " + params.type + " primeRit = " + params.name);
            }
            builder.setAdloadSeq(params.type).setPrimeRit(params.name);
        }
        AdSlot adSlot = builder.build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        ttAdNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int errCode, String msg) {
                listener.onError(errCode, msg, request);
                listener.onFailed(errCode, msg, request);
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                // A null or empty result is reported as a failure with code 0 and the message
                // "list empty". Callers therefore see the same onError-then-onFailed pair as for
                // an SDK error.
                if (list == null || list.isEmpty()) {
                    listener.onError(0, "list empty", request);
                    listener.onFailed(0, "list empty", request);
                    return;
                }
                List<NativeAd2> ads = new ArrayList<>();
                for (TTDrawFeedAd ad : list) {
                    DrawFeedAd ttNativeAd2 = new DrawFeedAd(ad, request);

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

                    listener.onAdLoaded(ttNativeAd2);

                    ads.add(ttNativeAd2);
                }
                // bindClickViews runs once, after the loop, so every ad in the batch has already
                // been passed to onAdLoaded before any click binding happens.
                listener.bindClickViews(ads);
            }
        });
    }
}
