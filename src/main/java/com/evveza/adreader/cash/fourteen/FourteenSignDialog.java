/*
 * Shows a fourteen-day sign-in dialog. fetchSignBean turns the type-5 benefit activity and its
 * task JSON into a FourteenSignBean with exactly fourteen SignDay entries, and initIntentData
 * reads such a bean from the fragment arguments. initView binds eleven day slots, calls
 * updateSignList to drop days so the list fits the slots and to pick currentDay, and calls
 * refreshView, which sets the button text and click action from currentDay's status and redraws
 * every slot. Signing runs doSign, then requestSignNotify, then onSignSuccess, which marks
 * currentDay as status 3 and redraws; the button can then set a calendar reminder, open a
 * double-reward video ad or close the dialog. A CashDlgInfoChangeEvent on the EventBus refetches
 * the bean and redraws, and currentDay, displayIndex, reminderOn and calendarRequested are the
 * shared state that every redraw reads.
 */
package com.evveza.adreader.cash.fourteen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.lrz.coroutine.Dispatcher;
import com.evveza.adreader.R;
import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.bean.app.ReadSettingInfo;
import com.evveza.adreader.bean.app.PopFirstOpenItemBean;
import com.evveza.adreader.bean.cash.BenefitActBean;
import com.evveza.adreader.bean.cash.BenefitBlockBean;
import com.evveza.adreader.cash.CashApiImpl;
import com.evveza.adreader.cash.newSeven.NewSevenSignBean;
import com.evveza.adreader.bean.cash.BenefitStyleBean;
import com.evveza.adreader.bean.cash.NotifyEntity;
import com.evveza.adreader.bean.newerlogindlg.NewerLoginDlgStyleBean;
import com.evveza.adreader.bean.newerlogindlg.NewerLoginTaskBean;
import com.evveza.adreader.event.CashDlgInfoChangeEvent;
import com.evveza.adreader.ui.dialogFragment.RewardsSuccessDialog;
import com.evveza.adreader.ui.permission.CalendarTemp;
import com.evveza.adreader.ui.permission.PermissionDialog;
import com.evveza.adreader.ui.user.login.wechat.WechatLoginActivity;
import com.evveza.adreader.view.nightview.NightFrameLayout;
import com.evveza.common.ui.base.BaseDialogFragment;
import com.evveza.common.ui.recycle.inter.OnTimeClickListener;
import com.evveza.common.util.CalendarReminderUtil;
import com.evveza.common.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.core.base.AppLogger;
import sdk.task.core.executor.AsyncExecutor;
import app.async.task.result.AsyncResult;
import app.core.base.task.ResultCallback;
import ad.request.AdRequest;
import ad.view.event.AdCallbacks;
import app.reward.ad.RewardVideoAd2;
import app.benefit.api.BenefitApi;
import app.benefit.api.CashApi;
import app.reader.common.cash.api.CashBenefitApi;
import app.reader.common.cash.callback.OnSignCallBack;
import app.reader.common.data.event.SignReminderEvent;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import app.bookstore.exchange.ReadSettingManager;
import app.reader.core.view.ToastUtil2;
import app.reader.constants.JsonUtils;
import app.reader.main.util.config.BlockConfigManager;
import app.conf.NewSignConf;
import app.conf.SignUtil2;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * dismissAllowingStateLoss is called with true from the action buttons and with false from the
 * close icon and from every failure or invalid-data path.
 */
public class FourteenSignDialog extends BaseDialogFragment<Boolean> implements BenefitApi {

    public TextView descView;
    public TextView titleView;

    /**
     * All six slot arrays hold eleven entries indexed by slot: slots 0-5 are the first row and
     * slots 6-10 are the second.
     */
    public View[] dayItemViews; //day对应的view
    public ImageView[] lineViews; //天对应的line
    public TextView[] dayViews; //天对应文字
    public TextView[] tipViews; //提示文案
    public ImageView[] welfareViews; //福利对应
    public TextView[] numViews; //福利文案
    public ImageView verticalLine;
    public ImageView switchView;
    public Button signButton;
    public OnSignCallBack signCallback;

    /**
     * Whether the sign reminder calendar event exists. initView sets it from hasSignReminder, and
     * it changes only when the calendar add or delete callback reports success;
     * checkCalendarAndRemind reads it to choose between adding and removing.
     */
    public boolean reminderOn = false;

    /**
     * Copied from signBean.isAuto, which is true only for pos "-14". When it is true, initView
     * signs at once if the user is online, logged in and the current day is in status 2.
     */
    public boolean autoSign = false;
    /**
     * Set as soon as the user asks for a reminder, even if permission is then refused. Once it is
     * set, refreshView no longer offers the reminder button (bt2) after signing.
     */
    public boolean calendarRequested;

    /**
     * Index into the original fourteen-day list, copied from signBean in updateSignList; a value
     * above 5 selects the layout with days 6-13.
     */
    public int currentIndex;//当前进度0-13
    /**
     * Taken before updateSignList removes entries and never removed itself, so it is the same
     * object as the displayed list entry; the status set by onSignSuccess shows up in the slot
     * loop.
     */
    public FourteenSignBean.SignDay currentDay;// 当前签到天
    /**
     * Position of currentDay in the trimmed list, set by updateSignList; refreshView treats it as
     * the last reached slot.
     */
    public int displayIndex;//用于表示当前UI展示进度
    public FourteenSignBean signBean;

