/*
 * Requests a vivo splash ad for a slot and, once the SDK supplies the ad view, wraps that view in
 * a SplashAdWrapper set up for the slot and hands it to the SplashAdRenderer. Unlike the reward
 * flow, the wrapper is only created in onAdReady, so the show, skip, time-over and click callbacks
 * depend on ready having come first. On failure the SDK ad is destroyed and the field cleared
 * before the renderer gets the error. Both fields are replaced on each request.
 */
package ad.vivo.splash;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import ad.config.AdSlotConfig;
import ad.request.AdRequest;
import app.ad.splash.SplashAdRenderer;
import app.ad.vivo.VivoAdUtils;
import app.view.nativead.factory.NativeViewFactory;

public class SplashAdLoader {

    public SplashAdWrapper wrapper;
    public UnifiedVivoSplashAd splashAd;

    public void loadSplashAd(Context context, final AdRequest adSlot, NativeViewFactory factory, final SplashAdRenderer renderer) {
        // A null context returns silently, with no renderer callback. Any other context must be an
        // Activity, because the constructor below casts it.
        if (context == null) {
            return;
        }

        AdSlotConfig adSlotConfig = adSlot.adContentItem.adContent;
        int timeout = adSlotConfig.loadTimeout;
        // A non-positive timeout falls back to 3000 ms, as in the reward loader.
        if(adSlotConfig.loadTimeout <= 0){
            timeout = 3000;
        }

        AdParams.Builder builder = new AdParams.Builder(adSlotConfig.placeId)
            .setFetchTimeout(timeout);
        if (!TextUtils.isEmpty("YOUR_WX_APP_ID")) {
            builder.setWxAppid("YOUR_WX_APP_ID");
        }
        BackUrlInfo backUrlInfo = new BackUrlInfo("","");
        builder.setBackUrlInfo(backUrlInfo);
        builder.setSplashOrientation(1);
        builder.setFloorPrice(adSlot.adContentItem.getFloorPrice());
        if (!TextUtils.isEmpty("YOUR_WX_APP_ID")) {
            builder.setWxAppid("YOUR_WX_APP_ID");
        }
        AdParams adParams = builder.build();

        VivoAdUtils.logFloorPriceWithTag(adParams,"开屏",adSlot.adContentItem.adContent);

        splashAd = new UnifiedVivoSplashAd((Activity) context, new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdReady(@NonNull View view) {
                // layout id depends on the slot's display way
                int layout = 100;
                // Display way 2 selects layout 101; any other value, for example 0 or 1, keeps
                // 100.
                if (adSlot.way == 2) {
                    layout = 101;
                }
                wrapper = new SplashAdWrapper(view, adSlot);
                wrapper.setNativeViewFactory(factory);
                wrapper.setAdStyle(10);
                wrapper.setLayout(layout);
                wrapper.setChildrenIndex(0);
                wrapper.setMaterial(4);
                wrapper.setBehavior(0);
                wrapper.setCp("vivo");
                wrapper.setAdRequestId("");
                // The SDK's price becomes the wrapper's eCPM. The SDK ad is attached so the
                // wrapper can later send win and loss notifications and destroy it.
                wrapper.setEcpm(splashAd.getPrice());
                wrapper.setSplashAd(splashAd);
                renderer.onAdLoaded(wrapper);
                renderer.onSplashClose(wrapper);
            }

            @Override
            public void onAdShow() {
                // On show the renderer is told the ad is loaded again and then that it was
                // exposed, before the wrapper records its own exposure.
                renderer.onAdLoaded(wrapper);
                renderer.onSplashExpose(wrapper);
                wrapper.onAdExpose();
            }

            @Override
            public void onAdSkip() {
                // Skipping and the timer running out both end in the same wrapper close path.
                wrapper.onAdClose();
            }

            @Override
            public void onAdTimeOver() {
                wrapper.onAdClose();
            }

            @Override
            public void onAdFailed(@NonNull VivoAdError vivoAdError) {
                // The SDK ad is destroyed and cleared first so no finished ad stays referenced.
                // Then the renderer gets onError followed by onFailed with the SDK's code and
                // message.
                if (splashAd != null) {
                    splashAd.destroy();
                    splashAd = null;
                }
                renderer.onError(vivoAdError.getCode(), vivoAdError.getMsg(), adSlot);
                renderer.onFailed(vivoAdError.getCode(), vivoAdError.getMsg(), adSlot);
            }

            @Override
            public void onAdClick() {
                wrapper.notifyAdClick();
            }
        },adParams);
        // Loading starts only once the listener and parameters are in place, and results arrive
        // through the listener above.
        splashAd.loadAd();
    }

}
