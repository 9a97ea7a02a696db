/*
 * Seeds a read-ad pool with a fixed configuration and four mock shake ads, then starts a load on
 * it, reaching ReadAdPoolManager's private members through reflection. The mock ads come from
 * AdResponseFactory and differ in source name, ecpm, load time, vector flag and shake control.
 */
package ad.response.impl;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.ad.manager.AdLoadHooks;
import app.ad.manager.AdLoadListener;
import ad.cache.pool.AbsPoolManager;
import ad.model.core.render.AdRenderable;
import app.ad.banner.support.ReadAdPoolManager;
import app.ad.config.bean.MultiSiteCfg;
import ad.manager.AdManager;

public class AdConfigInjector {

    /** 向阅读广告池注入固定配置和模拟广告，并通过反射触发加载（平台配置开关关闭时不执行） */
    public static void applyTestSettings() {
        // This check sits outside the try block, so an exception from AdManager or its platform
        // config propagates to the caller.
        if (!AdManager.getInstance().getPlatConfig().isDebugMode()) {
            return;
        }
        MultiSiteCfg configEntity = new MultiSiteCfg();
        configEntity.siteId = 5;
        configEntity.readDuration = 0;
        configEntity.conformCount = 2;
        configEntity.exposureCount = 0;
        configEntity.fsSwitch = 2;
        configEntity.isExposure = 1;
        configEntity.ecpm = 0;

        try {
            // Reflection writes configEntity into the private field m of the new pool; if the
            // field is absent the catch below ends the method before any ad is added.
            Field m = ReadAdPoolManager.class.getDeclaredField("m");
            m.setAccessible(true);

            AbsPoolManager adPoolManager = new ReadAdPoolManager();
            m.set(adPoolManager, configEntity);

            // Load times are offset from one clock reading by 1, 3, 4 and 5 ms, so the toutiao 54
            // ad is earliest and the baidu 34 ad latest.
            long timeMillis = System.currentTimeMillis();
            List collection = new ArrayList<>();
            ShakeNativeAd shakeNativeView3 = (ShakeNativeAd) new AdResponseFactory().createShakeAd("360api", 11000, false, (timeMillis + 3),
                    63, 100);
            collection.add(shakeNativeView3.setShakeControlled(false));

            ShakeNativeAd shakeNativeView1 = (ShakeNativeAd) new AdResponseFactory().createShakeAd("toutiao", 159, false, (timeMillis + 4),
                    63, 100);
            collection.add(shakeNativeView1.setShakeControlled(false));

            ShakeNativeAd shakeNativeView2 = (ShakeNativeAd) new AdResponseFactory().createShakeAd("toutiao", 54, false,
                    (timeMillis + 1), 63, 0);
            // Only this ad has sensitivity 0 and shake control on, so only it reports
            // isSupportCreative as true.
            collection.add(shakeNativeView2.setShakeControlled(true));

            // Only this ad is built with isVector true, so it alone returns true from isLoaded.
            ShakeNativeAd shakeNativeView4 = (ShakeNativeAd) new AdResponseFactory().createShakeAd("baidu", 34, true, (timeMillis + 5),
                    63, 100);
            collection.add(shakeNativeView4.setShakeControlled(false));
            adPoolManager.pool.addAll(collection);

            Method M1 = ReadAdPoolManager.class.getDeclaredMethod("M1", AdLoadListener.class, int.class);
            M1.setAccessible(true);
            // onStart and onFinish register and release the listener with AdLoadHooks; isReady
            // always reports false and the other callbacks do nothing.
            M1.invoke(adPoolManager, new AdLoadListener<AdRenderable>() {

                @Override
                public void onInit(Context context) {
                }

                @Override
                public void onStart() {
                    AdLoadHooks.onPreload(this);
                }

                @Override
                public boolean isReady() {
                    return false;
                }

                @Override
                public void onAdsLoaded(List<AdRenderable> adResponses) {
                }

                @Override
                public void onError(int code, String msg) {
                }

                @Override
                public void show(Context adContainer, boolean needRequest, boolean adActionExposured) {
                }

                @Override
                public void onFinish() {
                    AdLoadHooks.onRelease(this);
                }

                @Override
                public void onResume(Context context) {
                }

                @Override
                public void onClose() {
                }

            }, 15);
        } catch (Exception e) {
            // Any reflection failure, including an exception thrown inside M1 and wrapped by
            // invoke, is printed and swallowed, so the caller cannot tell whether the load
            // started.
            e.printStackTrace();
        }
    }
}
