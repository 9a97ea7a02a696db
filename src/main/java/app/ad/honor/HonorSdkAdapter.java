/*
 * Plugs the Honor ad SDK into the common ad base. Three load entry points, each guarded by
 * checkSdkInit, start the feed, reward and splash loaders, and createProvider supplies
 * HonorNativeProvider for the views. initSdk sets the SDK up only on Honor Magic OS devices, and
 * only then marks the adapter initialized.
 */
package app.ad.honor;

import android.app.Application;
import android.content.Context;
import android.location.Location;

import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.init.HnAdConfig;
import com.hihonor.adsdk.base.init.HnCustomController;

import java.util.Map;

import app.ad.core.AppContext;
import app.ad.core.base.NativeAdClickBinder;
import ad.listener.RewardAdHolder;
import app.ad.splash.SplashAdRenderer;
import app.view.nativead.factory.NativeViewFactory;
import ad.request.AdRequest;
import app.ad.base.BaseAdSdk;
import app.ad.sdk.platform.honor.feed.HonorFeedAdLoader;
import app.ad.sdk.platform.honor.load.reward.HonorRewardAdLoader;
import app.ad.splash2.SplashAdLoader;

public class HonorSdkAdapter extends BaseAdSdk {
    @Override
    public void onAdLoad(Context context, AdRequest slot, NativeAdClickBinder listener) {
        // Each entry point returns without loading when checkSdkInit, given the slot and the
        // listener, returns false.
        if (!checkSdkInit(slot, listener)) {
            return;
        }
        // Feed loads also get getProvider(), unlike the reward loader.
        new HonorFeedAdLoader().loadAd(context, slot, getProvider(), listener);
    }

    @Override
    public void onPoolConfig(Context activity, AdRequest slot, RewardAdHolder listener) {
        if (!checkSdkInit(slot, listener)) {
            return;
        }
        new HonorRewardAdLoader().loadAd(activity, slot, listener);
    }

    @Override
    public void onAdError(Context activity, AdRequest slot, SplashAdRenderer listener) {
        if (!checkSdkInit(slot, listener)) {
            return;
        }
        // Despite its name, this entry point starts a splash ad load with the view provider.
        new SplashAdLoader().loadAd(activity, slot, getProvider(), listener);
    }

    @Override
    public NativeViewFactory createProvider() {
        return new HonorNativeProvider();
    }

    @Override
    public void initSdk(Application application, Context context, String appId, Map<String, String> param, boolean isDebug) {
        // Off Honor Magic OS the method returns before setSdkInitialized, so the initialized flag
        // is not set here.
        if (!HonorUtil.isHonorMagicOs()) {
            return;
        }
        // The app key comes from getSecretKey on the param map; multi-process support is off.
        HnAdConfig adConfig = new HnAdConfig.Builder()
                .setAppId(appId)
                .setAppKey(getSecretKey(param))
                .setSupportMultiProcess(false) //Application是否需要是同时支持多进程处理
                .setWxOpenAppId("YOUR_WX_OPEN_APP_ID")
                .setCustomController(new HnCustomController() {       //用户传入的配置
                    @Override
                    public boolean alist() { //是否允许SDK主动使用OAID
                        return true;
                    }
                    @Override
                    public boolean isCanUsePhoneState() { //是否允许SDK主动使用手机硬件参数，如：imei
                        return true;
                    }
                    @Override
                    public String getDevImei() {
                        return null;
                    }
                    @Override
                    public String getDevOaid() { //获取设备标识oaid
                        return AppContext.getOaid();
                    }
                    @Override
                    public boolean isCanUseLocation() { //是否允许SDK主动使用地理位置信息
                        return false;
                    }
                    @Override
                    public Location getLocation() {
                        return null;
                    }
                    @Override
                    public boolean isCanUseAndroidId() { //是否允许SDK主动使用ANDROID_ID
                        return false;
                    }
                    @Override
                    public boolean isCanUseWifiState() { //是否允许SDK主动使用WIFI_STATE权限
                        return true;
                    }
                    @Override
                    public boolean isCanGetAllPackages() {
                        return false;
                    }
                    @Override
                    public boolean isCanUseWriteExternal() { //是否允许SDK主动使用SD卡存储权限
                        return false;
                    }
                    @Override
                    public boolean isCanUseWriteLogToDisk() { //是否允许Sdk输出debug级别log日志
                        return false;
                    }
                    @Override
                    public boolean isRecordTrackReq() {
                        return false;
                    }
                })
                .build();
        HnAds.get().init(context, adConfig);
        // Set only after HnAds init has returned; an exception thrown from init would leave the
        // flag unset.
        setSdkInitialized(true);
    }
}
