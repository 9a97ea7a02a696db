/*
 * Requests one feed template ad from the ad SDK for an AdRequest and delivers it to a
 * TemplateAdRenderer. The slot takes the place id and the requested width and height, and gets a
 * load sequence and a prime code slot when ttOption names one. The load runs asynchronously. The
 * first returned ad is wrapped in a FeedExpressAd with style 15, material 4, source "toutiao" and
 * the SDK's bidding price, then passed to onLoadSuccess and bindTemplate, in that order. Failures
 * go to onLoadError followed by trackLoadError.
 */
package app.ads.toutiao.feed;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.evveza.common.YYLog;

import java.util.List;

import ad.manager.AdManager;
import ad.request.AdRequest;
import app.ad.template.TemplateAdRenderer;
import app.view.nativead.factory.NativeViewFactory;
import app.view.params.ViewParams;
import ads.provider.toutiao.TanxAdUtils;

public class FeedAdLoader {

    /**
     * placeId is read without checks, so adRequest.adContentItem.adContent must be set. The
     * outcome is reported only through listener.
     */
    public void loadFeed(Context context, AdRequest adRequest, NativeViewFactory factory, TemplateAdRenderer listener) {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(adRequest.adContentItem.adContent.placeId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(adRequest.width, adRequest.height) //期望模板广告view的size
                .setImageAcceptedSize(640, 320);
        ViewParams viewParam = adRequest.ttOption;
        // The sequence and prime slot are set only for a non-null ttOption with a non-empty name;
        // the debug log depends on the platform config switch.
        if (viewParam != null && !TextUtils.isEmpty(viewParam.name)) {
            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                YYLog.logD("tt_record", "模板信息流：请求前设置请求轮数及代码位，" + "siteId = " + adRequest.siteId + " loadSeq = " + viewParam.type + " primeRit = " + viewParam.name);
            }
            builder.setAdloadSeq(viewParam.type) //请求次序
                    .setPrimeRit(viewParam.name);   //代码位
        }
        // A fresh TTAdNative is created from the given context on each call.
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        ttAdNative.loadNativeExpressAd(builder.build(), new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                listener.onLoadError(code, message, adRequest);
                listener.trackLoadError(code, message, adRequest);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty or null list is turned into error code 0 with message "null", mirroring
                // the SDK error path.
                if (list == null || list.size() == 0) {
                    listener.onLoadError(0, "null", adRequest);
                    listener.trackLoadError(0, "null", adRequest);
                    return;
                }
                FeedExpressAd adObj = new FeedExpressAd(list.get(0), adRequest);
                adObj.setFactory(factory);
                adObj.setAdStyle(15);
                adObj.setMaterial(4);
                adObj.setSortEcpm(0);
                adObj.setCp("toutiao");
                adObj.setAdRequestId("");
                adObj.setEcpm(TanxAdUtils.getBiddingPrice(list.get(0)));
                // The renderer is told of success before the template is bound to the ad.
                listener.onLoadSuccess(adObj);
                listener.bindTemplate(adObj);
            }
        });
    }
}
