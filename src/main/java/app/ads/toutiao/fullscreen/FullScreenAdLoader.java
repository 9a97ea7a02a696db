/*
 * Requests one full-screen video ad from the ad SDK and hands it to a FullScreenAdHolder. The slot
 * uses the request's place id with a fixed 1080x1920 size, plus the optional load sequence and
 * prime code slot from ttOption. When the ad loads, it is wrapped in a FullScreenVideoAd carrying
 * style, material, source and bid price, and passed to onLoadSuccess and then bindCore. Errors go
 * to onLoadError and then trackLoadError.
 */
package app.ads.toutiao.fullscreen;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.evveza.common.YYLog;

import ad.manager.AdManager;
import ad.request.AdRequest;
import app.ad.fullscreen.FullScreenAdHolder;
import app.view.params.ViewParams;
import ads.provider.toutiao.TanxAdUtils;

public class FullScreenAdLoader {

    public void loadFullScreen(Context activity, AdRequest adRequest, FullScreenAdHolder holder) {
        // Both the express and image sizes are fixed at 1080x1920 and ignore the request's width
        // and height; no ad count is set here.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(adRequest.adContentItem.adContent.placeId) //广告位id
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(1080,1920) //期望模板广告view的size
                .setImageAcceptedSize(1080,1920)
                .setOrientation(1); //期望视频的播放方向
        ViewParams viewParam = adRequest.ttOption;
        // The sequence and prime code slot are applied only when ttOption has a non-empty name.
        if (viewParam != null && !TextUtils.isEmpty(viewParam.name)) {
            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                YYLog.logD("tt_record", "模板全屏：请求前设置请求轮数及代码位，" + "siteId = " + adRequest.siteId + " loadSeq = " + viewParam.type + " primeRit = " + viewParam.name);
            }
            builder.setAdloadSeq(viewParam.type) //请求次序
                    .setPrimeRit(viewParam.name);   //代码位
        }

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        ttAdNative.loadFullScreenVideoAd(builder.build(), new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                holder.onLoadError(code, message, adRequest);
                holder.trackLoadError(code, message, adRequest);
            }

            // Both cache callbacks are empty, so the ad is handed over on load without waiting for
            // its video to be cached.
            @Override public void onFullScreenVideoCached() {}

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // No view factory is set, because the SDK shows this ad itself.
                FullScreenVideoAd adObj = new FullScreenVideoAd(ttFullScreenVideoAd, adRequest);
                adObj.setAdStyle(12);
                adObj.setMaterial(4);
                adObj.setSortEcpm(0);
                adObj.setCp("toutiao");
                adObj.setAdRequestId("");
                adObj.setEcpm(TanxAdUtils.getBiddingPrice(ttFullScreenVideoAd));
                // The holder learns of success before the ad is bound to it.
                holder.onLoadSuccess(adObj);
                holder.bindCore(adObj);
            }

            @Override public void onFullScreenVideoCached(TTFullScreenVideoAd p1) {}
        });
    }
}
