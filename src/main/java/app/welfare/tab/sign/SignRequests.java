/*
 * Wraps the two sign-in network calls used by SignModel. fetchSignConfig loads the seven-day
 * configuration; when the server says today is signed, it syncs the locally stored level, note and
 * today flag, then delivers the parsed data on the main thread. postSign sends a sign form
 * carrying the local patch count and the first-cycle auto-sign flag.
 */
package app.welfare.tab.sign;

import com.lrz.coroutine.Dispatcher;
import com.evveza.ad.bean.sign.SignData;
import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.service.api.MainApi;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.common.Result;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;
import com.evveza.common.util.Util;

import java.util.HashMap;

import app.conf.SignConfig;
import app.conf.SignUtil;
import app.db.entity.UserSession;
import app.reader.constants.JsonUtils;
import sdk.task.core.executor.AsyncExecutor;
import app.base.service.ServiceLocator;

public final class SignRequests {

    public static void fetchSignConfig(
            SignViewContract view,
            Result<SignData> callback
    ) {
        MainApi api = new MainApi();
        api.getSevenSignConf(new ApiListener() {
            @Override
            public void onResponse(ApiResponse apiResponse) {
                if (apiResponse.getCode() == 0) {
                    // When parsing yields null, the local sync is skipped and null is still
                    // delivered.
                    SignData data = JsonUtils.fromJson(apiResponse.getData(), SignData.class);
                    final String userKey = UserSession.getUserKey();
                    SignConfig.UserSign userSign = SignUtil.getUserSign(userKey);
                    if (data != null && data.getIsTodaySign() == 1) {
                        userSign.signLevel = data.getLevelId();
                        // The note is set to today's date only when isTodayWatchTV is 1;
                        // SignRenderer compares it with today's date.
                        if (data.getIsTodayWatchTV() == 1) {
                            userSign.signNote = Util.Time.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
                        }
                        // A user not stored yet gets a fresh record from getUserSign, so it is
                        // stored before markSignedToday reads it again.
                        SignUtil.saveUserSign(userKey, userSign);
                        SignUtil.markSignedToday(userKey);
                    }
                    if (callback != null) {
                        // From onResponse, only code 0 reaches the callback; the result is posted
                        // to the main thread so the callback can update views.
                        AsyncExecutor.runOn(Dispatcher.MAIN, () -> callback.callBack(data));
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    // Network failures deliver null on the main thread.
                    AsyncExecutor.runOn(Dispatcher.MAIN, () -> callback.callBack(null));
                }
            }
        });
    }

    public static void postSign(
            SignViewContract view,
            String source,
            ApiListener listener
    ) {
        HashMap<String, String> params = new HashMap<>();
        params.put("source", source);
        // Patch count for the current user, as kept by SignUtil.
        params.put("userPatchTotalCnt", "" + SignUtil.getUserSignCount(UserSession.getUserKey()));
        SignConfig signConf = ServiceLocator.INSTANCE.get(SignConfig.class);
        // Sent as 1 only when the user is both in the first cycle and set to auto-sign; otherwise
        // it is sent as 2.
        boolean isContinue = signConf.isInFirstCycle() && signConf.isAutoSign();
        params.put("isFirstCycleAutoSign", isContinue ? "1" : "2");
        // The same map both builds the URL for action 115 and serves as the form body.
        ApiEngine.postFormASyncWithTag(
                "",
                ActionUrl.getUrl(EvveZaApplication.getContext(), 115, params),
                params, listener, true);
    }
}
