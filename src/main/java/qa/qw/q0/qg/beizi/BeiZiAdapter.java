/*
 * Connects the BeiZi SDK to the app's ad framework through the BaseAdSdk overrides, and posts each
 * piece of work to the UI thread before it runs. Feed loads go to BeiziFeedLoader and splash loads
 * go to SplashAdLoader. Both loaders receive the caller's callback together with getProvider().
 * createProvider() supplies a BeiZiRenderFactory as the view factory.
 */
package qa.qw.q0.qg.beizi;

import android.app.Application;
import android.content.Context;

import com.beizi.fusion.BeiZiCustomController;
import com.beizi.fusion.BeiZis;
import com.evveza.common.YYHandler;

import java.util.Map;

import app.ad.core.AppContext;
import app.ad.core.base.NativeAdClickBinder;
import app.ad.splash.SplashAdRenderer;
import ad.request.AdRequest;
import app.view.nativead.factory.NativeViewFactory;
import app.ad.base.BaseAdSdk;
import qa.qw.q0.qg.qb.feed.BeiziFeedLoader;
import qa.qw.q0.qg.qb.qe.splash.SplashAdLoader;

public class BeiZiAdapter extends BaseAdSdk {

    /**
     * A fresh loader is built for each request and is given the current render provider along with
     * the caller's splash renderer.
     */
    private void requestMixAd(Context context, AdRequest slot, SplashAdRenderer callback) {
        new SplashAdLoader().loadAd(context, slot, getProvider(), callback);
    }

    private void requestFeedAd(Context context, AdRequest slot, NativeAdClickBinder callback) {
        new BeiziFeedLoader().loadAd(context, slot, getProvider(), callback);
    }

    private void initSdk(String appId) {
        // The controller is how the SDK asks which device data it may collect. Phone state and
        // location are turned off, the OAID and GAID answers keep the SDK defaults, and the OAID
        // version is reported as 2.0.0.
        BeiZiCustomController beiZiCustomController = new BeiZiCustomController() {
            @Override
            public String getDevOaid() {
                return super.getDevOaid();
            }

            // 获取gaid的方法可选择进行重写，true表示sdk内可进行gaid的采集，false表示不可采集gaid
            @Override
            public boolean isCanUseGaid() {
                return super.isCanUseGaid();
            }

            // 获取oaid的方法可选择进行重写，true表示sdk内可进行oaid的采集，false表示不可采集oaid
            @Override
            public boolean isCanUseOaid() {
                return super.isCanUseOaid();
            }

            // setIsCanUsePhoneState，用于关闭imei获取权限，若开启，将获取用户的AndroidID及IMEI信息；true为可以获取该信息，false为不可获取；
            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }

            // setIsCanUseLocation，若关闭位置信息权限，则不会获取到用户的位置信息
            @Override
            public boolean isCanUseLocation() {
                return false;
            }

            // setOaidVersion，若需要传递当前获取的是2.0版本的oaid，传入"2.0.0"
            @Override
            public String getOaidVersion() {
                return "2.0.0";
            }
        };

        // Uses the app-wide context and the app's debug flag, not the context or isDebug value
        // passed to the public initSdk.
        BeiZis.init(AppContext.getContext(), appId, beiZiCustomController, null, AppContext.isDebug());
    }

    @Override
    public void onAdLoad(Context context, AdRequest slot, NativeAdClickBinder callback) {
        // A true result from checkContextNull stops the load before anything is posted to the UI
        // thread.
        if (checkContextNull(context, slot, callback)) return;
        YYHandler.getInstance().runOnUi(() -> requestFeedAd(context, slot, callback));
    }

    @Override
    public void onAdError(Context context, AdRequest slot, SplashAdRenderer callback) {
        // This override starts a splash load through requestMixAd, after the same null check that
        // the feed path uses.
        if (checkContextNull(context, slot, callback)) return;
        YYHandler.getInstance().runOnUi(() -> requestMixAd(context, slot, callback));
    }

    @Override
    public NativeViewFactory createProvider() {
        return new BeiZiRenderFactory();
    }

    @Override
    public void initSdk(Application ctx, Context context, String appId, Map<String, String> config, boolean isDebug) {
        // Only appId is passed on; the Application, context, config map and isDebug arguments are
        // not used, and initialisation runs on the UI thread.
        YYHandler.getInstance().runOnUi(() -> initSdk(appId));
    }
}