    /**
     * Source of every network call in this dialog: the forwarded BenefitApi methods and the sign
     * and double-reward notify requests.
     */
    public CashApi notifyApi = new CashApiImpl();

    // BenefitApi: the dialog's benefit requests are the shared ones (notifyApi).
    @Override
    public AsyncResult<List<BenefitBlockBean>> getBlockList(boolean isMainShow) {
        return notifyApi.getBlockList(isMainShow);
    }

    @Override
    public AsyncResult<List<BenefitBlockBean>> getBlockListByFlag(boolean useCache) {
        return notifyApi.getBlockListByFlag(useCache);
    }

    @Override
    public AsyncResult<List<BenefitBlockBean>> getBlockListCached() {
        return notifyApi.getBlockListCached();
    }

    @Override
    public AsyncResult<List<BenefitBlockBean>> getBlockListRemote(boolean isMainShow) {
        return notifyApi.getBlockListRemote(isMainShow);
    }

    @Override
    public AsyncResult<BenefitActBean> getActByType(int type) {
        return notifyApi.getActByType(type);
    }

    @Override
    public AsyncResult<BenefitActBean> getActByTypeCached(int type) {
        return notifyApi.getActByTypeCached(type);
    }

    @Override
    public AsyncResult<PopFirstOpenItemBean> getPopFirstOpenItem() {
        return notifyApi.getPopFirstOpenItem();
    }

    @Override
    public AsyncResult<PopFirstOpenItemBean> getPopFirstOpenLoginItem() {
        return notifyApi.getPopFirstOpenLoginItem();
    }

    @Override
    public AsyncResult<NewSevenSignBean> getSignWelfare(String pos, boolean fetchDone) {
        return notifyApi.getSignWelfare(pos, fetchDone);
    }

    public static Context getDefaultContext() {
        return null;
    }

    /**
     * Reward type 3 gets the full RewardsSuccessDialog, styled with the bean's header style, and
     * only while the fragment still has a host, because it goes through the child fragment
     * manager. Every other type gets only a long toast with the amount description.
     */
    private void showRewardDialog(final NotifyEntity info, final String key) {
        AppLogger.debug("DialogManager", "getRewardType=" + info.getData().getRewardType());
        if (info.getData().getRewardType() != 3) {
            String str_tips = info.getData().getAmountDesc();
            ToastUtil2.showRewardToast(Util.getApp(), str_tips,
                    info.getData().getRewardType(), Toast.LENGTH_LONG);
        } else if (getHost() != null) {
            RewardsSuccessDialog.newInstanceIgnoreBg(this.getChildFragmentManager(), info,
                    null, signBean.getStyleBean(), false, key);
        }
    }

    /**
     * A null result is dropped. Otherwise the reward display is posted to the main dispatcher 500
     * ms later.
     */
    private void showRewardAfterDelay(String key, NotifyEntity notifyEntity) {
        if (notifyEntity == null) {
            return;
        }
        getBlockListCached();
        AsyncExecutor.executeDelay(Dispatcher.MAIN,
                () -> FourteenSignDialog.this.showRewardDialog(notifyEntity, key),
                500L);
    }

    /**
     * Marks currentDay as signed (status 3). currentDay is the list entry itself, so the redraw
     * shows the "signed" title, the follow-up button and the current slot as reached, because
     * tmpMax is no longer reduced by one. The callback runs before the redraw.
     */
    private void onSignSuccess(){
        currentDay.setStatus(3);
        if (null != signCallback){
            signCallback.onSigned();
        }
        refreshView();

        HashMap<String, String> extMap = new HashMap<>();
        extMap.put("type", "" + getCurrentRewardType());
        extMap.put("key", "" + getCurrentRewardType());
        StatTracker.getInstance().report("30-19-3", "show",
                StatTracker.getInstance().buildExtra(0, "", extMap));
    }

    /**
     * Builds the first reminder time as today at 09:15:00 in unpadded year-month-day form;
     * Calendar.MONTH is zero-based, hence the +1. The count passed after the time covers the days
     * from the current day through day 14 inclusive: id 4 gives 14 - 4 + 1 = 11. The outcome
     * arrives in onReminderOpened.
     */
    private void addSignReminder(final Context context) {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        String eventDate = calendar.get(Calendar.YEAR) + "-" + month + "-" + day + " 09:15:00";
        // This title must stay identical to the ones in removeSignReminder and hasSignReminder,
        // which find the event by this text.
        CalendarReminderUtil.addCalendarEvent(context, "【"
                        + JsonUtils.getAppName() + "】每日签到领金币，连续签到领好礼",
                "每日签到提醒", Util.Time.string2Millis(eventDate), (14 - currentDay.getId()) + 1,
                (isOpen) -> onReminderOpened(context, isOpen));
    }

