/*
 * Requests native ads of native type 2 from TTAdSdk for one AdRequest and wraps each returned
 * TTNativeAd as a ToutiaoNativeAd for the caller's NativeAdClickBinder. load builds an AdSlot from
 * the request's place id, image size and count, adds ttOption's load sequence and prime rit when a
 * name is present, then calls loadNativeAd. The listener reports errors and empty results through
 * onError followed by onFailed. For a non-empty list it calls onAdLoaded for each configured ad
 * and then bindClickViews once with the whole batch.
 */
package qa.qw.q0.qg.qp.nativead;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.evveza.common.YYLog;

import java.util.ArrayList;
import java.util.List;

import ad.manager.AdManager;
import ad.request.AdRequest;
import app.ad.core.base.NativeAd2;
import app.ad.core.base.NativeAdClickBinder;
import app.view.nativead.factory.NativeViewFactory;
import ads.provider.toutiao.TanxAdUtils;

public class NativeAdLoader {

    public void load(final Context context, final AdRequest adRequest, final NativeViewFactory viewFactory, final NativeAdClickBinder listener) {
        // A reqCount of zero or below becomes 1, so a reqCount of 0 still requests one ad;
        // positive counts are kept.
        int adCount = adRequest.adContentItem.adContent.reqCount;
        if (adCount <= 0) {
            adCount = 1;
        }
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(adRequest.adContentItem.adContent.placeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(adRequest.width, adRequest.height)
                .setNativeAdType(2)
                .setAdCount(adCount);
        // These extra slot values are set only when ttOption is present and its name is non-empty.
        // Logging happens only with debug logging enabled in the platform config.
        if (adRequest.ttOption != null && !TextUtils.isEmpty(adRequest.ttOption.name)) {
            if (AdManager.getInstance().getPlatConfig().isDebugLog()) {
                YYLog.logD("tt_record", "自渲染插屏：请求前设置请求轮数及代码位，siteId = " + adRequest.siteId +
                        " loadSeq = " + adRequest.ttOption.type + " primeRit = " + adRequest.ttOption.name);
            }
            builder.setAdloadSeq(adRequest.ttOption.type).setPrimeRit(adRequest.ttOption.name);
        }

        AdSlot adSlot = builder.build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        ttAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // Each SDK error triggers both binder callbacks, onError before onFailed, with the
                // same code and message.
                listener.onError(errorCode, errorMsg, adRequest);
                listener.onFailed(errorCode, errorMsg, adRequest);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                // A null or empty list is reported as error code 0 with "list empty", and the
                // method returns without calling bindClickViews.
                if (list == null || list.isEmpty()) {
                    listener.onError(0, "list empty", adRequest);
                    listener.onFailed(0, "list empty", adRequest);
                    return;
                }
                List<NativeAd2> nativeAds = new ArrayList<>();
                for (TTNativeAd ttNativeAd : list) {
                    ToutiaoNativeAd ad = new ToutiaoNativeAd(ttNativeAd, adRequest);
                    ad.setViewFactory(viewFactory);
                    // Shake ads, meaning those whose live data has a live room and a product, get
                    // style 64; all others use the request's requestAdType.
                    if (ad.isShakeAd()) {
                        ad.setAdStyle(64);
                    } else {
                        ad.setAdStyle(adRequest.requestAdType);
                    }
                    ad.setMaterial(TanxAdUtils.getMaterialType(ttNativeAd));
                    ad.setBehavior(TanxAdUtils.getInteractionAdType(ttNativeAd));
                    ad.setCp("toutiao");
                    ad.setAdRequestId(TanxAdUtils.getRequestId(ttNativeAd));
                    ad.setEcpm(TanxAdUtils.getBiddingPrice(ttNativeAd));
                    // Each ad is announced through onAdLoaded right after it is configured.
                    // bindClickViews then gets every ad in the order the SDK returned them.
                    listener.onAdLoaded(ad);
                    nativeAds.add(ad);
                }
                listener.bindClickViews(nativeAds);
            }
        });
    }

}
