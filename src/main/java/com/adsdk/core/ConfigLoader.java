package com.adsdk.core;

import android.text.TextUtils;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.PtgSDKConfig;
import com.torvalia.adsdk.lib.core.model.AdErrorImpl;

import org.json.JSONException;

/**
 * Loads the media's SDK configuration from the ad server (GET {server}/ptg/config?media_id=...),
 * keeps it in the start-up request and reports the result.
 */
public class ConfigLoader {

    private final SdkRequest request;
    private final VerifyCallback callback;

    public ConfigLoader(SdkRequest request, VerifyCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    public void load() {
        PtgSDKConfig config = PtgAdSdk.getConfig();
        String server = config != null ? config.getServerUrl() : null;
        if (TextUtils.isEmpty(server)) {
            fail("no ad server set (" + PtgSDKConfig.SERVER_PROPERTY + ")");
            return;
        }
        String url = server + "/ptg/config?media_id=" + TextCodec.encode(config.getMediaId());
        HttpHelper.get(url, new RequestCallback() {
            @Override
            public boolean beforeRequest(HttpRequest httpRequest) {
                httpRequest.headers.put("Accept", "application/json");
                return false;
            }

            @Override
            public void onResult(HttpRequest httpRequest, int code, String result) {
                if (code != 1) {
                    fail("config request failed: " + result);
                    return;
                }
                try {
                    SdkInfo info = SdkInfo.parse(result);
                    request.customController = info.controller;
                    request.setSlotGroups(info.slotGroups);
                    if (callback != null) {
                        callback.onSuccess(info, info.controller);
                    }
                    if (request.dispatcher != null) {
                        request.dispatcher.dispatchReady();
                    }
                } catch (JSONException e) {
                    fail("config parse failed: " + e.getMessage());
                }
            }
        });
    }

    private void fail(String message) {
        if (request.dispatcher != null) {
            request.dispatcher.dispatchError(new AdErrorImpl(40001, message));
        }
        if (callback != null) {
            callback.onError(message);
        }
    }
}
