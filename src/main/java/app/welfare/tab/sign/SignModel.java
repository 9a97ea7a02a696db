/*
 * Holds the sign-in state for the welfare page and runs the server calls that complete a sign.
 * getSignConfig and postSign delegate to SignRequests, and the public fields are filled by other
 * code and read by the renderer and by reportClick. confirmSign posts the sign, marks prizes
 * claimed, stores the level and today's flag through SignUtil, grants the reward, then posts
 * events and notifies the presenter. doSign runs a separate request that records today's date as
 * the sign note and grants the current level's reward. Both copy signData into a local first, so
 * replacing the field later does not affect a request already in flight.
 */
package app.welfare.tab.sign;

import android.content.Context;
import android.widget.Toast;

import com.evveza.ad.bean.sign.SignData;
import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.service.api.UserApi;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.common.Result;
import com.evveza.common.eventbus.RefreshPersonalEvent;
import com.evveza.common.eventbus.SignSuccessEvent;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;
import com.evveza.common.ui.mvp.YLModel;
import com.evveza.common.util.Util;
import com.evveza.data.database.AppDatabase;
import com.evveza.data.database.model.BookReadHistoryItem;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

import app.reader.common.event.reward.RewardDialogEvent;
import ad.local.store.AdLocalStore;
import app.conf.SignConfig;
import app.main.reader.ui.welfare.tab.sign.presenter.SignPresenter;
import app.conf.SignUtil;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import app.reader.core.view.ToastUtil2;
import sdk.task.core.executor.AsyncExecutor;
import app.async.task.result.AsyncResult;
import lib.core.task.result.AsyncTask2;

public class SignModel extends YLModel<SignPresenter> implements SignViewContract {

    /**
     * Server sign configuration; doSign and confirmSign return at once while it is null.
     */
    public SignData signData;

    /**
     * Reported as autoFlag + 1 in statistics, so the default 1 is sent as 2.
     */
    public int autoFlag = 1;
    /**
     * Prize for today's sign. The renderer shows the button and prize cards only when it is set,
     * and confirmSign marks it claimed on success.
     */
    public SignData.Prize prize;
    public boolean loading = false;
    public boolean cancelled = false;
    public int rewardType = 1;
    /**
     * Button text the renderer shows before today's sign; after the sign, nextButtonText is shown
     * unless the double-way note for today applies.
     */
    public String tipText = "";
    public String nextButtonText = "";
    public int startLevel = 1;


    public BookReadHistoryItem lastReadBook = null;

    public SignModel() {
    }

    @Override
    public Context getContext() {
        // Returns null while no presenter is attached.
        if (presenter == null) {
            return null;
        }
        return presenter.getContext();
    }

    @Override
    public void getSignConfig(Result<SignData> callback) {
        SignRequests.fetchSignConfig(this, callback);
    }

    @Override
    public void postSign(String source, ApiListener listener) {
        SignRequests.postSign(this, source, listener);
    }

    /**
     * Runs the read-history query through AsyncExecutor and hands back an AsyncResult for the
     * rows.
     */
    public AsyncResult<List<BookReadHistoryItem>> queryReadHistory() {
        return AsyncExecutor.execute(new AsyncTask2<List<BookReadHistoryItem>>() {
            @Override
            public List<BookReadHistoryItem> submit() {
                return AppDatabase.getInstance().bookReadHistoryDao().queryHistory(1);
            }
        });
    }

    public void doSign() {
        final SignData signData = this.signData;
        if (signData == null) return;
        HashMap<String, String> params = new HashMap<>();
        // The form body is empty; ActionUrl builds the URL from the action number and the same
        // empty map.
        ApiEngine.postFormASyncWithTag("", ActionUrl.getUrl(EvveZaApplication.getContext(),
                117, params), params,
                new ApiListener() {
                    @Override
                    public void onResponse(ApiResponse apiResponse) {
                        int code = apiResponse.getCode();
                        if (code == 0) {
                            // Stores today's date as signNote; SignRenderer compares it with
                            // today's date to pick the button text for double-way prizes.
                            SignConfig.UserSign userSign = SignUtil.getUserSign(UserSession.getUserKey());
                            userSign.signNote = Util.Time.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
                            SignUtil.saveUserSign(UserSession.getUserKey(), userSign);
                            // The reward runs only when levelId points inside the prize list.
                            // levelId is 1-based, so level 3 uses the prize at index 2.
                            if (signData.getLevelId() >= 1 &&
                                    signData.getPrizes() != null &&
                                    signData.getPrizes().size() >= signData.getLevelId()) {
                                SignData.Prize prize = signData.getPrizes().get(signData.getLevelId() - 1);
                                boolean isShowAwardDialog = false;
                                // A type 1 prize refreshes VIP info and always shows the dialog.
                                // Other types are converted to minutes and extend the reward-video
                                // time.
                                if (prize.type == 1) {
                                    isShowAwardDialog = true;
                                    UserApi.instance().getUserVipInfo(EvveZaApplication.getContext(), 0, null);
                                } else {
                                    int timeMine = prize.amount;
                                    if (prize.unit == 1) {
                                        //天
                                        timeMine = timeMine * 24 * 60;
                                    } else if (prize.unit == 2) {
                                        //分钟
                                    } else {
                                        //小时
                                        timeMine = timeMine * 60;
                                    }
                                    // Converts minutes to milliseconds; 2 days become 2 × 24 × 60
                                    // = 2880 minutes, or 172,800,000 ms. An amount of 0 shows no
                                    // dialog but still stores the current time.
                                    if (timeMine * 60 * 1000L > 0) {
                                        isShowAwardDialog = true;
                                    }
                                    // The stored value is an absolute end time: now plus the
                                    // reward length.
                                    AdLocalStore.saveRewardVideoViewTime(System.currentTimeMillis() + timeMine * 60 * 1000L);
                                }
                                if (isShowAwardDialog) {
                                    EventBus.getDefault().post(new RewardDialogEvent(false, false, true));
                                }
                                UserApi.instance().getUserAccountInfo(EvveZaApplication.getContext(), null, 0);
                            }
                            // Posted for every code 0 response, even when the level has no
                            // matching prize.
                            EventBus.getDefault().post(new RefreshPersonalEvent());
                        }
                    }

                    // Failures are ignored: no toast, no event and no state change.
                    @Override
                    public void onFailure(int code, String msg) {
                    }
                }, true);
    }

