/*
 * Static helpers that build a parameter map, sign the endpoint URL with UrlSigner and pass the
 * signed URL, the same map and a response type to ApiRequester, which delivers the parsed body to
 * the caller's NewApiListener. Device and session values such as IP, read time, brand, model,
 * install timestamp and active tags are read from AppContext, YYNet and Build at call time. The
 * class itself keeps no state. The params map is given to UrlSigner.sign and then sent, so every
 * parameter is put before signing. Video completion runs from reportVideoReward into
 * notifyVideoFinished, which records analytics events and posts the notification, and
 * reportVideoReward turns the outcome into a ResultInfo event on the EventBus.
 */
package com.evveza.ad.api;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.evveza.common.YYUtils;
import com.evveza.common.http.base.NewApiListener;
import com.evveza.common.http.base.NewApiResponse;
import com.evveza.common.json.YYType;
import com.evveza.common.net.YYNet;
import com.evveza.common.toast.YYToast;
import com.evveza.common.util.Util;
import com.evveza.common.util.YYAppUtil;

import java.util.HashMap;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import app.ad.core.AppContext;
import ad.config.AdConfigResponse;
import app.ad.model.ResultInfo;
import app.base.ad.model.bean.AdBeanResponse;
import app.reward.model.CoinReward;
import app.reward.model.ExtraData;
import app.reward.model.TypeInfo;
import app.ad.strategy.AdStrategyConfig;
import app.ad.strategy.TimeSlotConfig;
import app.net.request.ApiRequester;
import ad.local.store.AdLocalStore;
import ad.manager.AdManager;
import app.ad.config.bean.OverlayPopCfg;
import app.net.sign.UrlSigner;

public class AdApi {

    /**
     * Records a click event for the ad type carried in the extra JSON, for example an extra whose
     * type is 3 records event "41-1-3". It does nothing when extra is empty, parses to null or has
     * type 0. Parse errors are not caught here; notifyVideoFinished wraps the call so the
     * notification still goes out.
     */
    private static void reportClick(String extra) {
        if (TextUtils.isEmpty(extra)) {
            return;
        }

        TypeInfo typeInfo = Util.Gson.fromJson(extra, TypeInfo.class);
        if (typeInfo == null) {
            return;
        }

        if (typeInfo.type == 0) {
            return;
        }

        AppContext.recordEvent("41-1-" + typeInfo.type, "click");
    }

    public static void fetchPopConfig(String requestKey, NewApiListener<OverlayPopCfg> listener) {
        HashMap<String, String> params = new HashMap<>();
        // The request key is sent as activeTags, the only parameter of this request.
        params.put("activeTags", requestKey);
        String url = "https://ads.bookapp.example/app/pop/getCfgMap";
        String newSignUrl = UrlSigner.sign(AppContext.getContext(), url, params);

        ApiRequester.request(AppContext.getContext(), newSignUrl, params, true, new YYType<NewApiResponse<OverlayPopCfg>>() {
        }.getType(), listener);
    }

    public static void finishRedPacketTask(NewApiListener<Object> listener) {
        // The map is empty but is still signed and sent.
        HashMap<String, String> params = new HashMap<>();
        String url = "https://ads.bookapp.example/app/redPacket/finishRedPacketTask";
        String newSignUrl = UrlSigner.sign(AppContext.getContext(), url, params);

        ApiRequester.request(AppContext.getContext(), newSignUrl, params, false, new YYType<NewApiResponse<Object>>() {
        }.getType(), listener);
    }

    public static void fetchAdConfig(NewApiListener<AdStrategyConfig> listener) {
        if (AdManager.getInstance().getPlatConfig().isDebugEnabled()) {
            String logMessage = "请求广告配置，当天用户阅读时间: " + AppContext.getUserReadTime() + "秒";
        }

        HashMap<String, String> params = new HashMap<String, String>() {
            {
                put("ip", YYNet.getIp());
                put("uReadTime", String.valueOf(AppContext.getUserReadTime()));
                // The brand is lowercased before sending, so "Samsung" is sent as "samsung".
                put("brand", Build.BRAND.toLowerCase());
                put("phoneModel", getPhoneModel());
            }
        };
        String newSignUrl = UrlSigner.sign(AppContext.getContext(), "https://ads.bookapp.example/api/ad/conf/touch", params);

        ApiRequester.request(AppContext.getContext(), newSignUrl, params, true, new YYType<NewApiResponse<AdStrategyConfig>>() {
        }.getType(), listener);
    }

