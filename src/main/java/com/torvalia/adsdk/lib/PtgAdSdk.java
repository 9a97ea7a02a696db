package com.torvalia.adsdk.lib;

import android.content.Context;
import android.text.TextUtils;

import com.adsdk.core.AdProvider;
import com.adsdk.core.AdSession;
import com.adsdk.core.SdkInitializer;
import com.adsdk.core.SdkState;
import com.torvalia.adsdk.lib.core.model.DeviceInfo;
import com.torvalia.adsdk.lib.interf.PtgCustomController;
import com.torvalia.adsdk.lib.provider.PtgAdNative;

/**
 * Entry of the PTG SDK: init once with the host's settings, then load ads through get().
 */
public class PtgAdSdk {

    public static volatile PtgSDKConfig config;
    public static volatile PtgAdNative globalProvider;
    private static volatile Context context;

    public interface Callback {
        void success();

        void fail(int code, String message);
    }

    public static void init(Context context, PtgSDKConfig config) {
        init(context, config, null);
    }

    public static void init(Context context, PtgSDKConfig config, Callback callback) {
        if (context == null || config == null) {
            if (callback != null) {
                callback.fail(100, "context or config is null");
            }
            return;
        }
        PtgAdSdk.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        PtgAdSdk.config = config;
        SdkInitializer.initSdkDeferred(PtgAdSdk.context, config, new PtgAdNative[0], callback, true);
    }

    /**
     * The SDK's ad loader; before init it is one whose loads all fail.
     */
    public static PtgAdNative get() {
        PtgAdNative provider = globalProvider;
        if (provider == null) {
            synchronized (PtgAdSdk.class) {
                if (globalProvider == null) {
                    globalProvider = new AdProvider(new AdSession());
                }
                provider = globalProvider;
            }
        }
        return provider;
    }

    public static PtgSDKConfig getConfig() {
        return config;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Puts the host's own device values (see PtgCustomController) into the device info the SDK
     * reports, where the host keeps the SDK from reading them itself.
     */
    public static void mergeCustomController() {
        PtgSDKConfig sdkConfig = config;
        DeviceInfo deviceInfo = SdkState.deviceInfo;
        if (sdkConfig == null || deviceInfo == null || sdkConfig.getCustomController() == null) {
            return;
        }
        PtgCustomController controller = sdkConfig.getCustomController();
        if (!controller.isAllowSDKObtainOaId() && !TextUtils.isEmpty(controller.getMediaDeviceOaId())) {
            deviceInfo.setOaid(controller.getMediaDeviceOaId());
        }
        if (!controller.isAllowSDKObtainAndroidId() && !TextUtils.isEmpty(controller.getMediaAndroidId())) {
            deviceInfo.setAndroid_id(controller.getMediaAndroidId());
        }
        if (!controller.isAllowSDKObtainPhoneInfo() && !TextUtils.isEmpty(controller.getMediaDeviceImei())) {
            deviceInfo.setImei(controller.getMediaDeviceImei());
        }
        if (!controller.isAllowSDKObtainMacAddress() && !TextUtils.isEmpty(controller.getMediaMacAddress())) {
            deviceInfo.setMac(controller.getMediaMacAddress());
        }
    }
}
