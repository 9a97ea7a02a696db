/*
 * Connects this SDK to the shared ad framework. initSdk configures the SDK with an app id and a
 * privacy controller. onAdLoad and onAdComplete both run a native load through JdNativeLoader
 * using the factory from getProvider. onAdError runs a splash load through SplashAdLoader instead.
 * Each load entry point returns early when checkContextNull reports missing input.
 */
package app.ad.jd.sdk;

import android.app.Application;
import android.content.Context;

import com.jd.ad.sdk.bl.initsdk.JADPrivateController;
import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.jd.ad.sdk.bl.initsdk.JADYunSdkConfig;

import java.util.Map;

import app.ad.core.AppContext;
import app.ad.core.base.NativeAdClickBinder;
import app.ad.splash.SplashAdRenderer;
import app.view.nativead.factory.NativeViewFactory;
import ad.request.AdRequest;
import app.ad.base.BaseAdSdk;
import app.ad.jd.sdk.loader.JdNativeLoader;
import app.ad.splash3.SplashAdLoader;

public class JdAdProvider extends BaseAdSdk {

    @Override
    public void onAdLoad(Context context, AdRequest adSlot, NativeAdClickBinder binder) {
        // checkContextNull comes from BaseAdSdk; when it returns true, no loader is created here.
        if (checkContextNull(context, adSlot, binder)) {
            return;
        }
        // A new loader is built for each request; JdNativeLoader has no fields, so no state
        // carries over between requests.
        JdNativeLoader loader = new JdNativeLoader();
        loader.loadNative(adSlot, getProvider(), binder);
    }

    @Override
    public void onAdComplete(Context context, AdRequest adSlot, NativeAdClickBinder binder) {
        // Takes the same path as onAdLoad: a native load for the slot.
        if (checkContextNull(context, adSlot, binder)) {
            return;
        }
        JdNativeLoader loader = new JdNativeLoader();
        loader.loadNative(adSlot, getProvider(), binder);
    }

    @Override
    public void onAdError(Context context, AdRequest adSlot, SplashAdRenderer renderer) {
        if (checkContextNull(context, adSlot, renderer)) {
            return;
        }
        SplashAdLoader loader = new SplashAdLoader();
        // The load runs against the application context from AppContext, so the context passed in
        // only serves the null check above.
        loader.loadAd(AppContext.getApp().getApplicationContext(), adSlot, getProvider(), renderer);
    }

    @Override
    public NativeViewFactory createProvider() {
        return new JdAdFactory();
    }

    @Override
    public void initSdk(Application application, Context context, String sdkAppId, Map<String, String> map, boolean isDebug) {
        // The controller supplies the OAID from AppContext and reports that location may not be
        // used.
        JADPrivateController privateController = new JADPrivateController() {

            @Override
            public String getOaid() {
                return AppContext.getOaid();
            }

            @Override
            public boolean isCanUseLocation() {
                return false;
            }
        };
        // SDK logging follows the isDebug flag, and sdkAppId becomes the SDK's app id.
        JADYunSdk.init(context, new JADYunSdkConfig.Builder()
                .setAppId(sdkAppId)
                .setEnableLog(isDebug)
                .setPrivateController(privateController)
                .setSupportMultiProcess(false) // 是否支持多进程
                .build());
    }


}