    public static void fetchPlaceValueList(int bookId, NewApiListener<AdBeanResponse> listener) {
        // The server receives 1 when the user is not logged in and 2 when logged in.
        int isLogin = 1;
        if (AppContext.isLogin()) {
            isLogin = 2;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("isLogin", "" + isLogin);
        params.put("bookId", "" + bookId);

        params.put("ip", YYNet.getIp());
        params.put("uReadTime", String.valueOf(AppContext.getUserReadTime()));
        params.put("insTs", String.valueOf(AppContext.getInsTs()));
        params.put("phoneModel", getPhoneModel());
        // activeTags is added only when non-empty here, whereas fetchAdList puts it
        // unconditionally, even when empty or null.
        if (!TextUtils.isEmpty(AppContext.getActiveTags())) {
            params.put("activeTags", AppContext.getActiveTags());
        }

        String url = "https://ads.bookapp.example/api/ad/conf/place_value_list";
        String newSignUrl = UrlSigner.sign(AppContext.getContext(), url, params);

        ApiRequester.request(AppContext.getContext(), newSignUrl, params, true, new YYType<NewApiResponse<AdBeanResponse>>() {
        }.getType(), listener);
    }

    public static void fetchTouchAdConfig(NewApiListener<TimeSlotConfig> listener) {
        if (AdManager.getInstance().getPlatConfig().isDebugEnabled()) {
            String logMessage = "请求广告配置，当天用户阅读时间: " + AppContext.getUserReadTime() + "秒";
        }

        HashMap<String, String> params = new HashMap<String, String>() {
            {
                put("ip", YYNet.getIp());
                put("uReadTime", String.valueOf(AppContext.getUserReadTime()));
                put("brand", Build.BRAND.toLowerCase());
                put("phoneModel", getPhoneModel());
            }
        };
        // Sends the same parameters as fetchAdConfig but calls a different endpoint and expects a
        // TimeSlotConfig.
        String newSignUrl = UrlSigner.sign(AppContext.getContext(), "https://ads.bookapp.example/api/ad/conf/touch668", params);

        ApiRequester.request(AppContext.getContext(), newSignUrl, params, true, new YYType<NewApiResponse<TimeSlotConfig>>() {
        }.getType(), listener);
    }

    /**
     * @param siteId     位置
     * @param origSiteId 当前书籍来源
     */
    public static void fetchAdList(int siteId, int bookId, int chapterId, int origSiteId, NewApiListener<AdConfigResponse> listener) {
        if (AdManager.getInstance().getPlatConfig().isDebugEnabled()) {
            String logMessage = "请求广告配置，当天用户阅读时间: " + AppContext.getUserReadTime() + "秒";
        }

        HashMap<String, String> params = new HashMap<String, String>() {
            {
                put("bookId", "" + bookId);
                put("chapterId", "" + chapterId);
                put("siteId", "" + siteId);
                put("network", YYUtils.getNetworkType());
                put("ip", YYNet.getIp());
                put("brand", Build.BRAND.toLowerCase());
                put("osv", Build.VERSION.RELEASE);
                put("apiv", "" + Build.VERSION.SDK_INT);
                put("phoneModel", getPhoneModel());
                put("insTs", "" + AppContext.getInsTs());
                put("activeTags", AppContext.getActiveTags());
                put("uReadTime", String.valueOf(AppContext.getUserReadTime()));
                // firstSplash=1 is added only for siteId 1 while AdLocalStore reports the splash
                // ad time as zero. origSiteId is sent only for siteId 666, so for other sites that
                // argument has no effect.
                if (siteId == 1 && AdLocalStore.isSplashAdTimeZero()) {
                    put("firstSplash", "1");
                }
                if (siteId == 666) {
                    put("origSiteId", "" + origSiteId);
                }

            }
        };

        String newSignUrl = UrlSigner.sign(AppContext.getContext(), "https://ads.bookapp.example/api/ad/conf/new_list", params);

        ApiRequester.request(AppContext.getContext(), newSignUrl, params, true, new YYType<NewApiResponse<AdConfigResponse>>() {
        }.getType(), listener);
    }

    /**
     * Build.MODEL is replaced by an empty string when null, so the phoneModel parameter every
     * request here sends is never null.
     */
    public static String getPhoneModel() {
        String phoneModel = Build.MODEL;
        if (phoneModel == null) {
            phoneModel = "";
        }
        return phoneModel;
    }

    public static void signInByVideo(String signDate, String subType, NewApiListener<ExtraData> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("signDate", signDate);
        params.put("subType", subType);
        String url = "https://gateway.bookapp.example/goway/act/app/signin/byVideo";
        String newSignUrl = UrlSigner.sign(AppContext.getContext(), url, params);

        ApiRequester.request(AppContext.getContext(), newSignUrl, params, true, new YYType<NewApiResponse<ExtraData>>() {
        }.getType(), listener);
    }

    public static void reportVideoReward(int siteId, String adCp, String extra, int uReadTime) {
        // The caller gets no callback; the outcome is posted on the EventBus as a ResultInfo with
        // the success flag, the original extra and the failure message, or an empty message on
        // success. When notifyVideoFinished returns early for siteId 79, no ResultInfo is posted.
        notifyVideoFinished(siteId, adCp, extra, uReadTime, new NewApiListener<Object>() {
            @Override
            public void onFailure(int code, String message) {
                if (AdManager.getInstance().getPlatConfig().isDebugEnabled()) {
                    String logMessage = "出现这个问题请注意，需要核查激励视频上报 code: " + code + " message: " + message;
                }

                EventBus.getDefault().post(new ResultInfo(false, extra, message));
            }

            @Override
            public void onSuccess(Object redPacketRewardResponse) {
                EventBus.getDefault().post(new ResultInfo(true, extra, ""));
            }
        });
    }

    /**
     * 激励视频播放完成通知
     */
    public static void notifyVideoFinished(int siteId, String adCp, String extra, int uReadTime, final NewApiListener<Object> listener) {
        if (AdManager.getInstance().getPlatConfig().isDebugEnabled()) {
            String logMessage = "激励视频播放完成上报 Extra: " + extra;
        }

        // For siteId 79 nothing is recorded or sent and the listener is never called.
        if (siteId == 79) {
            return;
        }

        // Click reporting is best effort: any exception is caught and printed so the reward
        // notification still proceeds.
        try {
            reportClick(extra);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The show event is recorded before the request, so it is logged even when the request
        // later fails.
        AppContext.recordEventDetail("4-2-1", "show", siteId, "", new HashMap<>());

        HashMap<String, String> params = new HashMap<String, String>() {
            {
                // trans_id is a fresh random UUID with its hyphens removed, 32 lowercase hex
                // characters, so two calls with the same siteId and extra still send different
                // ids.
                put("trans_id", UUID.randomUUID().toString().replace("-", "").toLowerCase());
                put("siteId", "" + siteId);
                put("adCp", adCp);
                put("extra", extra);
                put("ip", YYNet.getIp());
                // uReadTime comes from the argument here, not from AppContext as in the config
                // requests.
                put("uReadTime", String.valueOf(uReadTime));
                put("verCode", "" + YYAppUtil.getAppVersionCode(AppContext.getContext()));
            }
        };
        String newSignUrl = UrlSigner.sign(AppContext.getContext(), "https://gateway.bookapp.example/assemble/app/video/notify", params);

        ApiRequester.request(AppContext.getContext(), newSignUrl, params, true, new YYType<NewApiResponse<Object>>() {
        }.getType(), listener);
    }

    /**
     * Requests a coin reward and reports the result on the given activity; a failed request is
     * ignored without any message to the user.
     */
    public static void claimCoinReward(final Activity currentActivity) {

        HashMap<String, String> params = new HashMap<>();
        String url = "https://ads.bookapp.example/app/coin/reward";
        String newSignUrl = UrlSigner.sign(AppContext.getContext(), url, params);

        ApiRequester.request(AppContext.getContext(), newSignUrl, params, false, new YYType<NewApiResponse<CoinReward>>() {
                }.getType(),
                new NewApiListener<CoinReward>() {
                    @Override
                    public void onFailure(int code, String message) {
                    }

                    @Override
                    public void onSuccess(CoinReward coinRewardResponse) {
                        // The null check, event and toasts all run through runOnUiThread on the
                        // activity passed in, which must still be usable when the response
                        // arrives.
                        currentActivity.runOnUiThread(() -> {
                            if (coinRewardResponse == null) {
                                return;
                            }

                            // A negative times shows the daily-limit toast. Zero or more records
                            // event 46-2-1 with coins and times, for example coins 50 and times 2,
                            // and then toasts the coin amount.
                            if (coinRewardResponse.times < 0) {
                                YYToast.showToast(currentActivity, "今日奖励次数达到上限", Toast.LENGTH_LONG, AppContext.getToastOffset());
                            } else {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("coins", String.valueOf(coinRewardResponse.coins));
                                params.put("times", String.valueOf(coinRewardResponse.times));
                                AppContext.recordEventDetail("46-2-1", "show", 0, "", params);
                                YYToast.showToast(currentActivity, coinRewardResponse.coins + "金币已到账", Toast.LENGTH_LONG, AppContext.getToastOffset());
                            }
                        });
                    }
                });

    }
}
