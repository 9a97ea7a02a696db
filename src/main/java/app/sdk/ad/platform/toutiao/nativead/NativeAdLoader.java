/*
 * Requests native ads for one placement through the ByteDance Open Ad SDK and reports them to a
 * NativeAdClickBinder. Each returned ad is wrapped in a ToutiaoNativeAd that carries the view
 * factory, ad style, material, behavior, request id and eCPM. On success the binder gets
 * onAdLoaded once per ad and then a single onAdsLoaded with every wrapper. On an SDK error, or on
 * a null or empty list, it gets onError followed by onFailed. Subclasses change the requested ad
 * type by overriding getNativeAdType.
 */
package app.sdk.ad.platform.toutiao.nativead;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.evveza.common.YYLog;

import java.util.ArrayList;
import java.util.List;

import app.view.params.ViewParams;
import app.view.nativead.factory.NativeViewFactory;
import ad.request.AdRequest;
import app.ad.core.base.NativeAd2;
import app.ad.core.base.NativeAdClickBinder;
import ads.provider.toutiao.TanxAdUtils;
import ad.manager.AdManager;

public class NativeAdLoader {

    /** Native ad type of the slot: 1 banner (this loader), 2 interstitial, 8 full-screen video. */
    protected int getNativeAdType() {
        return 1;
    }


    public void loadAd(Context context, AdRequest request, NativeViewFactory viewFactory, NativeAdClickBinder listener) {
        // A reqCount of zero or below is treated as one ad: 0 or -2 gives 1, while 3 gives 3.
        int adCount = request.adContentItem.adContent.reqCount <= 0 ? 1 : request.adContentItem.adContent.reqCount;
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(request.adContentItem.adContent.placeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(request.width, request.height)
                .setNativeAdType(getNativeAdType())
                .setAdCount(adCount);
        ViewParams ttOption = request.ttOption;
        // The load sequence and prime rit are both set only when ttOption exists and has a
        // non-empty name; a type without a name is ignored.
        if (ttOption != null && !TextUtils.isEmpty(ttOption.name)) {
            // Logging depends on the platform config flag; the builder is updated whether or not
            // the log line is written.
            if(AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                YYLog.logD("tt_record", "banner" + "自渲染：请求前设置请求轮数及代码位，siteId = " + request.siteId + " loadSeq = " + ttOption.type + " primeRit = " + ttOption.name);
            }
            builder.setAdloadSeq(ttOption.type).setPrimeRit(ttOption.name);
        }

        TTAdManager adManager = TTAdSdk.getAdManager();
        // A new TTAdNative is created for each load with the caller's context, and nothing from it
        // is kept after this call.
        TTAdNative tPAdNative = adManager.createAdNative(context);


        tPAdNative.loadNativeAd(builder.build(), new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int i, String s) {
                // SDK failures reach the binder twice, first as onError and then as onFailed, with
                // the same code, message and request.
                listener.onError(i, s, request);
                listener.onFailed(i, s, request);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                // A null or empty result counts as a failure with code 0, and onAdsLoaded is not
                // called for it.
                if (list == null || list.isEmpty()) {
                    listener.onError(0, "list empty", request);
                    listener.onFailed(0, "list empty", request);
                    return;
                }

                List<NativeAd2> cacheData = new ArrayList<>();
                for (TTNativeAd tNativeAd : list) {
                    ToutiaoNativeAd nativeDrawData = new ToutiaoNativeAd(tNativeAd, request);
                    nativeDrawData.setViewFactory(viewFactory);
                    // isShakeAd reads the live-room data parsed in the ToutiaoNativeAd
                    // constructor, so this check needs the wrapper built first; ads that pass it
                    // get style 64 whatever request.requestAdType was.
                    if (nativeDrawData.isShakeAd()) {
                        nativeDrawData.setAdStyle(64);
                    } else {
                        nativeDrawData.setAdStyle(request.requestAdType);
                    }
                    nativeDrawData.setMaterial(TanxAdUtils.getMaterialType(tNativeAd));
                    nativeDrawData.setBehavior(TanxAdUtils.getInteractionAdType(tNativeAd));
                    nativeDrawData.setCp("toutiao");


                    nativeDrawData.setAdRequestId(TanxAdUtils.getRequestId(tNativeAd));
                    nativeDrawData.setEcpm(TanxAdUtils.getBiddingPrice(tNativeAd));
                    // Each ad is reported on its own before the batch call, and the list passed to
                    // onAdsLoaded holds the same wrapper instances.
                    listener.onAdLoaded(nativeDrawData);
                    cacheData.add(nativeDrawData);
                }
                listener.onAdsLoaded(cacheData);
            }
        });
    }
}
