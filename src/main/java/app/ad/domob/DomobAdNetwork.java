/*
 * Plugs the Domob SDK into the BaseAdSdk lifecycle. initSdk builds a permission config and starts
 * the SDK singleton, and createProvider supplies the renderer factory. Each of the three load
 * hooks creates a fresh loader per request. Native feed and splash loads pass a new
 * DomobAdFactory, so the ads they load are drawn by its renderers, while reward video loads take
 * no factory.
 */
package app.ad.domob;

import android.app.Application;
import android.content.Context;

import com.domob.sdk.common.config.DMConfig;
import com.domob.sdk.common.config.PermissionConfig;
import com.domob.sdk.platform.DMAdSdk;
import com.evveza.ad.partner.domob.feed.DoMobNativeFeed;

import java.util.Map;

import app.ad.core.AppContext;
import app.ad.core.base.NativeAdClickBinder;
import ad.listener.RewardAdHolder;
import app.ad.splash.SplashAdRenderer;
import app.view.nativead.factory.NativeViewFactory;
import ad.request.AdRequest;
import app.ad.base.BaseAdSdk;
import app.ad.provider.rewardvideo.RewardVideoLoader;
import app.ad.splash.domob.SplashAdLoader;

public class DomobAdNetwork extends BaseAdSdk {

    @Override
    public NativeViewFactory createProvider() {
        return new DomobAdFactory();
    }

    @Override
    public void initSdk(Application application, Context context, String appId, Map<String, String> config, boolean debug) {
        DMConfig dmConfig = new DMConfig();
        // Every capability check returns false, so the SDK is told not to use storage, location,
        // phone state, Android ID, the app list or OAID on its own.
        dmConfig.setPermission(new PermissionConfig() {

            @Override
            public boolean isCanUseStorage() {
                return false;
            }

            @Override
            public boolean isCanGetLocation() {
                return false;
            }

            @Override
            public boolean isCanGetPhoneState() {
                return false;
            }

            @Override
            public boolean isCanGetAndroidId() {
                return false;
            }

            @Override
            public boolean isCanGetAppList() {
                return false;
            }

            @Override
            public boolean isCanGetOAID() {
                return false;
            }

            // The OAID value comes from AppContext even though isCanGetOAID returns false.
            @Override
            public String getOAID() {
                return AppContext.getOaid();
            }

            @Override
            public String getImei() {
                return "";
            }

            @Override
            public String getAndroidId() {
                return "";
            }
        });
        // The permission config has to be complete before this call, since init receives it here.
        DMAdSdk.getInstance().init(context, dmConfig);
    }

    @Override
    public void onPoolConfig(Context context, AdRequest request, RewardAdHolder bidLoadedListener) {
        new RewardVideoLoader().load(context, request, bidLoadedListener);
    }

    @Override
    public void onAdLoad(Context context, AdRequest request, NativeAdClickBinder bidLoadedListener) {
        // createProvider builds a new factory on every call, and the factory has no fields, so
        // loads share no renderer state.
        new DoMobNativeFeed().loadFeed(context, request, createProvider(), bidLoadedListener);
    }

    @Override
    public void onAdError(Context context, AdRequest request, SplashAdRenderer bidLoadedListener) {
        new SplashAdLoader().loadAd(context, request, createProvider(), bidLoadedListener);
    }
}
