package app.ads.core.channel.baidu.loader.splash;

import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;

import ad.request.AdRequest;
import app.ad.splash.SplashAdRenderer;
import app.ads.channel.baidu.BaiduAdUtils;
import app.view.nativead.factory.NativeViewFactory;

/**
 * Loads one Baidu splash for BaiduAdProvider and hands it to the renderer as a BaiduSplash; a
 * failure reaches the renderer through onError and then onFailed.
 */
public class BaiduSplashLoader {
    public SplashAd splashAd;
    public BaiduSplash ad;

    public void loadSplash(Context context, final AdRequest adRequest, NativeViewFactory factory, final SplashAdRenderer renderer) {
        RequestParameters params = BaiduAdUtils.buildRequestParameters(
                new RequestParameters.Builder().setWidth(adRequest.width).setHeight(adRequest.height),
                adRequest.siteId, adRequest.adContentItem.isBiddingWin());
        splashAd = new SplashAd(context, adRequest.adContentItem.adContent.placeId, params, new SplashAd.SplashAdListener() {
            @Override
            public void onADLoaded() {
                ad.setEcpm(BaiduAdUtils.parseEcpm(splashAd.getECPMLevel()));
                // As the other splash loaders: onAdLoaded, then onSplashClose with the same ad.
                renderer.onAdLoaded(ad);
                renderer.onSplashClose(ad);
            }

            @Override
            public void onAdFailed(String msg) {
                renderer.onError(0, msg, adRequest);
                renderer.onFailed(0, msg, adRequest);
            }

            @Override
            public void onAdPresent() {
                ad.onAdExpose();
            }

            @Override
            public void onAdClick() {
                ad.notifyAdClick();
            }

            @Override
            public void onAdDismissed() {
                ad.onAdClose();
            }
        });
        // The ad exists before load(), since the callbacks use it.
        ad = new BaiduSplash(splashAd, adRequest);
        ad.setFactory(factory);
        // Style 10 marks a splash.
        ad.setAdStyle(10);
        ad.setMaterial(4);
        ad.setBehavior(0);
        ad.setCp("baidu");
        ad.setAdRequestId("");
        splashAd.setAppSid(adRequest.adContentItem.adContent.appKey);
        splashAd.setBidFloor(adRequest.adContentItem.getBidFloor());
        splashAd.load();
    }
}
