/*
 * Requests a single full-screen video ad from the ByteDance SDK for an AdRequest and hands the
 * result to an InsertAdHolder. The slot is built from the request's place id and size, with
 * optional load-sequence and prime code-slot values, and the SDK calls back asynchronously. On
 * success the SDK ad is wrapped in a FullScreenVideoAd, tagged, priced and passed to the holder.
 * On error the holder receives both its error call and its failure call.
 */
package app.ad.sdk.platform.toutiao.ads.fullscreen;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.evveza.common.YYLog;

import ad.manager.AdManager;
import app.ad.insert.InsertAdHolder;
import app.view.params.ViewParams;
import ad.request.AdRequest;
import ads.provider.toutiao.TanxAdUtils;

/**
 * 穿山甲全屏视频接口调用
 */
public class FullScreenVideoLoader {

    public void load(Context context, final AdRequest request, final InsertAdHolder holder) {

        // Debug requests set theme status 1 and all others set 0; the value is written to the
        // shared SDK manager before each load.
        if (request.isDebug) {
            TTAdSdk.getAdManager().setThemeStatus(1);
        } else {
            TTAdSdk.getAdManager().setThemeStatus(0);
        }

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(request.adContentItem.adContent.placeId) //广告位id
                .setAdCount(1) //请求广告数量
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(request.width, request.height);
        ViewParams ttOption = request.ttOption;
        // The load sequence and prime slot are set only when ttOption exists and has a non-empty
        // name. Its type goes to the load sequence and its name to the prime slot.
        if (ttOption != null && !TextUtils.isEmpty(ttOption.name)) {
            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                YYLog.logD("tt_record", "模板插屏：请求前设置请求轮数及代码位，siteId = "+ request.siteId + " loadSeq = " + ttOption.type + " primeRit = " + ttOption.name);
            }
            builder.setAdloadSeq(ttOption.type)
                    .setPrimeRit(ttOption.name);
        }

        AdSlot adSlot = builder.build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // Both holder calls get the same code and message, with the error call first and
                // the failure call second.
                holder.onError(i, s, request);
                holder.onFailed(i, s, request);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // Every full-screen wrapper gets the fixed values style 13, material 4 and
                // behavior 0. Its eCPM is read from the SDK's bidding price, and its request id is
                // left empty.
                FullScreenVideoAd obj = new FullScreenVideoAd(ttFullScreenVideoAd, request);
                obj.setAdStyle(13);
                obj.setMaterial(4);
                obj.setBehavior(0);
                obj.setEcpm(TanxAdUtils.getBiddingPrice(ttFullScreenVideoAd));
                obj.setCp("toutiao");
                obj.setAdRequestId("");
                // The holder's onAdLoaded runs before bindCore with the same wrapper.
                holder.onAdLoaded(obj);
                holder.bindCore(obj);
            }

            // Both cache callbacks do nothing, so the holder is told about the ad at load time
            // rather than when the video is cached.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }
}
