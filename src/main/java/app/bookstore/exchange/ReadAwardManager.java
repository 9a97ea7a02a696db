/*
 * Runs the rewarded-video flow for reading awards and the VIP reward claims that follow it.
 * requestRewardVideo fetches an activity config whose extra value becomes the ad position for
 * showRewardVideo. When the ad closes with a reward, claimVipRewardTask posts a claim request, and
 * a successful claim refreshes the user's VIP info before running the caller's Runnable.
 * claimVipRewardDaily sends the same kind of claim to a different action URL. Every toast and
 * Runnable call is posted to the main dispatcher, because network and ad callbacks may arrive on
 * other threads.
 */
package app.bookstore.exchange;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.lrz.coroutine.Dispatcher;
import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.bean.read.UserReadCfg;
import com.evveza.adreader.service.api.UserApi;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;
import com.evveza.common.util.Util;

import java.util.HashMap;
import java.util.Map;

import sdk.task.core.executor.AsyncExecutor;
import app.ad.core.AppContext;
import app.reward.ad.RewardVideoAd2;
import ad.view.event.AdCallbacks;
import ad.view.event.AdToasts;
import app.ad.core.AdController;
import ad.request.AdRequest;
import app.ad.reward2.RewardToast;
import app.reader.constants.ReaderConstants;
import app.db.entity.StatTracker;
import app.reader.core.view.ToastUtil2;
import app.main.site.config.reward.bean.RewardActivityBean;

public class ReadAwardManager {
    public ReadAwardManager() {
    }

    /**
     * Builds a rewarded video ad for the given position and loads it into the activity. The
     * listener routes close, error and reward events to toasts. The countdown layer is used only
     * to tag the tracking event, and runnable runs after a successful claim.
     */
    public void showRewardVideo(Activity activity, String positionId, final UserReadCfg.CountdownLayerBean countdownLayer, final Runnable runnable) {
        RewardVideoAd2 ad = new RewardVideoAd2(18, 0, 0, positionId);
        ad.setLoadPolicy(2);
        ad.setListener(new AdCallbacks() {
            // A false flag only shows a toast asking the user to keep watching, so no claim is
            // sent. A true flag sends the claim, and the tracking event fires when countdownLayer2
            // is non-null. That event does not wait for the claim's result.
            private void showRewardResult(boolean enough, Runnable runnable, UserReadCfg.CountdownLayerBean countdownLayer2) {
                if (!enough) {
                    ToastUtil2.show(Util.getApp(), "未达到时长无法获取翻倍奖励，请继续观看", Toast.LENGTH_SHORT);
                    return;
                }
                claimVipRewardFrom(ReadAwardManager.this, runnable);
                if (countdownLayer2 != null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("id", countdownLayer2.getId() + "");
                    params.put("type", countdownLayer2.getAwardWay() + "");
                    StatTracker.getInstance().track(ReaderConstants.EVENT_COUNTDOWN_LAYER_REWARD, "show",
                            StatTracker.getInstance().buildParams(0, "", params));
                }
            }

            @Override
            public void onAdClose(boolean rewarded, boolean isInterract) {
                AdToasts.showDurationToast(this, rewarded, isInterract);
                // The rewarded flag decides whether the claim is sent; the work is posted to the
                // main dispatcher because it shows toasts.
                AsyncExecutor.post(Dispatcher.MAIN, () -> showRewardResult(rewarded, runnable, countdownLayer));
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // A load or play error only shows a retry-later toast; nothing is claimed and the
                // Runnable is not run.
                AsyncExecutor.post(Dispatcher.MAIN, () -> {
                    ToastUtil2.show(Util.getApp(), "休息一下再试", Toast.LENGTH_SHORT);
                });
            }

            @Override
            public void onReward(Context context, AdRequest adRequest) {
                RewardToast.showRewardToast();
            }

            @Override
            public void onAdExposed() {
                AdToasts.onFinish(this);
            }

            @Override
            public void onAdLoaded() {
                AdToasts.onSkip(this);
            }

            @Override
            public void onAdReady(AdController loadResult) {
                AdToasts.onLoadResult(this, loadResult);
            }

        });
        ad.load(activity);
    }