    /**
     * When offline it only shows a toast and reports nothing. Otherwise it reports the click with
     * a 1-based level (currentIndex 0 reports "1") and requests the notify for currentDay's key.
     * onSignSuccess runs from the result callback, and execute() starts the request.
     */
    private void doSign() {
        if (!Util.Network.isConnected()) {
            ToastUtil2.showToast(getContext(), "网络异常，请检查网络。",
                    Toast.LENGTH_SHORT);
            return;
        }

        HashMap<String, String> extMap = new HashMap<>();
        extMap.put("levelId", currentIndex + 1 + "");
        StatTracker.getInstance().report("30-19-2", "click",
                StatTracker.getInstance().buildExtra(0, "", extMap));

        if (currentDay != null) {
            requestSignNotify(currentDay.key).subscribe(new ResultCallback<NotifyEntity>() {
                @Override
                public void onResult(NotifyEntity data) {
                    FourteenSignDialog.this.onSignSuccess();
                }
            }).execute();
        }
    }

    /**
     * Maps the type-5 activity to a FourteenSignBean, or to null whenever the dialog should not
     * appear. With isCheckAfterDo false (a first show) it also returns null if today's date is
     * already stored in the user's sign record or if the current day's raw rewardStatus is 3 or
     * more. With true (a refresh after an action) it skips both of those checks and the status
     * part of the final check.
     */
    public static AsyncResult<FourteenSignBean> fetchSignBean(String pos, boolean isCheckAfterDo) {
        return CashBenefitApi.INSTANCE.getActByType(5).map(benefitActBean -> {
            if (null == benefitActBean) {
                return null;
            }
            // The dialog is suppressed entirely while the block config marks earning as closed.
            if (BlockConfigManager.getInstance().getConfig() != null && BlockConfigManager.getInstance().getConfig().isEarnMoneyClose()) {
                return null;
            }
            NewSignConf.UserSign sign = SignUtil2.getSign(UserSession.getUserId());
            if (!isCheckAfterDo) {
                // After initView stores today's date, every later first-show fetch on the same day
                // returns null.
                if (Util.Time.millis2String(System.currentTimeMillis(), "yyyy-MM-dd").equals(sign.signStatus)) {
                    return null;
                }
            }

            List<BenefitStyleBean> styleBeanList = benefitActBean.getStyleList();
            if (null == styleBeanList) {
                return null;
            }
            BenefitStyleBean mainStyle = null;
            BenefitStyleBean backStyle = null;
            BenefitStyleBean signHead = null;
            // Among style-1 entries, the last one whose comma-separated posSet contains pos
            // becomes mainStyle, and the first one is kept as the fallback; pos "-14" also matches
            // a posSet that contains "14". Example: pos "3" with posSet "1,3,5" splits to [1, 3,
            // 5] and matches. The last style-4 entry seen becomes the header style. Entries with
            // an empty posSet are skipped whatever their style.
            for (BenefitStyleBean styleBean : styleBeanList) {
                if (styleBean == null || TextUtils.isEmpty(styleBean.getPosSet())) {
                    continue;
                }
                if (styleBean.getStyle() == 1) {
                    if (("-14".equals(pos) && Arrays.asList(styleBean.getPosSet().split(",")).contains("14")) || Arrays.asList(styleBean.getPosSet().split(",")).contains(pos)) {
                        mainStyle = styleBean;
                    }
                    if (backStyle == null) {
                        backStyle = styleBean;
                    }
                }
                if (styleBean.getStyle() == 4) {
                    signHead = styleBean;
                }
            }
            // Only the "-14" position falls back to the first style-1 entry; any other unmatched
            // pos yields null.
            if ("-14".equals(pos) && mainStyle == null) {
                mainStyle = backStyle;
            }
            if (mainStyle == null) {
                return null;
            }

            // Both extras are JSON, and both must be non-empty before parsing.
            if (TextUtils.isEmpty(mainStyle.getExtra()) || TextUtils.isEmpty(benefitActBean.getTaskExtra())) {
                return null;
            }
            NewerLoginDlgStyleBean style = Util.Gson.fromJson(mainStyle.getExtra(),
                    NewerLoginDlgStyleBean.class);

            NewerLoginTaskBean task = null;
            task = Util.Gson.fromJson(benefitActBean.getTaskExtra(), NewerLoginTaskBean.class);
            // The task must list between 14 and 29 levels; only the first fourteen are used.
            if (null == style || null == task || task.getList() == null || task.getList().size() < 14 || task.getList().size() >= 30) {
                return null;
            }

            FourteenSignBean bean = new FourteenSignBean();
            if (null != signHead) {
                bean.setStyleBean(signHead);
            }
            bean.setPos(pos);
            bean.setCurrentIndex(task.getCurrentIndex());
            List<FourteenSignBean.SignDay> signInList = new ArrayList<>();
            bean.setSignInList(signInList);
            bean.setBt1(style.btn1);
            bean.setBt2(style.btn2);
            bean.setBt3(style.btn3);
            bean.setBt4(style.btn4);
            // The double-reward key comes from the first child only while that child's
            // rewardStatus is below 4. Otherwise it stays null, and the signed state in
            // refreshView offers no double-reward button.
            if (benefitActBean.getChildren() != null && benefitActBean.getChildren().size() > 0 && benefitActBean.getChildren().get(0).getRewardStatus() < 4)
                bean.setRewardKey(benefitActBean.getChildren().get(0).getKey());

            List<NewerLoginTaskBean.TaskLevelBean> taskLevelBeanList = task.getList();
            if (taskLevelBeanList.size() > 14) {
                // The kept levels are the same objects as in task.getList(), so the status
                // decrement below is also seen by the final check.
                taskLevelBeanList = taskLevelBeanList.subList(0, 14);
            } else if (taskLevelBeanList.size() < 14) {
                return null;
            }
            // The server index is clamped to the last of the fourteen days (20 becomes 13), and a
            // negative index yields null.
            if (bean.getCurrentIndex() >= taskLevelBeanList.size()) {
                bean.setCurrentIndex(taskLevelBeanList.size() - 1);
            }
            if (bean.getCurrentIndex() < 0) {
                return null;
            }

            if (!isCheckAfterDo) {
                if (taskLevelBeanList.get(bean.getCurrentIndex()).rewardStatus >= 3) {
                    return null;
                }
            }

            int firstDay = 1;
            for (NewerLoginTaskBean.TaskLevelBean level : taskLevelBeanList) {
                FourteenSignBean.SignDay day = new FourteenSignBean.SignDay();
                day.setId(firstDay);
                day.setKey(level.key);
                //状态值大于3时先减一再使用
                day.setStatus(level.rewardStatus > 3 ? --level.rewardStatus : level.rewardStatus);
                // Reward type 3 is a withdrawal amount. Otherwise the amount is a count, with unit
                // 1 for type 2 and unit 2 for every other type. getCurrentRewardType maps these back to
                // 3, 2 and 1.
                if (level.rewardType == 3) {
                    day.canWithdrawal = level.amount;
                } else {
                    day.num = level.amount;
                    if (level.rewardType == 2) {
                        day.unit = 1;
                    } else {
                        day.unit = 2;
                    }
                }

                signInList.add(day);
                firstDay++;
            }

            bean.desc = style.desc;
            // isAuto later becomes autoSign in initIntentData.
            bean.isAuto = "-14".equals(pos);

            // This uses the unclamped task index. For an index within the first fourteen, that
            // level was already decremented above, so a raw 4 passes as 3 and a raw 5 fails as 4.
            if (task.getCurrentIndex() < task.getList().size()) {
                if (task.getList().get(task.getCurrentIndex()).rewardStatus < 4 || isCheckAfterDo) {
                    return bean;
                }
            }

            return null;
        });
    }

