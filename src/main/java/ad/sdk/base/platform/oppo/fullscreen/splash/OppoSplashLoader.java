/*
 * Builds an OPPO hot splash request from an AdRequest and wraps the resulting HotSplashAd in an
 * OppoSplashAd set up for the app. SDK callbacks are relayed to the shared splashAd wrapper and to
 * the SplashAdRenderer. The listener is created before splashAd is assigned, and its callbacks
 * call splashAd without a null check, so they depend on that field being set by the end of load.
 */
package ad.sdk.base.platform.oppo.fullscreen.splash;

import android.content.Context;

import com.heytap.msp.mobad.api.ad.HotSplashAd;
import com.heytap.msp.mobad.api.listener.IHotSplashListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

import app.ad.splash.SplashAdRenderer;
import ad.request.AdRequest;
import app.view.nativead.factory.NativeViewFactory;

public class OppoSplashLoader {

    public OppoSplashAd splashAd;
    public HotSplashAd hotSplashAd;

    public void load(Context context, AdRequest adRequest, final NativeViewFactory nativeAdFactory, final SplashAdRenderer splashAdRenderer) {

        // A non-positive configured timeout falls back to 3000 ms, so 0 or -1 both become 3000.
        int fetchTimeOut = adRequest.adContentItem.adContent.loadTimeout;
        if (fetchTimeOut <= 0) {
            fetchTimeOut = 3000;
        }
        // 不展示预加载页面
        SplashAdParams splashAdParams = new SplashAdParams.Builder()
                .setFetchTimeout(fetchTimeOut)
                .setShowPreLoadPage(false)
                .setTitle("书海文化")  // 设置标题
                .setDesc("做你阅读的朋友")  // 设置描述
                .build();

        hotSplashAd = new HotSplashAd(context, adRequest.adContentItem.adContent.placeId, new IHotSplashListener() {
            @Override
            public void onAdDismissed() {
                splashAd.onAdClose();
            }

            @Override
            public void onAdFailed(int code, String message) {
                if (hotSplashAd != null) {
                    // A failed load first reports a rank loss with code 3 and the SDK message,
                    // then tells the renderer through onError followed by onFailed.
                    hotSplashAd.notifyRankLoss(3, message, 0);
                }

                splashAdRenderer.onError(code, message, adRequest);
                splashAdRenderer.onFailed(code, message, adRequest);
            }

            @Override
            public void onAdReady() {
                if (hotSplashAd != null) {
                    // The wrapper takes the SDK's eCPM before the renderer receives it.
                    splashAd.setEcpm(hotSplashAd.getECPM());
                }

                // On ready, the renderer is given the wrapper as loaded and then passed it again
                // through onSplashClose.
                splashAdRenderer.onAdLoaded(splashAd);
                splashAdRenderer.onSplashClose(splashAd);
            }

            @Override
            public void onAdShow(String id) {
                splashAd.onAdExpose();
            }

            @Override
            public void onAdClick() {
                splashAd.notifyAdClick();
            }

        }, splashAdParams);

        // Layout 100 by default and 101 when the request's way is 2.
        int layout = 100;
        if (adRequest.way == 2) {
            layout = 101;
        }

        // The wrapper is built after the SDK object so it can hold it; callers then reach both
        // through the public fields.
        splashAd = new OppoSplashAd(hotSplashAd, adRequest);
        splashAd.setNativeViewFactory(nativeAdFactory);
        splashAd.setAdStyle(10);
        splashAd.setLayout(layout);
        splashAd.setChildrenIndex(0);
        splashAd.setSortEcpm(4);
        splashAd.setBehavior(0);
        splashAd.setCp("oppo");
        splashAd.setAdRequestId("");
    }
}