    public void confirmSign() {
        final SignData signData = this.signData;
        if (signData == null) return;
        // Sends today's sign with the configured source; SignRequests adds the patch count and the
        // first-cycle auto-sign flag.
        postSign("" + signData.source, new ApiListener() {
                    @Override
                    public void onResponse(ApiResponse apiResponse) {
                        int code = apiResponse.getCode();
                        if (code == 0) {
                            // Here prize is the field, today's prize; inside the level block
                            // below, a local of the same name shadows it.
                            if (prize != null) {
                                prize.setStatus(SignStatus.STATUS_CLAIMED);
                            }
                            SignUtil.markSignedToday(UserSession.getUserKey());

                            HashMap<String, String> params = new HashMap<>();
                            params.put("type", "" + rewardType);
                            params.put("id", "" + signData.getId());
                            params.put("source", "" + signData.source);
                            params.put("isCloseShade", "" + signData.getIsCloseShade());
                            params.put("isAuto", "" + (autoFlag + 1));
                            if (prize != null) {
                                params.put("award", "" + prize.type);
                            }
                            params.put("id", "" + signData.getId());
                            // Copies the server's level into the locally stored sign record.
                            SignConfig.UserSign userSign = SignUtil.getUserSign(UserSession.getUserKey());
                            userSign.signLevel = signData.getLevelId();
                            SignUtil.saveUserSign(UserSession.getUserKey(), userSign);
                            // Statistic for a successful sign, built from the same model fields
                            // that reportClick uses.
                            StatTracker.getInstance().onEvent("30-11-6", "show",
                                    StatTracker.getInstance().buildParams(0, "", params));

                            // Same reward rules as doSign. In addition, the level's prize in the
                            // list is marked claimed, so the grid shows it as taken when it is
                            // next bound.
                            if (signData.getLevelId() >= 1 &&
                                    signData.getPrizes() != null &&
                                    signData.getPrizes().size() >= signData.getLevelId()) {
                                SignData.Prize prize = signData.getPrizes().get(signData.getLevelId() - 1);
                                prize.setStatus(SignStatus.STATUS_CLAIMED);
                                boolean isShowAwardDialog = false;
                                if (prize.type == 1) {
                                    isShowAwardDialog = true;
                                    UserApi.instance().getUserVipInfo(EvveZaApplication.getContext(), 0, null);
                                } else {
                                    int timeMine = prize.amount;
                                    if (prize.unit == 1) {
                                        //天
                                        timeMine = timeMine * 24 * 60;
                                    } else if (prize.unit == 2) {
                                        //分钟
                                    } else {
                                        //小时
                                        timeMine = timeMine * 60;
                                    }
                                    if (timeMine * 60 * 1000L > 0) {
                                        isShowAwardDialog = true;
                                    }
                                    AdLocalStore.saveRewardVideoViewTime(System.currentTimeMillis() + timeMine * 60 * 1000L);
                                }
                                if (isShowAwardDialog) {
                                    EventBus.getDefault().post(new RewardDialogEvent(false, false, true));
                                }
                                UserApi.instance().getUserAccountInfo(EvveZaApplication.getContext(), null, 0);
                            }
                            // doSign does not post SignSuccessEvent. Here it follows the local
                            // writes, and the presenter is told last.
                            EventBus.getDefault().post(new SignSuccessEvent());
                            EventBus.getDefault().post(new RefreshPersonalEvent());
                            if (presenter != null) {
                                presenter.onSigned();
                            }
                        } else {
                            // A non-zero code shows the server message as a short toast and
                            // changes nothing else.
                            ToastUtil2.show(EvveZaApplication.getContext(), apiResponse.getMsg(), Toast.LENGTH_SHORT);
                        }
                    }

                    // Network failures are dropped without any feedback.
                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }
}
