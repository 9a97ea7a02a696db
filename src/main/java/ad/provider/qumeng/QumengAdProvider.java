/*
 * Connects the Qumeng SDK to the app's ad framework. Each of the four load hooks first runs
 * checkContextNull on its inputs, then starts a fresh loader for native, QTT reward,
 * RewardAdLoader or splash requests. createProvider supplies QumengAdFactory for rendering, and
 * initSdk registers the SDK with a control object that decides which device identifiers it may
 * read.
 */
package ad.provider.qumeng;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.QMConfig;
import com.qumeng.advlib.core.QMCustomControl;
import com.evveza.common.util.Util;

import java.util.Map;

import app.ad.core.AppContext;
import app.ad.insert.InsertAdHolder;
import app.ad.core.base.NativeAdClickBinder;
import ad.listener.RewardAdHolder;
import app.ad.splash.SplashAdRenderer;
import ad.request.AdRequest;
import app.view.nativead.factory.NativeViewFactory;
import app.ad.base.BaseAdSdk;
import app.ad.interaction.RewardAdLoader;
import app.ad.qtt.reward.QttRewardLoader;
import app.ad.qtt.splash.QttSplashLoader;
import app.ad.nativead2.NativeAdLoader;

public class QumengAdProvider extends BaseAdSdk {
    @Override
    public void onAdLoad(Context context, AdRequest builder, NativeAdClickBinder listener) {
        // A true result from checkContextNull stops the request here, before any loader is built;
        // the same guard opens every load hook.
        if (checkContextNull(context, builder, listener)) {
            return;
        }
        NativeAdLoader loader = new NativeAdLoader();
        // The native and splash loaders also receive getProvider(), while the QTT reward loader
        // gets only the request and the holder.
        loader.loadAd(builder, getProvider(), listener);
    }

    @Override
    public void onPoolConfig(Context context, AdRequest builder, RewardAdHolder listener) {
        if (checkContextNull(context, builder, listener)) {
            return;
        }
        QttRewardLoader loader = new QttRewardLoader();
        loader.loadAd(builder, listener);
    }

    @Override
    public void onAdProgress(Context context, AdRequest builder, InsertAdHolder listener) {
        if (checkContextNull(context, builder, listener)) {
            return;
        }
        // The InsertAdHolder goes to RewardAdLoader.loadRewardAd, the only loader call here that
        // also takes the context.
        RewardAdLoader loader = new RewardAdLoader();
        loader.loadRewardAd(context, builder, listener);
    }

    @Override
    public void onAdError(Context context, AdRequest builder, SplashAdRenderer listener) {
        if (checkContextNull(context, builder, listener)) {
            return;
        }
        QttSplashLoader loader = new QttSplashLoader();
        loader.loadAd(builder, getProvider(), listener);
    }

    @Override
    public NativeViewFactory createProvider() {
        // A new factory is created on each call.
        return new QumengAdFactory();
    }

    @Override
    public void initSdk(Application application, Context context, String appKey, Map<String, String> extra, boolean debug) {
        // Builds QMConfig with an anonymous QMCustomControl whose answers gate device data: phone
        // state, Android ID and the app list are refused, while OAID is allowed.
        AiClkAdManager.getInstance().init(
                new QMConfig.Builder().customControl(new QMCustomControl() {
                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }

                    @Override
                    public String getAndroidId() {
                        return Util.Device.getAndroidID();
                    }

                    @Override
                    public boolean isCanUseAppList() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseOaid() {
                        return true;
                    }

                    @Override
                    public String getOaid() {
                        // TextUtils.isEmpty treats null and "" alike, so either case yields the
                        // fixed constant string; otherwise AppContext.getOaid() is read a second
                        // time and that value is returned.
                        return TextUtils.isEmpty(AppContext.getOaid()) ? "00000000-0000-0000-0000-000000000000" : AppContext.getOaid();
                    }
                }).build(context)
        );
    }
}
