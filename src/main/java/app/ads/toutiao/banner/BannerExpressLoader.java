/*
 * Requests one banner template ad from the ad SDK for an AdRequest and hands the result to a
 * TemplateAdRenderer. The slot is built from the request's place id and size, and is optionally
 * tagged with a load sequence and a prime code slot taken from ttOption; it is then loaded
 * asynchronously. On success the first ad is wrapped in a BannerExpressAd, given its style,
 * material, source and bid price, and passed to onLoadSuccess and then bindTemplate. An SDK error
 * or an empty result calls onLoadError and then trackLoadError.
 */
package app.ads.toutiao.banner;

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

public class BannerExpressLoader {

    /**
     * adRequest.adContentItem.adContent must be non-null, since placeId is read from it without a
     * check. Results arrive later through listener, not as a return value.
     */
    public void loadBanner(Context activity, AdRequest adRequest, NativeViewFactory factory, TemplateAdRenderer listener) {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(adRequest.adContentItem.adContent.placeId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(adRequest.width, adRequest.height) //期望模板广告view的size
                .setImageAcceptedSize(640, 320);
        ViewParams viewParam = adRequest.ttOption;
        // The load sequence and prime code slot are added only when ttOption exists and its name
        // is non-empty, so a type with an empty name is dropped.
        if (viewParam != null && !TextUtils.isEmpty(viewParam.name)) {
            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                YYLog.logD("tt_record", "模板banner：请求前设置请求轮数及代码位，" + "siteId = " + adRequest.siteId + " loadSeq = " + viewParam.type + " primeRit = " + viewParam.name);
            }
            builder.setAdloadSeq(viewParam.type) //请求次序
                    .setPrimeRit(viewParam.name);   //代码位
        }
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        ttAdNative.loadBannerExpressAd(builder.build(), new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                listener.onLoadError(code, message, adRequest);
                listener.trackLoadError(code, message, adRequest);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list is reported as code 0 with message "null", which takes the
                // same two-call failure path as an SDK error.
                if (list == null || list.size() == 0) {
                    listener.onLoadError(0, "null", adRequest);
                    listener.trackLoadError(0, "null", adRequest);
                    return;
                }
                // Only the first ad is used, which matches the slot's count of one; its bidding
                // price becomes the ecpm.
                BannerExpressAd adObj = new BannerExpressAd(list.get(0), adRequest);
                adObj.setFactory(factory);
                adObj.setAdStyle(16);
                adObj.setMaterial(4);
                adObj.setSortEcpm(0);
                adObj.setCp("toutiao");
                adObj.setAdRequestId("");
                adObj.setEcpm(TanxAdUtils.getBiddingPrice(list.get(0)));
                listener.onLoadSuccess(adObj);
                listener.bindTemplate(adObj);
            }
        });
    }

}
