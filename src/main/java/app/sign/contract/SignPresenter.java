/*
 * Runs the sign-in screen's network work and pushes the results to its view. The constructor
 * registers itself as the view's presenter. loadBookStore and submitChoice build a form map on a
 * background executor, post it under bookStoreTag, decode the reply into a ChoiceBean list and
 * pass it to the view or report an error. claimReward goes through postSign, which delegates to
 * SignRequests. On success it updates the stored sign level, refreshes user info, posts events and
 * shows a toast on the main thread.
 */
package app.sign.contract;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lrz.coroutine.Dispatcher;
import com.evveza.ad.bean.sign.SignData;
import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.service.api.UserApi;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.common.Result;
import com.evveza.common.YYUtils;
import com.evveza.common.eventbus.SignSuccessEvent;
import com.evveza.common.executor.DefaultExecutorSupplier;
import com.evveza.common.executor.Priority;
import com.evveza.common.executor.PriorityRunnable;
import com.evveza.common.http.HttpEngine;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;
import com.evveza.common.util.Util;
import com.evveza.data.database.AppDatabase;
import com.evveza.data.database.model.BookReadHistoryItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.bookstore.model.ChoiceBean;
import app.cache.UserSettings;
import app.cache.reading.ContinueReadAge;
import app.conf.SignConfig;
import app.conf.SignUtil;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import app.reader.main.data.shelf.BookShelfManager;
import app.reader.constants.JsonUtils;
import app.reader.constants.report.ReportData;
import app.widget.ToastUtils;
import app.welfare.tab.sign.SignRequests;
import app.welfare.tab.sign.SignViewContract;

import sdk.task.core.executor.AsyncExecutor;
import app.reader.common.event.reward.RewardDialogEvent;
import lib.event.EventHub;

public class SignPresenter implements SignContract.Presenter, SignViewContract {

    /**
     * Public and non-final, so the response callbacks re-check it for null before calling into it.
     */
    public SignContract.View2 view;

    /**
     * Request tags that cancel() hands to HttpEngine; both book requests below post under
     * bookStoreTag.
     */
    public String bookStoreTag = "book_store_info";
    public String secondBookStoreTag = "second_book_store_info";

    public SignPresenter(SignContract.View2 view) {
        this.view = view;
        // Registers this presenter with the view before any request can run, so the view can call
        // back into it.
        this.view.setPresenter(this);
    }

    @Override
    public void cancel() {
        // The tags are public and mutable, so each is null-checked before cancelling.
        if (bookStoreTag != null) {
            HttpEngine.getInstance().cancel(bookStoreTag);
        }
        if (secondBookStoreTag != null) {
            HttpEngine.getInstance().cancel(secondBookStoreTag);
        }
    }

