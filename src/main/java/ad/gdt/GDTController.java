/*
 * Adapts the GDT SDK to the app's BaseAdSdk contract. initSdk configures and starts the SDK. Each
 * request hook checks its arguments with checkContextNull, then hands them to a newly created
 * loader chosen by listener type, and native layouts receive the GDTAdFactory from createProvider
 * through getProvider. The class also shows the SDK's open-or-install dialog on exit with
 * analytics tracking, and re-shows a floating splash ad by zooming it out; splashView keeps the
 * last zoomed view between calls.
 */
package ad.gdt;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.evveza.common.util.YYViewUtil;

import java.util.HashMap;
import java.util.Map;

import app.ad.core.AppContext;
import app.view.nativead.factory.NativeViewFactory;
import ad.request.AdRequest;
import app.ad.fullscreen.FullScreenAdHolder;
import app.ad.insert.InsertAdHolder;
import app.ad.core.base.NativeAdClickBinder;
import ad.listener.RewardAdHolder;
import app.ad.splash.SplashAdRenderer;
import app.ad.template.TemplateAdRenderer;
import app.ad.base.BaseAdSdk;
import ads.gdt.banner.BannerAdLoader;
import ads.gdt.nativeexpress.NativeExpressAdLoader;
import ads.gdt.immersive.ImmersiveAdLoader;
import ad.gdt.interstitial.FeedLoader;
import ad.gdt.rewardvideo.BannerLoader;
import ad.gdt.splash.RewardLoader;
import app.ad.nativead.GdtNativeAdLoader;
import app.ad.floating.SplashZoomManager;
import ad.local.store.AdLocalStore;

public class GDTController extends BaseAdSdk {
    public final String controllerName = "GDTController";

    /**
     * Last view returned by zoomOutSplash, kept so the next showSplashAd can detach it from its
     * parent before adding a new one.
     */
    private ViewGroup splashView;

    public void setUserExtraData() {
        // A fresh one-entry map is built on every call, holding only the open id from AppContext
        // under the key wxopenid.
        Map<String, String> extraData = new HashMap<>();
        extraData.put("wxopenid", AppContext.getWxOpenId());
        GlobalSetting.setExtraUserData(extraData);
    }

    public void showExitAppDialog(final boolean isBackPress, final AdDialogListener onAdDialogInterface) {
        // One map tags all three tracked events (shown, status 1, any other status) with type 2
        // and cp guangdiantong.
        final HashMap<String, String> extra2 = new HashMap<>();
        extra2.put("type", "2");
        extra2.put("cp", "guangdiantong");
        // The status callback tracks 30-3-2 for status 1 and 30-3-3 for any other value, then
        // confirms to the listener only when the dialog came from a back press.
        int showResult = GDTAdSdk.getGDTAdManger().showOpenOrInstallAppDialog(status -> {
            if (status == 1) {
                AppContext.trackEvent("30-3-2", "click", 0, "", extra2);
            } else {
                AppContext.trackEvent("30-3-3", "click", 0, "", extra2);
            }

            // The listener is used only when isBackPress is true, so callers may pass null
            // otherwise.
            if (isBackPress) {
                onAdDialogInterface.onDialogConfirmed();
            }
        });

        // A return of 0 ends a back-press flow at once with onDialogIgnored; 1 stores the check
        // date and tracks the show event; any other value adds nothing beyond the registered
        // callback.
        if (showResult == 0) {
            if (isBackPress) {
                onAdDialogInterface.onDialogIgnored();
            }
        } else if (showResult == 1) {
            AdLocalStore.saveAppExitGdtCheckDate();
            AppContext.trackEvent("30-3-1", "show", 0, "", extra2);
        }
    }


    /**
     * Like every request hook below, this returns early when checkContextNull reports true, before
     * any loader exists; a new loader is built per call, so no loader carries state between
     * requests.
     */
    @Override
    public void onAdLoad(Context context, AdRequest adRequest, NativeAdClickBinder requestListener) {
        if( checkContextNull(context, adRequest , requestListener )) {
            return;
        }

        new GdtNativeAdLoader().loadAd(context, adRequest, getProvider(), requestListener);
    }

    /**
     * onAdShow, onAdClose, onAdClick and onAdVideoEnd run the same native load as onAdLoad, using
     * the factory from getProvider.
     */
    @Override
    public void onAdShow(Context context, AdRequest adRequest, NativeAdClickBinder requestListener) {
        if( checkContextNull(context, adRequest , requestListener )) {
            return;
        }

        new GdtNativeAdLoader().loadAd(context, adRequest, getProvider(), requestListener);
    }

    /**
     * Full-screen holders go to ImmersiveAdLoader, which is not given the provider.
     */
    @Override
    public void onConfigLoad(Context activity, AdRequest adRequest, FullScreenAdHolder interactionExpressListener) {
        if( checkContextNull(activity, adRequest , interactionExpressListener )) {
            return;
        }

        new ImmersiveAdLoader().load(activity, adRequest, interactionExpressListener);
    }

