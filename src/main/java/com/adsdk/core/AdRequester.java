package com.adsdk.core;

import android.text.TextUtils;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.PtgSDKConfig;
import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.core.model.DeviceInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.Callback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the ad server for ads of a slot: POST {server}/ptg/ad with the media, the slot, the ad
 * format and the device, and gives the answer's text (or the error) to the callback on an IO
 * thread.
 */
public final class AdRequester {

    public static final int FORMAT_SPLASH = 1;
    public static final int FORMAT_INTERSTITIAL = 2;
    public static final int FORMAT_NATIVE = 3;
    public static final int FORMAT_FEED = 4;
    public static final int FORMAT_REWARD = 100;

    private AdRequester() {
    }

    /**
     * The request body for a slot; the slot's accepted size, or the screen when it has none.
     */
    public static JSONObject buildBody(PtgSDKConfig config, AdSlot slot, int adFormat, DeviceInfo device) throws JSONException {
        JSONObject body = new JSONObject()
                .put("media_id", config.getMediaId())
                .put("token", config.getKeyToken())
                .put("sdk_version", config.getSdkVersionCode())
                .put("slot_id", slot.getPtgSlotId())
                .put("ad_type", adFormat)
                .put("count", 1)
                .put("w", slot.getExpressWidth() > 0 ? (int) slot.getExpressWidth() : device != null ? device.getWidth() : 0)
                .put("h", slot.getExpressHeight() > 0 ? (int) slot.getExpressHeight() : device != null ? device.getHeight() : 0)
                .put("self_render", slot.isSelfRender())
                .put("t", System.currentTimeMillis());
        if (device != null) {
            JSONObject dev = new JSONObject()
                    .put("os", 2)
                    .put("osv", SystemInfo.getOsVersion())
                    .put("model", device.getModel())
                    .put("ua", device.getUserAgent())
                    .put("net", NetworkUtils.getNetworkType(PtgAdSdk.getContext()));
            if (PrivacyManager.isEnabled()) {
                dev.put("oaid", device.getOaid())
                        .put("did", device.getAndroid_id())
                        .put("imei", device.getImei());
            }
            body.put("device", dev);
        }
        return body;
    }

    public static void load(AdSlot slot, int adFormat, final Callback<String> callback) {
        PtgSDKConfig config = PtgAdSdk.getConfig();
        if (config == null) {
            callback.onError(new AdErrorImpl(40001, "PtgAdSdk is not initialized"));
            return;
        }
        String server = config.getServerUrl();
        if (TextUtils.isEmpty(server)) {
            callback.onError(new AdErrorImpl(40002, "no ad server set (" + PtgSDKConfig.SERVER_PROPERTY + ")"));
            return;
        }
        if (slot == null || TextUtils.isEmpty(slot.getPtgSlotId())) {
            callback.onError(new AdErrorImpl(40003, "slot id is empty"));
            return;
        }
        String body;
        try {
            body = buildBody(config, slot, adFormat, SdkState.deviceInfo).toString();
        } catch (JSONException e) {
            callback.onError(new AdErrorImpl(40004, "request body: " + e.getMessage()));
            return;
        }
        HttpHelper.post(server + "/ptg/ad", body, new RequestCallback() {
            @Override
            public boolean beforeRequest(HttpRequest request) {
                request.headers.put("Content-Type", "application/json");
                return false;
            }

            @Override
            public void onResult(HttpRequest request, int code, String result) {
                if (code == 1) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(new AdErrorImpl(40005, "ad request failed: " + result));
                }
            }
        });
    }
}