    /**
     * Receives the outcome of adding the event. Only a non-null true posts the reminder event,
     * switches the icon and sets reminderOn; the redraw then moves the signed-state button past
     * the reminder offer.
     */
    private void onReminderOpened(Context context,Boolean isOpen) {
        if (isOpen!=null&&isOpen){
            EventBus.getDefault().post(new SignReminderEvent(true));
            ToastUtil2.showToast(context,
                    "已打开签到提醒", Toast.LENGTH_SHORT);
            switchView.setImageResource(R.drawable.vector_welfare_sign_open);
            reminderOn = true;
            refreshView();
        }
    }

    /**
     * Result of the calendar PermissionDialog. On a grant it adds the reminder straight away with
     * the application context instead of going through the add/remove toggle.
     */
    private void onCalendarPermissionResult(Boolean yes) {
        if (yes != null && yes) {
            addSignReminder(EvveZaApplication.getContext());
        }
    }

    /**
     * Deletes the event by the same title text used to create it; the outcome goes to
     * onReminderClosed.
     */
    private void removeSignReminder(final Context context) {
        CalendarReminderUtil.deleteCalendarEvent(context,
                "【" + JsonUtils.getAppName()
                        + "】每日签到领金币，连续签到领好礼",
                (isOpen) -> onReminderClosed(context, isOpen));
    }

    /**
     * Mirrors onReminderOpened: only a true result clears reminderOn, resets the icon and reports
     * the switch-off. calendarRequested is already true at this point, so the bt2 reminder button
     * does not come back on the redraw.
     */
    private void onReminderClosed(Context context,Boolean isOpen) {
        if (isOpen!=null&&isOpen){
            EventBus.getDefault().post(new SignReminderEvent(false));
            ToastUtil2.showToast(context,
                    "已关闭签到提醒,记得每日签到呦~", Toast.LENGTH_SHORT);
            switchView.setImageResource(R.drawable.vector_welfare_sign_close);
            HashMap<String, String> extMap = new HashMap<>();

            StatTracker.getInstance().report("29-3-2", "click", extMap);
            reminderOn = false;
            refreshView();
        }
    }

    /**
     * Handler for bt4 when today's reward is a withdrawal.
     */
    private void onCloseClick(View view) {
        dismissAllowingStateLoss(true);
    }