    /**
     * Fetches the reward activity config and, on success, starts the video ad. A failure or a
     * non-zero response code ends the flow silently, without a toast or callback.
     */
    public void requestRewardVideo(Activity activity, UserReadCfg.CountdownLayerBean countdownLayer, Runnable runnable) {
        AppContext.postRequest(27, 0, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                if (response.getCode() != 0) {
                    return;
                }
                try {
                    // Parse errors are caught and printed, so malformed data stops the flow
                    // without crashing. A null bean, a null extra or a null activity also skip the
                    // ad.
                    RewardActivityBean rewardActivity = Util.Gson.jsonToObjectByMapStr(response.getData(), RewardActivityBean.class);
                    if (rewardActivity != null && rewardActivity.getExtra() != null && activity != null) {
                        showRewardVideo(activity, rewardActivity.getExtra(), countdownLayer, runnable);
                    }
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    // Lets the reward callback reach the private claim request.
    public static void claimVipRewardFrom(ReadAwardManager readAwardManager, Runnable runnable) {
        readAwardManager.claimVipRewardTask(runnable);
    }

    private void claimVipRewardTask(Runnable runnable) {
        // Sends an empty parameter map to the URL built for this action; getUrl receives the same
        // map.
        HashMap<String, String> params2 = new HashMap<>();
        String url2 = ActionUrl.getUrl(EvveZaApplication.getContext(), 125, params2);
        ApiEngine.postFormASyncWithTag("", url2, params2, new ApiListener() {
            @Override
            public void onFailure(int code, String msg) {
                AsyncExecutor.post(Dispatcher.MAIN, () -> {
                    ToastUtil2.show(Util.getApp(), msg, Toast.LENGTH_SHORT);
                });
            }

            @Override
            public void onResponse(ApiResponse response) {
                // Handling runs on the main dispatcher. Code 0 with data 5.0 shows the success
                // toast, refreshes VIP info and then runs the Runnable. Code 0 with data 0.0, or
                // with data that is not a Double, does nothing at all. A non-zero code shows the
                // server's message.
                AsyncExecutor.post(Dispatcher.MAIN, () -> {
                    if (0 == response.getCode()) {
                        Object amountData = response.getData();
                        if (amountData instanceof Double) {
                            if ((Double) amountData > 0) {
                                ToastUtil2.show(Util.getApp(), "领取成功", Toast.LENGTH_SHORT);
                                // The Runnable runs in the VIP info callback, whatever code that
                                // callback receives, so the caller sees the refreshed state.
                                UserApi.instance().getUserVipInfo(EvveZaApplication.getContext(), 0, (code, result) -> {
                                    if (runnable != null) {
                                        runnable.run();
                                    }
                                });
                            }
                        }
                    } else {
                        ToastUtil2.show(Util.getApp(), response.getMsg(), Toast.LENGTH_SHORT);
                    }
                });
            }
        }, true);
    }

    /**
     * Claims a VIP reward through a separate action URL, with the same response handling as
     * claimVipRewardTask: a Double amount above zero shows a toast, refreshes VIP info and runs
     * the Runnable, and a non-zero code shows the server message.
     */
    public void claimVipRewardDaily(Runnable runnable) {
        HashMap<String, String> params2 = new HashMap<>();
        String url2 = ActionUrl.getUrl(EvveZaApplication.getContext(), 126, params2);
        ApiEngine.postFormASyncWithTag("", url2, params2, new ApiListener() {
            @Override
            public void onFailure(int code, String msg) {
                AsyncExecutor.post(Dispatcher.MAIN, () -> {
                    ToastUtil2.show(Util.getApp(), msg, Toast.LENGTH_SHORT);
                });
            }

            @Override
            public void onResponse(ApiResponse response) {
                AsyncExecutor.post(Dispatcher.MAIN, () -> {
                    if (0 == response.getCode()) {
                        Object amountData = response.getData();
                        if (amountData instanceof Double) {
                            if ((Double) amountData > 0) {
                                ToastUtil2.show(Util.getApp(), "领取成功", Toast.LENGTH_SHORT);
                                UserApi.instance().getUserVipInfo(EvveZaApplication.getContext(), 0, (code, result) -> {
                                    if (runnable != null) {
                                        runnable.run();
                                    }
                                });
                            }
                        }
                    } else {
                        ToastUtil2.show(Util.getApp(), response.getMsg(), Toast.LENGTH_SHORT);
                    }
                });
            }
        }, true);
    }

}
