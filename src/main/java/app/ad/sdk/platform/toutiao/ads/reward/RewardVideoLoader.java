/*
 * Requests a single reward video ad from the ByteDance SDK and hands it to a RewardAdHolder. The
 * slot carries the request's place id, its size for both express and image views, the app's user
 * id, the request's extra data and orientation 1. Optional load-sequence and prime slot values are
 * added when present. The SDK answers asynchronously: success wraps the ad in a RewardVideoAd and
 * passes it on, and failure triggers the holder's error and failure calls.
 */
package app.ad.sdk.platform.toutiao.ads.reward;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.evveza.common.YYLog;

import ad.manager.AdManager;
import app.ad.core.AppContext;
import ad.listener.RewardAdHolder;
import app.view.params.ViewParams;
import ad.request.AdRequest;
import ads.provider.toutiao.TanxAdUtils;

/**
 * 穿山甲激励视频接口调用
 */
public class RewardVideoLoader {

    public void load(Context context, final AdRequest request, final RewardAdHolder callback) {

        // No theme status is set here, unlike the full-screen loader, so the SDK manager keeps
        // whatever value it last had.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(request.adContentItem.adContent.placeId) //广告位id
                .setAdCount(1) //请求广告数量
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(request.width, request.height)
                .setImageAcceptedSize(request.width, request.height)
                .setUserID(AppContext.getUserId())//用户id
                .setMediaExtra(request.extra)
                .setOrientation(1); //期望视频的播放方向
        ViewParams ttOption = request.ttOption;
        // The load sequence and prime slot are set only when ttOption exists and has a non-empty
        // name. Its type goes to the load sequence and its name to the prime slot.
        if (ttOption != null && !TextUtils.isEmpty(ttOption.name)) {
            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                YYLog.logD("tt_record", "激励视频：请求前设置请求轮数及代码位，siteId = "+ request.siteId + " loadSeq = " + ttOption.type + " primeRit = " + ttOption.name);
            }
            builder.setAdloadSeq(ttOption.type)
                    .setPrimeRit(ttOption.name);
        }

        AdSlot adSlot = builder.build();
//请求广告，调用激励视频异步请求接口
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // Both calls get the same code and message, with the error call first and the
                // failure call second.
                callback.onError(i, s, request);
                callback.onFailed(i, s, request);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // Every reward wrapper gets the fixed values style 11, material 4 and behavior 0.
                // Its eCPM is read from the SDK bid, and its request id is left empty.
                RewardVideoAd obj = new RewardVideoAd(ttRewardVideoAd, request);
                obj.setAdStyle(11);
                obj.setMaterial(4);
                obj.setBehavior(0);
                obj.setEcpm(TanxAdUtils.getBiddingPrice(ttRewardVideoAd));
                obj.setAdRequestId("");
                obj.setCp("toutiao");
                // onAdLoaded runs before bindCallback, both with the same wrapper.
                callback.onAdLoaded(obj);
                callback.bindCallback(obj);
            }

            // Both cache callbacks do nothing, so the holder hears of the ad at load time rather
            // than after caching.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }

            @Override
            public void onRewardVideoCached() {

            }
        });
    }
}
