package com.galtedor.adsdk.ext.csj;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.ext.model.AdRequestConfig;
import com.galtedor.adsdk.ext.util.LogUtil;

import java.util.Map;

/**
 * Keeps the CSJ SDK set up for the ext loaders: configure() records the CSJ app id of the request,
 * init() starts the SDK once per app id.
 */
public final class AdSdkManager {

    private static final AdSdkManager INSTANCE = new AdSdkManager();

    private String appId;
    private String initializedAppId;
    private volatile boolean started;

    private AdSdkManager() {
    }

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    /** Takes the CSJ app id of the request, else the Galtedor app id. */
    public synchronized void configure(Context context, AdRequestConfig config) {
        String id = config == null ? null : config.getAppId();
        if (TextUtils.isEmpty(id)) {
            id = GaltedorSDK.getInstance().getAppId();
        }
        this.appId = id;
    }

    /** Initialises and starts CSJ when the configured app id is new; later calls do nothing. */
    public synchronized void init(Context context) {
        String id = appId == null ? "" : appId;
        if (id.equals(initializedAppId)) {
            return;
        }
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(id)
                .allowShowNotify(true)
                .supportMultiProcess(false)
                .build();
        TTAdSdk.init(context, config);
        initializedAppId = id;
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                started = true;
                LogUtil.info("adsdk_NAI", "csj start success");
            }

            @Override
            public void fail(int code, String message) {
                started = false;
                LogUtil.warn("adsdk_NAI", "csj start fail " + code + " " + message);
            }
        });
    }

    public boolean isStarted() {
        return started;
    }

    public TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    /** Sets CSJ up for a Galtedor placement (its id is the CSJ code id) and makes the loader. */
    public TTAdNative createAdNative(Context context, String placeId) {
        AdRequestConfig config = new AdRequestConfig();
        config.setAppId(GaltedorSDK.getInstance().getAppId());
        config.setCodeId(placeId);
        Context app = GaltedorSDK.getInstance().getContext(context);
        configure(app, config);
        init(app);
        return getAdManager().createAdNative(context);
    }

    /** The price in a CSJ ad's media extras, 0 when there is none. */
    public static int price(Map<String, Object> mediaExtra) {
        Object price = mediaExtra == null ? null : mediaExtra.get("price");
        return price instanceof Number ? ((Number) price).intValue() : 0;
    }
}