    /**
     * Fetches the notify for key with a second argument of 0, then attaches the delayed reward
     * display and error logging. Callers add their own handling and call execute() on the result.
     */
    public AsyncResult<NotifyEntity> requestSignNotify(String key) {
        return notifyApi.fetchNotifyByKey(key, 0)
                .subscribe((notifyEntity) -> showRewardAfterDelay(key, notifyEntity))
                .error(throwable -> AppLogger.error("SIGN_NOTIFY", throwable.getMessage()));
    }

    public void setSignCallback(OnSignCallBack signCallback) {
        this.signCallback = signCallback;
    }

    /**
     * Builds and attaches a rewarded video ad. The double reward is requested only when the ad
     * closes with completed true, using signBean's reward key, and the 30-19-5 show is reported
     * from that result. An early close only shows a toast asking the user to keep watching.
     */
    public void showDoubleRewardAd(Activity activity) {
        RewardVideoAd2 ad = new RewardVideoAd2(68,
                0, 0, "");
        ad.setNotifyTime(1);
        ad.setLoadPolicy(2);
        ad.setListener(new AdCallbacks(){
            @Override
            public void onReward(Context context, AdRequest request) {

            }

            private void reportDoubleRewardShow(NotifyEntity info) {
                HashMap<String, String> extMap = new HashMap<>();
                extMap.put("type", "" + getCurrentRewardType());
                extMap.put("key", signBean.getRewardKey());
                StatTracker.getInstance().report("30-19-5", "show",
                        StatTracker.getInstance().buildExtra(0, "", extMap));
            }

            @Override
            public void onAdClose(boolean completed, boolean isEngineRequest) {
                AdCallbacks.super.onAdClose(completed, isEngineRequest);
                if (!completed) {
                    ToastUtil2.showToast(FourteenSignDialog.this.getContext(),
                            "未达到时长无法获取翻倍奖励，请继续观看", Toast.LENGTH_SHORT);
                } else {
                    requestSignNotify(signBean.getRewardKey()).subscribe(notifyEntity -> {
                        reportDoubleRewardShow(notifyEntity);
                    }).execute();
                }
            }

            private void showRetryToast() {
                ToastUtil2.showToast(FourteenSignDialog.this.getContext(),
                        "休息一下再试", Toast.LENGTH_SHORT);
            }

            @Override
            public void onError(int code, String msg) {
                // The retry toast is posted to the main dispatcher rather than shown directly from
                // the error callback.
                AsyncExecutor.execute(Dispatcher.MAIN, () -> showRetryToast());
            }
        });
        ad.attachActivity(activity);
    }

    /**
     * Needs both READ and WRITE calendar permission. With both, it toggles: it adds the reminder
     * when reminderOn is false (reporting switch 1) and removes it when true (switch 2), and
     * reminderOn changes only later, in the callbacks. Without them it opens the calendar
     * PermissionDialog, whose result goes to onCalendarPermissionResult; with no activity
     * attached, nothing happens. currentDay must be set, because its key is read.
     */
    public void checkCalendarAndRemind(Context context) {
        // Set before the permission check, so even a refused request hides the reminder button on
        // the next redraw.
        calendarRequested = true;
        if (ContextCompat.checkSelfPermission(EvveZaApplication.getContext(),
                Manifest.permission.WRITE_CALENDAR)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(EvveZaApplication.getContext(),
                Manifest.permission.READ_CALENDAR)
                == PackageManager.PERMISSION_GRANTED) {

            HashMap<String, String> extMap = new HashMap<>();
            extMap.put("type", "" + getCurrentRewardType());
            extMap.put("key", currentDay.getKey());

            if (!reminderOn) {
                extMap.put("switch", "1");
                addSignReminder(context);
            } else {
                extMap.put("switch", "2");
                removeSignReminder(context);
            }

            StatTracker.getInstance().report("30-19-6", "click",
                    StatTracker.getInstance().buildExtra(0, "", extMap));

        } else {
            //申请日历权限
            if (getActivity() != null) {
                PermissionDialog.showDialog(new CalendarTemp(), getActivity().getSupportFragmentManager())
                        .setOnDismissListener(this::onCalendarPermissionResult);
            }
        }
    }

    /**
     * Reports the bt3 click, adding the key only when signBean exists, then starts the ad against
     * the current activity.
     */
    public void watchAdForDouble() {
        HashMap<String, String> extMap = new HashMap<>();
        extMap.put("type", "" + getCurrentRewardType());

        if (signBean != null) {
            extMap.put("key", signBean.getRewardKey());
        }

        StatTracker.getInstance().report("30-19-4", "click",
                StatTracker.getInstance().buildExtra(0, "", extMap));

        showDoubleRewardAd(getActivity());
    }

