/*
 * Obtains a policy url from a verify endpoint and then runs a wrapped PolicyHandler. handle builds
 * a JSON body from the SDK config and SdkState.deviceInfo and posts it to verifyUrl. On success it
 * stores the response's "data" field as the config's policy url. Failures clear that url and
 * report to the VerifyCallback and the errorListener with code 50008. When a policy url is already
 * stored, the delegate runs at once and the request only refreshes the url; otherwise the delegate
 * runs only after a successful response.
 */
package com.adsdk.core;

import android.text.TextUtils;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.PtgSDKConfig;
import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.core.model.DeviceInfo;
import com.torvalia.adsdk.lib.utils.Logger;

import java.nio.charset.Charset;

import org.json.JSONObject;

public final class PolicyVerifier implements PolicyHandler {
    private final String verifyUrl;
    public final com.torvalia.adsdk.lib.interf.Error errorListener;
    private final PolicyHandler delegate;

    private PolicyVerifier(PolicyHandler delegate, String verifyUrl, com.torvalia.adsdk.lib.interf.Error errorListener) {
        this.delegate = delegate;
        this.verifyUrl = verifyUrl;
        this.errorListener = errorListener;
    }

    /**
     * Returns the JSON text of the request, or "" when the config is null or any step fails. A
     * failure is also reported to errorListener with code 50008.
     */
    private String buildRequestBody() {
        PtgSDKConfig config = PtgAdSdk.getConfig();
        if (config != null) {
            try {
                // The media id must be all digits after trimming. For "1024" the body gets "id" as
                // the number 1024. An empty id passes this check but fails in Long.valueOf, which
                // lands in the catch.
                if (TextUtils.isDigitsOnly(config.getMediaId().trim())) {
                    String keyToken = config.getKeyToken();
                    // An empty key token is raised as an exception so that the shared catch
                    // reports it and the method returns "".
                    if (TextUtils.isEmpty(keyToken)) {
                        Logger.e("keyToken is null");
                        throw new RuntimeException("keyToken is null");
                    }
                    DeviceInfo deviceInfo = SdkState.deviceInfo;
                    return new JSONObject()
                            .put("id", Long.valueOf(config.getMediaId()))
                            .put("token", keyToken)
                            .put("version", 2)
                            .put("sdkVersion", deviceInfo.getSdkVersionName())
                            .put("sdkVersionCode", deviceInfo.getSdkVersionCode())
                            .put("appVersion", deviceInfo.getAppVersionName())
                            .put("appVersionCode", deviceInfo.getAppVersionCode())
                            .put("did", deviceInfo.getAndroid_id())
                            .put("bs", deviceInfo.getDeviceType())
                            .put("ua", deviceInfo.getUserAgent())
                            .put("mac", deviceInfo.getMac())
                            .put("wdpi", deviceInfo.getWDpi())
                            .put("hdpi", deviceInfo.getHDpi())
                            .put("w", deviceInfo.getWidth())
                            .put("h", deviceInfo.getHeight())
                            .put("model", deviceInfo.getModel())
                            .put("os", 2)
                            .put("osv", SystemInfo.getOsVersion())
                            .put("t", System.currentTimeMillis())
                            .put("net", NetworkUtils.getNetworkType(PtgAdSdk.getContext()))
                            .put("mcc", deviceInfo.getMcc())
                            .put("oaid", deviceInfo.getOaid())
                            .put("gaid", deviceInfo.getGaid())
                            .put("imei", deviceInfo.getImei())
                            .put("support", config.isSupport())
                            .put("sig", deviceInfo.getSig())
                            .toString();
                } else {
                    throw new RuntimeException("请检查MediaID格式化是否正确");
                }
            } catch (Exception e) {
                errorListener.onError(new AdErrorImpl(50008,
                        "解析Policy Verify参数异常"));
            }
        }
        return "";
    }

    @Override
    public void handle(final VerifyCallback callback) {
        // An empty verify url is reported only to errorListener; the callback is not called and
        // nothing is posted.
        if (TextUtils.isEmpty(verifyUrl)) {
            if (errorListener != null) {
                errorListener.onError(new AdErrorImpl(50008, "verify url is empty"));
            }
        } else {
            String postBody = buildRequestBody();
            // An empty body means buildRequestBody failed, so the request is skipped and both
            // listeners hear of it.
            if (postBody.isEmpty()) {
                String errorMessage = "Policy 请求参数异常 ：" + postBody;
                if (errorListener != null) {
                    errorListener.onError(new AdErrorImpl(50008, errorMessage));
                }
                if (callback != null) {
                    callback.onError(errorMessage);
                }
            } else {
                String policyUrl = PtgAdSdk.getConfig().getPolicyUrl();
                final PolicyHandler savedDelegate;
                // With a cached policy url the delegate runs at once and the request only refreshes the url.
                if (!TextUtils.isEmpty(policyUrl) && null != delegate) {
                    savedDelegate = null;
                    delegate.handle(callback);
                } else {
                    savedDelegate = delegate;
                }
                HttpHelper.post(verifyUrl, postBody, new RequestCallback() {
                    @Override
                    public boolean beforeRequest(HttpRequest requestInfo) {
                        if (!TextUtils.isEmpty(requestInfo.body)) {
                            // Content-Length counts UTF-8 bytes, not characters, so a body with
                            // one two-byte character adds 2 to the length.
                            long contentLength = requestInfo.body.getBytes(Charset.forName("UTF-8")).length;
                            requestInfo.headers.put("Content-Length", String.valueOf(contentLength));
                        }
                        requestInfo.headers.put("Content-Type", "application/json");
                        return false;
                    }

                    @Override
                    public void onResult(HttpRequest requestInfo, int i, String result) {
                        // Only a status of 1 is read as success; any other value takes the failure
                        // path below.
                        if (i == 1) {
                            try {
                                // Despite its name, this local holds the fetched policy url and
                                // shadows the field. getString throws when "data" is missing,
                                // which takes the same path as an empty value.
                                String verifyUrl = new JSONObject(result).getString("data");
                                if (TextUtils.isEmpty(verifyUrl)) {
                                    throw new RuntimeException();
                                }
                                else {
                                    PtgAdSdk.getConfig().setPolicyUrl(verifyUrl);
                                    if (savedDelegate != null) {
                                        savedDelegate.handle(callback);
                                    }
                                }
                            } catch (Exception e) {
                                // Clearing the stored url means the next handle call waits for a
                                // fresh response before running the delegate.
                                PtgAdSdk.getConfig().setPolicyUrl("");
                                if (callback != null) {
                                    callback.onError("解析Policy Verify结果失败");
                                }
                                if (errorListener != null) {
                                    errorListener.onError(new AdErrorImpl(50008, "解析Policy Verify结果失败"));
                                }
                            }
                        } else {
                            PtgAdSdk.getConfig().setPolicyUrl("");
                            if (callback != null) {
                                callback.onError("Policy url 获取失败");
                            }
                            if (errorListener != null) {
                                errorListener.onError(new AdErrorImpl(50008, "Policy url 获取失败"));
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void verifyPolicy(VerifyCallback callback) {
        // Same as handle; both entry points share one path.
        handle(callback);
    }
}
