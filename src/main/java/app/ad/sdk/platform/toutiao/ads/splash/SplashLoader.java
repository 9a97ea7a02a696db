/*
 * Loads a ByteDance splash ad for an AdRequest and delivers it to a SplashAdRenderer once the SDK
 * has rendered it. The slot takes the request's pixel size for images and the same size converted
 * to dp for the express view. It also gets optional load-sequence and prime slot values and a load
 * timeout. Only the render-success callback creates a SplashAd, while load success alone does
 * nothing. Load failures and render failures both report the SDK's error code and message to the
 * renderer.
 */
package app.ad.sdk.platform.toutiao.ads.splash;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;

import ad.manager.AdManager;
import app.ad.core.AppContext;
import app.ad.splash.SplashAdRenderer;
import app.view.nativead.factory.NativeViewFactory;
import app.view.params.ViewParams;
import ad.request.AdRequest;
import ads.provider.toutiao.TanxAdUtils;

/**
 * 穿山甲开屏接口调用
 */
public class SplashLoader {

    public void load(Context context, final AdRequest request, NativeViewFactory viewFactory, SplashAdRenderer splashHolder) {
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // Width and height are read as pixels. The image size takes them unchanged, while the
        // express size below passes them through px2dp first.
        int width = request.width;
        int height = request.height;
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(request.adContentItem.adContent.placeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .setExpressViewAcceptedSize(YYUtils.px2dp(AppContext.getAppContext(), width), YYUtils.px2dp(AppContext.getAppContext(), height));
        ViewParams ttOption = request.ttOption;
        // The load sequence and prime slot are set only when ttOption exists and has a non-empty
        // name. Its type goes to the load sequence and its name to the prime slot.
        if (ttOption != null && !TextUtils.isEmpty(ttOption.name)) {
            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                YYLog.logD("tt_record", "开屏：请求前设置请求轮数及代码位，siteId = "+ request.siteId + " loadSeq = " + ttOption.type + " primeRit = " + ttOption.name);
            }
            builder.setAdloadSeq(ttOption.type)
                    .setPrimeRit(ttOption.name);
        }

        // 开屏广告加载超时时间，未配置时默认3000毫秒
        int splashTime = request.adContentItem.adContent.loadTimeout;
        // A loadTimeout of 0 or -1 becomes 3000 ms, while a positive value such as 5000 is kept
        // and passed to loadSplashAd.
        if (splashTime <= 0) {
            splashTime = 3000;
        }
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(builder.build(), new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                // The wrapper receives the view factory and the fixed values style 10, material 4
                // and behavior 0. Its eCPM comes from the SDK's bidding price.
                SplashAd obj = new SplashAd(csjSplashAd, request);
                obj.setViewFactory(viewFactory);
                obj.setAdStyle(10);
                obj.setMaterial(4);
                obj.setBehavior(0);
                obj.setCp("toutiao");
                obj.setAdRequestId("");
                obj.setEcpm(TanxAdUtils.getBiddingPrice(csjSplashAd));
                // onAdLoaded is followed straight away by onSplashClose with the same wrapper.
                splashHolder.onAdLoaded(obj);
                splashHolder.onSplashClose(obj);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                // Render failure is reported the same way as load failure: the error call first,
                // then the failure call, both with the SDK's code and message.
                splashHolder.onError(csjAdError.getCode(), csjAdError.getMsg(), request);
                splashHolder.onFailed(csjAdError.getCode(), csjAdError.getMsg(), request);
            }

            // Does nothing, so the renderer hears of the ad only after rendering succeeds.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd splashAd) {
            }

            //请求广告失败
            @Override
            public void onSplashLoadFail(CSJAdError adError) {
                splashHolder.onError(adError.getCode(), adError.getMsg(), request);
                splashHolder.onFailed(adError.getCode(), adError.getMsg(), request);
            }
        }, splashTime);
    }
}
