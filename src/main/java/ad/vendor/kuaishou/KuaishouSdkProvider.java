/*
 * Entry point for Kuaishou ad loading. Each load hook first runs SDK init through logInitParams
 * using the slot's app key, then stops if checkContextNull reports a problem, and otherwise hands
 * the slot and callback to a format-specific loader. The splash, template, grid and native loaders
 * also get getProvider(), which supplies the view factory that createProvider builds. Because init
 * runs on every request, KsAdSDK.init and start are called again each time.
 */
package ad.vendor.kuaishou;

import android.app.Application;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

import java.util.Map;

import ad.manager.AdManager;
import app.ad.core.AppContext;
import app.ad.fullscreen.FullScreenAdHolder;
import app.ad.insert.InsertAdHolder;
import app.ad.core.base.NativeAdClickBinder;
import ad.listener.RewardAdHolder;
import app.ad.splash.SplashAdRenderer;
import app.ad.template.TemplateAdRenderer;
import app.view.nativead.factory.NativeViewFactory;
import ad.request.AdRequest;
import app.ad.base.BaseAdSdk;
import app.ads.sdk.vendor.kuaishou.format.fullscreen.KuaishouFullScreenLoader;
import app.ads.sdk.vendor.kuaishou.format.grid.KuaishouTemplateGridLoader;
import app.ads.sdk.vendor.kuaishou.format.insert.KuaishouInsertLoader;
import app.ads.sdk.vendor.kuaishou.format.reward.KuaishouRewardLoader;
import app.ads.sdk.vendor.kuaishou.format.splash.KuaishouSplashLoader;
import app.ads.sdk.vendor.kuaishou.format.template.KuaishouTemplateLoader;
import ad.vendor.kuaishou.loader.KuaishouNativeLoader;

public class KuaishouSdkProvider extends BaseAdSdk {

    @Override
    public void onAdError(Context context, AdRequest adSlot, SplashAdRenderer callback) {
        // logInitParams reads adSlot.adContentItem.adContent before checkContextNull runs, so
        // adSlot and its content must be non-null on entry.
        logInitParams(adSlot);
        //防止空指针
        if(checkContextNull(context, adSlot, callback)) return;
        // Splash ads go to the splash loader together with the view factory.
        new KuaishouSplashLoader().loadAds(adSlot, getProvider(), callback);
    }

    @Override
    public void onConfigLoad(Context context, AdRequest adSlot, FullScreenAdHolder callback) {
        logInitParams(adSlot);
        //防止空指针
        if(checkContextNull(context, adSlot, callback)) return;
        // The full-screen, insert and reward loaders get no view factory.
        new KuaishouFullScreenLoader().loadAds(adSlot, callback);
    }

    @Override
    public void onAdProgress(Context context, AdRequest adSlot, InsertAdHolder callback) {
        logInitParams(adSlot);
        //防止空指针
        if(checkContextNull(context, adSlot, callback)) return;
        new KuaishouInsertLoader().loadAds(adSlot, callback);
    }

    @Override
    public void onPoolConfig(Context context, AdRequest adSlot, RewardAdHolder callback) {
        logInitParams(adSlot);
        //防止空指针
        if(checkContextNull(context, adSlot, callback)) return;
        new KuaishouRewardLoader().loadAds(adSlot, callback);
    }

    @Override
    public void onAdCancel(Context context, AdRequest adSlot, TemplateAdRenderer callback) {
        logInitParams(adSlot);
        //防止空指针
        if(checkContextNull(context, adSlot, callback)) return;
        new KuaishouTemplateLoader().loadAds(adSlot, getProvider(), callback);
    }

    @Override
    public void onAdShow(Context context, AdRequest adSlot, NativeAdClickBinder callback) {
        logInitParams(adSlot);
        //防止空指针
        if(checkContextNull(context, adSlot, callback)) return;
        // onAdShow and onAdLoad both run the same native load.
        new KuaishouNativeLoader().loadNativeAds(adSlot, getProvider(), callback);
    }

    @Override
    public void onAdLoad(Context context, AdRequest adSlot, NativeAdClickBinder callback) {
        logInitParams(adSlot);
        //防止空指针
        if(checkContextNull(context, adSlot, callback)) return;
        new KuaishouNativeLoader().loadNativeAds(adSlot, getProvider(), callback);
    }

    @Override
    public void onAdFail(Context context, AdRequest adSlot, TemplateAdRenderer callback) {
        logInitParams(adSlot);
        //防止空指针
        if(checkContextNull(context, adSlot, callback)) return;
        // Uses the grid template loader; onAdCancel above uses the plain template loader with the
        // same callback type.
        new KuaishouTemplateGridLoader().loadAds(adSlot, getProvider(), callback);
    }

    @Override
    public NativeViewFactory createProvider() {
        return new KuaishouAdFactory();
    }

    @Override
    public void initSdk(Application application, Context context, String adAppId, Map<String, String> extra, boolean isDebug) {
        // The SDK gets AppContext.getApplication() rather than the application argument, so the
        // null that logInitParams passes still works; the custom controller applies the privacy
        // switches.
        KsAdSDK.init(AppContext.getApplication(), new SdkConfig.Builder()
                .appId(adAppId)
                .appName("示例书城")
                .showNotification(true)
                .customController(new KuaishouCustomController())
                .build()
        );
        // start is called after init has received its config.
        KsAdSDK.start();
    }

    private void logInitParams(AdRequest adSlot) {
        // The message is assembled but not passed anywhere.
        String message = "每次请求初始化SDK，AppKey: : " + adSlot.adContentItem.adContent.appKey
                + " 检测SDK是否需要初始化 配置: " + adSlot.adContentItem.adContent.isInitKS;
        // Runs SDK init with the slot's app key and extras and the platform debug flag; the
        // application and context arguments are null here.
        initSdk(null, null,
                adSlot.adContentItem.adContent.appKey,
                adSlot.adContentItem.adContent.extra,
                AdManager.getInstance().getPlatConfig().isDebugMode()
        );
    }
}