    /**
     * Reward holders are served by BannerLoader.
     */
    @Override
    public void onPoolConfig(Context activity, AdRequest adRequest, RewardAdHolder rewardAdHolder) {
        if( checkContextNull(activity, adRequest , rewardAdHolder )) {
            return;
        }

        new BannerLoader().load(activity, adRequest, rewardAdHolder);
    }

    @Override
    public void onAdClose(Context activity, AdRequest adRequest, NativeAdClickBinder requestListener) {
        if( checkContextNull(activity, adRequest , requestListener )) {
            return;
        }

        new GdtNativeAdLoader().loadAd(activity, adRequest, getProvider(), requestListener);
    }

    @Override
    public void onAdClick(Context activity, AdRequest adRequest, NativeAdClickBinder requestListener) {
        if( checkContextNull(activity, adRequest , requestListener )) {
            return;
        }

        new GdtNativeAdLoader().loadAd(activity, adRequest, getProvider(), requestListener);
    }

    /**
     * Template renderers go to BannerAdLoader here, but to NativeExpressAdLoader with the provider
     * in onAdCancel.
     */
    @Override
    public void onAdTimeout(Context activity, AdRequest adRequest, TemplateAdRenderer templateAdHolder) {
        if( checkContextNull(activity, adRequest , templateAdHolder )) {
            return;
        }

        new BannerAdLoader().load(activity, adRequest, templateAdHolder);
    }

    @Override
    public void onAdVideoEnd(Context activity, AdRequest adRequest, NativeAdClickBinder requestListener) {
        if( checkContextNull(activity, adRequest , requestListener )) {
            return;
        }

        new GdtNativeAdLoader().loadAd(activity, adRequest, getProvider(), requestListener);
    }

    /**
     * Insert holders are served by FeedLoader.
     */
    @Override
    public void onAdProgress(Context activity, AdRequest adRequest, InsertAdHolder insertAdHolder) {
        if( checkContextNull(activity, adRequest , insertAdHolder )) {
            return;
        }

        new FeedLoader().load(activity, adRequest, insertAdHolder);
    }

    /**
     * Splash renderers are loaded by RewardLoader, which also receives the provider.
     */
    @Override
    public void onAdError(Context context, AdRequest adRequest, SplashAdRenderer callback) {
        if( checkContextNull(context, adRequest , callback )) {
            return;
        }

        new RewardLoader().load(context, adRequest, getProvider(), callback);
    }

    @Override
    public void onAdCancel(Context context, AdRequest adRequest, TemplateAdRenderer adHolder) {
        if( checkContextNull(context, adRequest , adHolder )) {
            return;
        }

        new NativeExpressAdLoader().load(context, adRequest, getProvider(), adHolder);
    }

    @Override
    public void initSdk(Application application, Context context, String appId, Map<String, String> optionMap, boolean isDebug) {
        // Multi-process mode, the declined mac_address read and the disabled install-status
        // collection are all set before initWithoutStart and start are called.
        MultiProcessFlag.setMultiProcess(true);

        Map<String, Boolean> readPrivacyFlag = new HashMap<>();
        readPrivacyFlag.put("mac_address", false);
        GlobalSetting.setAgreeReadPrivacyInfo(readPrivacyFlag);
        GlobalSetting.setEnableCollectAppInstallStatus(false);

        // Initialisation and start are separate steps; start reports success or failure through
        // the listener passed to it.
        GDTAdSdk.initWithoutStart(context, appId);

        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
                if (isDebug) {

                }
            }

            @Override
            public void onStartFailed(Exception e) {
                if (isDebug) {
                    String msg = "onStartFailed: " + e.toString();
                }
            }
        });
    }

    @Override
    public NativeViewFactory createProvider() {
        // A new GDTAdFactory is created on each call.
        return new GDTAdFactory();
    }


    public void showSplashAd(Activity activity) {
        // Acts only while the zoom manager's floating flag is set; clearing it first turns repeat
        // calls into no-ops until the flag is set again.
        if(SplashZoomManager.getInstance().floating) {
            SplashZoomManager.getInstance().floating = false;

            // The previous zoomed view is detached first, so this controller keeps at most one of
            // them attached.
            if (splashView != null) {
                YYViewUtil.removeFromParent(splashView);
                splashView = null;
            }

            SplashZoomManager zoomManager = SplashZoomManager.getInstance();
            final SplashAD splashAd = zoomManager.getSplashAd();

            // The splash is zoomed out over the window's decor view and content area; when the
            // zoom ends, the captured SplashAD is told its zoom-out animation finished.
            splashView = zoomManager.zoomOutSplash(
                    (ViewGroup) activity.getWindow().getDecorView(),
                    (ViewGroup) activity.findViewById(android.R.id.content),
                    new SplashZoomManager.ZoomCallback() {
                        @Override
                        public void onZoomStart(int progress) {

                        }

                        @Override
                        public void onZoomEnd() {
                            splashAd.zoomOutAnimationFinish();
                        }
                    });

        }
    }
}
