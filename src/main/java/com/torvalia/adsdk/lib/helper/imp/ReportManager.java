package com.torvalia.adsdk.lib.helper.imp;

import android.content.Context;
import android.text.TextUtils;

import com.adsdk.core.AdEventInfo;
import com.adsdk.core.HttpHelper;
import com.adsdk.core.HttpRequest;
import com.adsdk.core.MacroKeys;
import com.adsdk.core.PrivacyManager;
import com.adsdk.core.ReportParams;
import com.adsdk.core.RequestCallback;
import com.adsdk.core.SdkState;
import com.adsdk.core.TextCodec;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.PtgSDKConfig;
import com.torvalia.adsdk.lib.core.model.DeviceInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.helper.interfaces.ReportInterface;
import com.torvalia.adsdk.lib.utils.Logger;

import org.json.JSONObject;

import java.util.Collection;

/**
 * The SDK's own reports. Ad reports go to the tracking URLs of the ad, with their macros filled;
 * SDK reports go to {server}/ptg/report when an ad server is set.
 */
public class ReportManager implements ReportInterface {

    private static final RequestCallback LOG_RESULT = new RequestCallback() {
        @Override
        public boolean beforeRequest(HttpRequest request) {
            return false;
        }

        @Override
        public void onResult(HttpRequest request, int code, String result) {
            if (code != 1) {
                Logger.e("report failed: " + request.url + " " + result);
            }
        }
    };

    @Override
    public void mDit(Context context, long initTime) {
        sendToServer(new JSONObject(), "init", String.valueOf(initTime));
    }

    @Override
    public void aTi(AdEventInfo event, AdSlot slot) {
        if (event != null && event.ad != null) {
            mAt(event.ad.getImpTrackers(), "imp", paramsOf(event), null);
        }
    }

    @Override
    public void aTc(AdEventInfo event, AdSlot slot) {
        if (event != null && event.ad != null) {
            mAt(event.ad.getClickTrackers(), "click", paramsOf(event), null);
        }
    }

    @Override
    public void mAt(Collection<String> urls, String scene, ReportParams params, String tag) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                HttpHelper.get(fillMacros(url, params), LOG_RESULT);
            }
        }
    }

    @Override
    public void dMat(String message) {
        sendToServer(new JSONObject(), "message", message);
    }

    private static ReportParams paramsOf(AdEventInfo event) {
        ReportParams params = new ReportParams(SdkState.deviceInfo);
        params.adId = event.ad.getId();
        params.requestId = event.requestId;
        params.slotId = event.slotId;
        params.price = event.ecpm;
        return params;
    }

    /**
     * Puts the report's values into the macros of a URL; device ids only while the SDK may send
     * them.
     */
    public static String fillMacros(String url, ReportParams params) {
        String result = url.replace(MacroKeys.TIMESTAMP, String.valueOf(System.currentTimeMillis()))
                .replace(MacroKeys.OS, "2")
                .replace(MacroKeys.SDK_VERSION, PtgSDKConfig.SDK_VERSION_CODE);
        if (params == null) {
            return result;
        }
        result = result.replace(MacroKeys.REQUEST_ID, TextCodec.encode(params.requestId))
                .replace(MacroKeys.SLOT_ID, TextCodec.encode(params.slotId))
                .replace(MacroKeys.AD_ID, TextCodec.encode(params.adId))
                .replace(MacroKeys.PRICE, String.valueOf(params.price));
        DeviceInfo device = params.deviceInfo;
        if (device != null && PrivacyManager.isEnabled()) {
            result = result.replace(MacroKeys.ANDROID_ID, TextCodec.encode(device.getAndroid_id()))
                    .replace(MacroKeys.OAID, TextCodec.encode(device.getOaid()))
                    .replace(MacroKeys.IMEI, TextCodec.encode(device.getImei()))
                    .replace(MacroKeys.MAC, TextCodec.encode(device.getMac()));
        }
        return result;
    }

    private static void sendToServer(JSONObject body, String type, String value) {
        PtgSDKConfig config = PtgAdSdk.getConfig();
        String server = config != null ? config.getServerUrl() : null;
        if (TextUtils.isEmpty(server)) {
            Logger.d("ReportManager", type + ": " + value);
            return;
        }
        try {
            body.put("media_id", config.getMediaId()).put("type", type).put("value", value);
        } catch (Exception e) {
            return;
        }
        HttpHelper.post(server + "/ptg/report", body.toString(), LOG_RESULT);
    }
}