    /**
     * Returns false when there is no context or no READ_CALENDAR permission, so a missing
     * permission reads as "no reminder". Otherwise it looks for an event with the shared title.
     */
    public boolean hasSignReminder() {
        Context context = getContext();

        if (context == null) {
            return false;
        }
        //查询日历权限
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            return CalendarReminderUtil.hasCalendarEvent(context, "【" + JsonUtils.getAppName()
                    + "】每日签到领金币，连续签到领好礼");

        }
        return false;
    }

    /**
     * Inverse of the mapping in fetchSignBean: a withdrawal amount gives 3, unit 1 gives 2, and
     * anything else, including no current day, gives 1.
     */
    public int getCurrentRewardType() {
        if (currentDay == null) {
            return 1;
        }
        return currentDay.getCanWithdrawal() > 0 ? 3 : (currentDay.getUnit() == 1 ? 2 : 1);
    }

    /**
     * Requires the views from initView and a non-null signBean and currentDay. Status 1 or 2
     * offers signing (bt1). Status 3 offers, in order of priority: the reminder (bt2) if none
     * exists and none was requested, close (bt4) for a withdrawal day, the double-reward ad (bt3)
     * when a reward key exists, and otherwise close. Any other status only closes. Each call
     * replaces the button's click listener.
     */
    public void refreshView() {
        descView.setText(signBean.getDesc());
        if (currentDay.getStatus() == 2 ||
                currentDay.getStatus() == 1) {
            titleView.setText("签到福利");
            signButton.setText(signBean.getBt1());

            HashMap<String, String> extMap = new HashMap<>();
            extMap.put("type", "" + getCurrentRewardType());
            extMap.put("key", currentDay.getKey());
            // Reported on every redraw that lands in the sign state, not only the first one.
            StatTracker.getInstance().report("30-19-2", "show",
                    StatTracker.getInstance().buildExtra(0, "", extMap));
            signButton.setOnClickListener(new OnTimeClickListener() {
                @Override
                public void onTimeClick(View v) {
                    if (!Util.Network.isConnected()) {
                        ToastUtil2.showToast(v.getContext(),
                                "网络异常，请检查网络", Toast.LENGTH_SHORT);
                        return;
                    }
                    // A logged-out user is sent to the login activity instead of signing, and the
                    // dialog stays open.
                    if (!UserSession.isLogin()) {
                        WechatLoginActivity.start(v.getContext(), "30-18-1", 0);
                        return;
                    }
                    doSign();
                }
            });
        } else if (currentDay.getStatus() == 3) {
            titleView.setText("签到成功");
            if (!reminderOn && !calendarRequested) {
                signButton.setText(signBean.getBt2());
                signButton.setOnClickListener(new OnTimeClickListener() {
                    @Override
                    public void onTimeClick(View v) {
                        checkCalendarAndRemind(v.getContext());
                    }
                });
            } else if (currentDay.getCanWithdrawal() > 0) {
                signButton.setText(signBean.getBt4());
                signButton.setOnClickListener(this::onCloseClick);
            } else if (signBean.getRewardKey() != null) {
                HashMap<String, String> extMap = new HashMap<>();
                extMap.put("type", "" + getCurrentRewardType());
                if (signBean != null) {
                    extMap.put("key", signBean.getRewardKey());
                }
                StatTracker.getInstance().report("30-19-4", "show",
                        StatTracker.getInstance().buildExtra(0, "", extMap));

                signButton.setText(signBean.getBt3());
                signButton.setOnClickListener(new OnTimeClickListener() {
                    @Override
                    public void onTimeClick(View v) {
                        if (!Util.Network.isConnected()) {
                            ToastUtil2.showToast(v.getContext(),
                                    "网络异常，请检查网络", Toast.LENGTH_SHORT);
                            return;
                        }

                        if (currentDay.getCanWithdrawal() > 0) {
                            if (!UserSession.isLogin()) {
                                WechatLoginActivity.start(v.getContext(), "2-1-29", 0);
                                return;
                            } else {
                                //提现
                                JsonUtils.openWebPage(getActivity(), "https://h5.reader.example/newWithdrawal", "提现", "", "1-20-1");
                                dismissAllowingStateLoss(true);
                            }
                        } else {
                            watchAdForDouble();
                        }
                    }
                });
            } else {
                signButton.setText(signBean.getBt4());
                signButton.setOnClickListener(new OnTimeClickListener() {
                    @Override
                    public void onTimeClick(View v) {
                        dismissAllowingStateLoss(true);
                    }
                });
            }
        } else {
            signButton.setText(signBean.getBt4());
            signButton.setOnClickListener(new OnTimeClickListener() {
                @Override
                public void onTimeClick(View v) {
                    dismissAllowingStateLoss(true);
                }
            });
        }

        // Redraws every slot backed by data. With currentIndex 5 or less the list holds ten days,
        // so slot 10, hidden by updateSignList, is skipped; above 5, all eleven slots are drawn.
        for (int i = 0; i < dayItemViews.length; i++) {
            if (signBean.getSignInList().size() > i && (currentIndex > 5 || i != dayItemViews.length - 1)) {
                FourteenSignBean.SignDay day = signBean.getSignInList().get(i);
                dayViews[i].setText(day.getId() + "天");

                // A withdrawal day shows the withdrawal icon and a tip, which is hidden again once
                // the day's status is above 2. A unit 2 day shows a yuan amount, and any other day
                // shows a plain count.
                if (day.getCanWithdrawal() != 0) {
                    welfareViews[i].setImageResource(R.mipmap.icon_fourteen_sign_take);
                    tipViews[i].setVisibility(View.VISIBLE);
                    tipViews[i].setText("可提现" + day.getCanWithdrawalYuan() + "元");
                    numViews[i].setText("提现特权");
                    numViews[i].setTextSize(10);
                    if (day.getStatus() > 2) {
                        tipViews[i].setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (day.getUnit() == 2) {
                        tipViews[i].setVisibility(View.INVISIBLE);
                        welfareViews[i].setImageResource(R.mipmap.icon_fourteen_sign_red);
                        numViews[i].setText(day.getYuan() + "元");
                    } else {
                        welfareViews[i].setImageResource(R.mipmap.icon_fourteen_sign_coin);
                        tipViews[i].setVisibility(View.INVISIBLE);
                        numViews[i].setText(day.getNum() + "");
                    }
                }

                // tmpMax is the last slot drawn as reached. A current day still in status 2 is not
                // yet signed, so its slot is left out: displayIndex 3 fills slots 0-2 before
                // signing and 0-3 after.
                int tmpMax = displayIndex;
                if (currentDay.getStatus() == 2) {
                    tmpMax--;
                }
                if (i < tmpMax + 1) {
                    welfareViews[i].setAlpha(0.5f);
                    numViews[i].setAlpha(0.5f);
                    dayViews[i].setAlpha(0.5f);
                    if (day.getUnit() == 2) {
                        welfareViews[i].setImageResource(R.mipmap.icon_fourteen_sign_red_done);
                    }

                    lineViews[i].setVisibility(View.VISIBLE);

                    // Slots 0 and 6 start a row and slot 5 ends the first row, so those slots
                    // choose end-cap line drawables. A row start uses bg_ff594b_r3 when it is also
                    // the last reached slot and bg_ff594b_left_r3 otherwise. A middle slot uses
                    // bg_ff594b_right_r3 when it is the last reached slot, or when it is slot 5
                    // and progress is at or past 5.
                    if (i == 0) {
                        if (i == tmpMax) {
                            lineViews[i].setImageResource(R.drawable.bg_ff594b_r3);
                        } else {
                            lineViews[i].setImageResource(R.drawable.bg_ff594b_left_r3);
                        }
                    } else if (i == 6) {
                        if (i == tmpMax) {
                            lineViews[i].setImageResource(R.drawable.bg_ff594b_r3);
                        } else {
                            lineViews[i].setImageResource(R.drawable.bg_ff594b_left_r3);
                        }
                    } else {
                        if (i == tmpMax || (i == 5 && tmpMax >= 5)) {
                            lineViews[i].setImageResource(R.drawable.bg_ff594b_right_r3);
                        } else {
                            lineViews[i].setImageResource(R.drawable.bg_ff594b);
                        }
                    }
                } else {
                    welfareViews[i].setAlpha(1.0f);
                    numViews[i].setAlpha(1.0f);
                    dayViews[i].setAlpha(1.0f);
                    lineViews[i].setVisibility(View.INVISIBLE);
                }

                // Second-row slots are bound from the second container in reverse child order, so
                // their progress lines are turned 180 degrees to run the other way.
                if (i > 5) {
                    lineViews[i].setRotation(180);
                }
            }
        }

    }

    @Override
    public void initIntentData() {
        super.initIntentData();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The bean is stored under the class name of FourteenSignBean. With no arguments or no
            // bean, signBean stays null and initView dismisses the dialog.
            signBean = (FourteenSignBean) arguments.getSerializable(FourteenSignBean.class.getName());
            if (null != signBean) {
                autoSign = signBean.isAuto;
            }
        }
    }

    @Override
    public void initView(View view) {
        ReadSettingInfo rsi = ReadSettingManager.getInstance().getReadSettingInfo();
        NightFrameLayout root_view = view.findViewById(R.id.root_view);
        if (rsi != null && rsi.isNight()) {
            root_view.openNightMode();
        }

        view.findViewById(R.id.image_cancel).setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                dismissAllowingStateLoss(false);
            }
        });

        titleView = view.findViewById(R.id.text_title);
        signButton = view.findViewById(R.id.bt_sign);
        descView = view.findViewById(R.id.text_desc);
        verticalLine = view.findViewById(R.id.image_vertical_line);
        // Eleven slots: six in the first row and five in the second.
        lineViews = new ImageView[11];
        dayItemViews = new View[11];
        dayViews = new TextView[11];
        tipViews = new TextView[11];
        welfareViews = new ImageView[11];
        numViews = new TextView[11];

        LinearLayout ll_day_container1 = view.findViewById(R.id.ll_day_container1);
        for (int i = 0; i < 6; i++) {
            dayItemViews[i] = ll_day_container1.getChildAt(i);
        }

        LinearLayout ll_day_container2 = view.findViewById(R.id.ll_day_container2);
        // Slot 6 takes the last child of the second container and slot 10 its first, so the second
        // row reads in reverse child order; for example, i = 1 puts child 3 into slot 7.
        for (int i = 0; i < 5; i++) {
            dayItemViews[i + 6] = ll_day_container2.getChildAt(4 - i);
        }
        for (int i = 0; i < dayItemViews.length; i++) {
            lineViews[i] = dayItemViews[i].findViewById(R.id.image_line);
            dayViews[i] = dayItemViews[i].findViewById(R.id.text_day);
            tipViews[i] = dayItemViews[i].findViewById(R.id.text_tips);
            welfareViews[i] = dayItemViews[i].findViewById(R.id.image_welfare);
            numViews[i] = dayItemViews[i].findViewById(R.id.text_num);
        }

        switchView = view.findViewById(R.id.image_sign_switch);
        // The switch starts from whether the calendar already holds the reminder event.
        if (hasSignReminder()) {
            reminderOn = true;
            switchView.setImageResource(R.drawable.vector_welfare_sign_open);
        }
        switchView.setOnClickListener(this::onSwitchClick);

        // updateSignList removes fixed indices and needs exactly fourteen days; any other bean
        // dismisses the dialog.
        if (signBean == null || signBean.getSignInList() == null
                || signBean.getSignInList().size() != 14) {
            dismissAllowingStateLoss(false);
        } else {
            updateSignList();
            refreshView();
        }

        // The invalid-bean path never runs updateSignList, so without a current day the method
        // stops before the date write, the auto-sign and the show report.
        if (currentDay == null) {
            dismissAllowingStateLoss(false);
            return;
        }

        // Stores today's date as the user's sign record, which makes later first-show calls of
        // fetchSignBean return null for the rest of the day.
        NewSignConf.UserSign signStatus = SignUtil2.getSign(UserSession.getUserId());
        signStatus.signStatus = Util.Time.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
        SignUtil2.putSign(UserSession.getUserId(), signStatus);
        //自动签到，且是登录用户，且是可领取状态，则直接执行领取操作
        if (autoSign && Util.Network.isConnected() && UserSession.isLogin() &&
                currentDay.getStatus() == 2) {
            doSign();
        }

        HashMap<String, String> extMap = new HashMap<>();
        extMap.put("type", "" + getCurrentRewardType());
        extMap.put("key", "" + getCurrentRewardType());
        StatTracker.getInstance().report("30-19-1", "show",
                StatTracker.getInstance().buildExtra(0, "", extMap));
    }

    private void onSwitchClick(View v) {
        checkCalendarAndRemind(switchView.getContext());
    }

    /**
     * Trims the fourteen days to fit the slots, removing higher indices first so that earlier
     * removals do not shift later ones. When currentIndex is above 5 it drops indices 5, 3 and 1,
     * keeping eleven days (0, 2, 4 and 6-13). Otherwise it drops 12, 11, 9 and 7, keeping ten days
     * (0-6, 8, 10 and 13). Neither branch removes currentIndex, so currentDay stays in the list.
     * The list is changed in place, so this must run once per freshly fetched bean.
     */
    public void updateSignList() {
        currentIndex = signBean.getCurrentIndex();
        currentDay = signBean.getSignInList().get(currentIndex);

        if (currentIndex > 5) {
            signBean.getSignInList().remove(5);
            signBean.getSignInList().remove(3);
            signBean.getSignInList().remove(1);
            dayItemViews[10].setVisibility(View.VISIBLE);
            // For example, currentIndex 8 sits at position 5 of the kept days 0, 2, 4, 6, 7, 8.
            displayIndex = currentIndex - 3;
        } else {
            signBean.getSignInList().remove(12);
            signBean.getSignInList().remove(11);
            signBean.getSignInList().remove(9);
            signBean.getSignInList().remove(7);
            displayIndex = currentIndex;
            dayItemViews[10].setVisibility(View.GONE);
        }

        // A displayIndex of 6 or more means progress has reached the second row, and the vertical
        // line image switches drawables to match.
        if (displayIndex >= 6) {
            verticalLine.setImageResource(R.drawable.bg_ff594b_r3);
        } else {
            verticalLine.setImageResource(R.drawable.bg_f2e9dd_r3);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        // Paired with the unregister in onDestroyView. The pair must stay balanced, because
        // EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.dialog_new_fourteen_sign, null);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any CashDlgInfoChangeEvent refetches with isCheckAfterDo true, so the already-shown-today
     * and already-claimed checks do not hide the refreshed dialog. With no bean to refresh, the
     * dialog closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventResult(CashDlgInfoChangeEvent event) {
        if (signBean != null) {
            fetchSignBean(signBean.getPos(), true).subscribe(bean -> onBeanLoaded(bean))
                    .error(throwable -> onBeanError(throwable)).execute();
        } else {
            dismissAllowingStateLoss(false);
        }
    }

    /**
     * A non-null bean from fetchSignBean always has exactly fourteen days, which updateSignList's
     * fixed removals need. The fresh bean replaces the trimmed one, and currentDay and
     * displayIndex are recomputed before the redraw. A null or empty result closes the dialog.
     */
    private void onBeanLoaded(FourteenSignBean bean) {
        if (null != bean && null != bean.getSignInList() && !bean.getSignInList().isEmpty()) {
            this.signBean = bean;
            updateSignList();
            refreshView();
        } else {
            dismissAllowingStateLoss(false);
        }
    }

    /**
     * Any fetch failure closes the dialog.
     */
    private void onBeanError(Throwable throwable) {
        dismissAllowingStateLoss(false);
    }
}
