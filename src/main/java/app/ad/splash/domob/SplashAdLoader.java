/*
 * Requests one Domob splash template ad and reports the outcome to a SplashAdRenderer. When
 * loading succeeds, the SDK ad is wrapped in a DomobSplashAd, stored in the ad field and handed to
 * the renderer. The SDK's later render-success callback shows the ad through that same field. Any
 * load or render failure calls onError and then onFailed. The field is shared, so a second loadAd
 * on the same loader overwrites it.
 */
package app.ad.splash.domob;

import android.content.Context;

import com.domob.sdk.common.config.DMAdConfig;
import com.domob.sdk.platform.DMAdSdk;
import com.domob.sdk.platform.interfaces.ad.DMSplashAdListener;
import com.domob.sdk.platform.interfaces.ad.DMTemplateAd;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;

import ad.request.AdRequest;
import app.ad.core.AppContext;
import app.ad.splash.SplashAdRenderer;
import app.view.nativead.factory.NativeViewFactory;

public class SplashAdLoader {


    /**
     * Written in onLoadSuccess and read by the render callbacks; it is null until a load succeeds,
     * so render events arriving before that are skipped.
     */
    public DomobSplashAd ad;

    public void loadAd(Context context, AdRequest adRequest, NativeViewFactory nativeViewFactory, SplashAdRenderer splashAdRenderer) {

        if (context == null) {
            // Every failure path in this class reports code 0 and calls onError before onFailed.
            splashAdRenderer.onError(0, "context is null", adRequest);
            splashAdRenderer.onFailed(0, "context is null", adRequest);
            return;
        }

        // Size comes from the application context rather than the passed one; a non-positive
        // reading falls back to 1080 × 1920 px before the px2dp conversion.
        int width = YYScreenUtil.getWidth(AppContext.getContext());
        if (width <= 0) {
            width = 1080;
        }

        int height = YYScreenUtil.getHeight(AppContext.getContext());
        if (height <= 0) {
            height = 1920;
        }
        width = YYUtils.px2dp(width);
        height = YYUtils.px2dp(height);

        // Carries the template size in dp, the request id, and the placement's place id as the SDK
        // code id.
        DMAdConfig dmAdConfig = new DMAdConfig()
                .setTemplateViewSize(width, height)
                .setRequestId(adRequest.requestId)
                .setCodeId(adRequest.adContentItem.adContent.placeId);

        DMAdSdk.getInstance().loadSplashAdTemplate(context, dmAdConfig, new DMSplashAdListener() {
            @Override
            public void onLoadFail(int errorCode, String message) {
                // The SDK error code is dropped; only its message reaches the renderer.
                splashAdRenderer.onError(0, message, adRequest);
                splashAdRenderer.onFailed(0, message, adRequest);
            }

            @Override
            public void onRenderSuccess(DMTemplateAd ad) {
                if (SplashAdLoader.this.ad != null) {
                    SplashAdLoader.this.ad.showInContainer();
                }
            }

            @Override
            public void onRenderFail(int errorCode, String message) {
                if (SplashAdLoader.this.ad != null) {
                    // Destroying first clears the wrapper's SDK reference before the failure is
                    // reported.
                    SplashAdLoader.this.ad.destroy();
                }
                splashAdRenderer.onError(0, message, adRequest);
                splashAdRenderer.onFailed(0, message, adRequest);
            }

            @Override
            public void onLoadSuccess(DMTemplateAd ad) {
                if (ad == null) {
                    splashAdRenderer.onError(0, "obj is null", adRequest);
                    splashAdRenderer.onFailed(0, "obj is null", adRequest);
                    return;
                }

                // Replaces any ad kept from an earlier load on this loader.
                SplashAdLoader.this.ad = new DomobSplashAd(ad, adRequest);
                SplashAdLoader.this.ad.setFactory(nativeViewFactory);
                // Fixed metadata for the pipeline: style 10, material 4, behavior 0, the cp tag
                // and an empty request id.
                SplashAdLoader.this.ad.setAdStyle(10);
                SplashAdLoader.this.ad.setMaterial(4);
                SplashAdLoader.this.ad.setBehavior(0);
                SplashAdLoader.this.ad.setCp("domob");
                SplashAdLoader.this.ad.setAdRequestId("");
                // The SDK bid price is cast to int to become the eCPM.
                SplashAdLoader.this.ad.setEcpm((int) ad.getBidPrice());

                splashAdRenderer.onAdLoaded(SplashAdLoader.this.ad);
                // onSplashClose follows onAdLoaded immediately with the same ad, still inside the
                // load callback and before any render event.
                splashAdRenderer.onSplashClose(SplashAdLoader.this.ad);

            }
        });

    }
}