    @Override
    public void loadBookStore() {
        // Submits the work as a high-priority background task, so the database query and map
        // building run off the caller's thread.
        DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                .submit(new PriorityRunnable(Priority.HIGH) {
                    @Override
                    public void run() {
                        Map<String, String> map = new HashMap<>();
                        map.put("isFirst", "1");

                        // Uses the read-history row of type 9 as the reference book; with no such
                        // row, bookId is sent as 0.
                        BookReadHistoryItem bookItem1 = AppDatabase.getInstance().bookReadHistoryDao().queryByType(9);
                        int bookId = bookItem1 != null ? bookItem1.bookId : 0;


                        // Sends 1 when recommendations are enabled, otherwise 2.
                        map.put("recomStatus", UserSession.isRecommendEnabled() ? "1" : "2");
                        map.put("bookId", bookId + "");

                        // Only running mode 1 adds the report data and the shelf id list; other
                        // modes send neither key.
                        if (UserSettings.INSTANCE.getRunningMode() == 1){
                            map.put("data", ReportData.INSTANCE.build());

                            if (BookShelfManager.getInstance().getBookIds().size() > 0) {
                                StringBuilder stringBuilder = new StringBuilder();
                                for (Integer integer : BookShelfManager.getInstance().getBookIds()) {
                                    stringBuilder.append(integer + "");
                                    stringBuilder.append(",");
                                }
                                // Drops the trailing comma. The size check above guarantees at
                                // least one comma was appended, so for shelf ids 12 and 34 the
                                // builder goes from "12,34," to "12,34".
                                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                                map.put("shelfBIds", stringBuilder.toString());
                            } else {
                                // An empty shelf still sends the key, with an empty value.
                                map.put("shelfBIds", "");
                            }
                        }

                        // Builds the endpoint from action code 38 and the same map that is posted
                        // as the form body.
                        String url = ActionUrl.getUrl(EvveZaApplication.getContext(),
                                38, map);
                        // Posting under bookStoreTag lets cancel() abort this request.
                        ApiEngine.postFormASyncWithTag(bookStoreTag, url, map, new ApiListener() {
                            @Override
                            public void onResponse(ApiResponse response) {
                                if (response.getCode() == 0) {
                                    // Decodes the data string as a ChoiceBean list and passes it
                                    // on without an emptiness check, unlike submitChoice, which
                                    // reports an empty result as an error.
                                    List<ChoiceBean> books = (List<ChoiceBean>) JsonUtils.fromJson(response.getData(),
                                            new TypeToken<List<ChoiceBean>>() {}.getType());
                                    if (SignPresenter.this.view != null) {
                                        SignPresenter.this.view.showBooks(books);
                                    }
                                }
else {
                                    if (SignPresenter.this.view != null) {
                                        // A non-zero code is reported with an empty message, so
                                        // the view sees only the code.
                                        SignPresenter.this.view.showError(response.getCode(), "");
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                if (SignPresenter.this.view != null) {
                                    SignPresenter.this.view.showError(code, msg);
                                }
                            }
                        }, true);
                    }
                });
    }

    @Override
    public void claimReward(ContinueReadAge.Reward reward) {
        // Action 2007 goes to SignRequests through postSign; the listener below handles both
        // outcomes.
        postSign("2007", new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {

                if (response.getCode() == 0) {
                    // On success, the local sign record is marked for today, then reloaded so that
                    // only its signLevel is replaced with the claimed reward's before saving.
                    SignUtil.markSignedToday(UserSession.getUserId());
                    SignConfig.UserSign userSign = SignUtil.getUserSign(UserSession.getUserId());
                    userSign.signLevel = reward.getSignLevel();
                    SignUtil.saveUserSign(UserSession.getUserId(), userSign);

                    // Requests fresh VIP and account info through UserApi, and posts a
                    // RewardDialogEvent between the two calls.
                    UserApi.instance().getUserVipInfo(EvveZaApplication.getContext(), 0, null);
                    EventHub.getInstance().post(new RewardDialogEvent(false, false, true));
                    UserApi.instance().getUserAccountInfo(EvveZaApplication.getContext(), null, 0);

                    // The toast and stat tracking are dispatched to the main thread, while
                    // SignSuccessEvent is posted from the listener's own thread.
                    AsyncExecutor.execute(Dispatcher.MAIN, () -> onRewardClaimed(reward));
                    EventHub.getInstance().post(new SignSuccessEvent());

                } else {
                    // A non-zero response code is also handled on the main thread, through
                    // handleError.
                    AsyncExecutor.execute(Dispatcher.MAIN, () -> handleError(response));
                }
            }

            private void onRewardClaimed(ContinueReadAge.Reward reward) {

                // Builds the toast from the reward's unit, type, coin amount and count;
                // showRewardToast holds the text rules.
                showRewardToast(reward.getContinueUnit(), reward.getSignRewardType(), reward.getRewardCoin(), reward.getContinueCount());

                HashMap<String, String> ext = new HashMap<>();
                // Tracks a show event, with base params built from 0, an empty string and an empty
                // extension map.
                Map<String, String> map = StatTracker.getInstance().buildParams(0, "", ext);
                String eventName = "33-11-4";
                String eventType = "show";
                StatTracker.getInstance().track(eventName, eventType, map);
            }

            private void showResult(SignData data) {
                SignPresenter.this.view.showSignResult(data);
            }

            private void handleError(ApiResponse response) {
                ToastUtils.show(Util.getApp(), response.getMsg(), Toast.LENGTH_SHORT);
                // Code 115107 triggers a fresh sign config fetch, whose result is cast to SignData
                // and shown by the view; any other code only toasts the message.
                if (response.getCode() == 115107) {
                    if (SignPresenter.this.view != null) {
                        SignPresenter.this.getSignConfig(data -> showResult((SignData) data));
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    @Override
    public void submitChoice(String chanIds, String choiceId, String bPrefer) {

        DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                .submit(new PriorityRunnable(Priority.HIGH) {
                    @Override
                    public void run() {
                        Map<String, String> map = new HashMap<>();
                        map.put("chanIds", chanIds);
                        map.put("choiceId", choiceId);
                        map.put("bPrefer", bPrefer);


                        BookReadHistoryItem bookItem1 = AppDatabase.getInstance().bookReadHistoryDao().queryByType(9);
                        int bookId = bookItem1 != null ? bookItem1.bookId : 0;

                        map.put("bookId", "" + bookId);

                        if (UserSettings.INSTANCE.getRunningMode() == 1){
                            map.put("data", ReportData.INSTANCE.build());

                            if (BookShelfManager.getInstance().getBookIds().size() > 0) {
                                StringBuilder stringBuilder = new StringBuilder();
                                for (Integer integer : BookShelfManager.getInstance().getBookIds()) {
                                    stringBuilder.append(integer + "");
                                    stringBuilder.append(",");
                                }
                                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                                map.put("shelfBIds", stringBuilder.toString());
                            } else {
                                map.put("shelfBIds", "");
                            }
                        }


                        // Action code 90 selects the endpoint. The posted map carries the caller's
                        // three choice values plus the same bookId and mode-1 fields that
                        // loadBookStore sends.
                        String url = ActionUrl.getUrl(EvveZaApplication.getContext(),
                                90, map);
                        // Shares bookStoreTag with loadBookStore, so cancel() aborts either
                        // request.
                        ApiEngine.postFormASyncWithTag(bookStoreTag, url, map, new ApiListener() {
                            @Override
                            public void onResponse(ApiResponse response) {
                                if (response.getCode() == 0) {
                                    List<ChoiceBean> books = (List<ChoiceBean>) JsonUtils.fromJson(response.getData(),
                                            new TypeToken<List<ChoiceBean>>() {}.getType());

                                    if (SignPresenter.this.view != null) {
                                        // A success reply whose list is empty or null is reported
                                        // to the view as an error carrying code 0.
                                        if (YYUtils.isEmptyOrNull(books)) {
                                            SignPresenter.this.view.showError(response.getCode(), "");
                                        } else {
                                            SignPresenter.this.view.showBooks(books);
                                        }
                                    }
                                } else {
                                    if (SignPresenter.this.view != null) {
                                        SignPresenter.this.view.showError(response.getCode(), "");
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                if (SignPresenter.this.view != null) {
                                    SignPresenter.this.view.showError(code, msg);
                                }
                            }
                        }, true);
                    }
                });

    }

    /**
     * Builds the reward toast text. continueUnit picks the unit: 1 is days, 2 is minutes, and any
     * other value is hours. signRewardType 2 adds an ad-free duration, 1 adds a VIP duration, and
     * any other value adds no duration.
     */
    public void showRewardToast(int continueUnit, int signRewardType, int rewardCoin,
                                 int continueCount) {
        String unit = "小时";
        if (continueUnit == 1) {
            unit = "天";
        } else if (continueUnit == 2) {
            unit = "分钟";
        }

        StringBuilder sb = new StringBuilder();
        sb.append("+");

        if (signRewardType == 2) {
            sb.append(continueCount);
            sb.append(unit);
            sb.append("免广告");
        } else if (signRewardType == 1) {
            sb.append(continueCount);
            sb.append(unit);
            sb.append("vip");
        }
        if (rewardCoin > 0) {
            // Adds the separator only after a duration part, since otherwise the builder holds
            // just "+". For unit 1, type 2, count 3 and 50 coins the text is "+3天免广告，50金币已到账";
            // with type 0 it becomes "+50金币已到账".
            if (sb.length() > 1) {
                sb.append("，");
            }
            sb.append(rewardCoin);
            sb.append("金币");
        }
        // With no duration and zero coins the text is just "+已到账".
        sb.append("已到账");
        ToastUtils.showToast(EvveZaApplication.getContext(), 0, sb.toString(), false);
    }

    @Override
    public Context getContext() {
        return null;
    }

    /**
     * Implements SignViewContract by handing this presenter and the result callback to
     * SignRequests, which performs the config fetch.
     */
    @Override
    public void getSignConfig(Result result) {
        SignRequests.fetchSignConfig(this, result);
    }

    /**
     * Also used by claimReward; the action string and listener pass unchanged to SignRequests
     * along with this presenter.
     */
    @Override
    public void postSign(String action, ApiListener listener) {
        SignRequests.postSign(this, action, listener);
    }

}
