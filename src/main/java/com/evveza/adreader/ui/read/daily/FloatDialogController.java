/*
 * Decides, on a background thread after a delay, whether the reading page should offer a reward
 * dialog, and queues that dialog on the main thread when it should. checkAndShow reloads two
 * pushed configs from RewardCache and runs a chain of gates that either returns true or calls
 * scheduleRecheck to start another delayed check. onCheckResult then calls showRewardDialog, which
 * builds a ReadRewardDlgBean and offers a DialogJob to DialogManagerCompat. Only one check is held
 * in pendingCheck, because each new check cancels the earlier one. Lifecycle callbacks update
 * lifecycleEvent, which gates the check, and per-day counts and read durations are kept in
 * AdRewardCacheConfig as strings of the form date_value.
 */
package com.evveza.adreader.ui.read.daily;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.lrz.coroutine.Dispatcher;
import com.evveza.adreader.bean.read.ReadRewardDlgBean;
import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;
import com.evveza.common.ui.base.IBaseDialog;
import com.evveza.common.ui.manager.DialogJob;
import com.evveza.common.ui.manager.DialogManagerCompat;
import com.evveza.common.util.Util;

import java.util.List;
import java.util.Locale;

import app.async.task.result.AsyncResult;
import lib.core.task.result.AsyncTask2;
import sdk.task.core.executor.AsyncExecutor;
import app.base.service.ServiceLocator;
import app.ad.core.AppContext;
import app.ad.manager.AdSiteRegistry;
import app.ad.filter.check.RewardInsertAdPool;
import ad.popup.RewardCache;
import lib.reader.ad.reward.cache.RewardStateManager;
import ad.local.store.AdLocalStore;
import lib.reader.read.page.duration.ReadDurationTracker;
import lib.reader.read.page.duration.listener.ReadPageListener;
import app.reader.constants.DeviceInfo2;
import app.db.entity.UserSession;
import app.cache.UserSettings;
import app.conf.AdRewardCacheConfig;
import ad.manager.AdManager;
import app.ad.videoconfig.VideoOverlayConfig;
import app.ad.videoconfig.VideoOverlayOneConfig;

/**
 * Watches the reading activity's lifecycle through the OnLifecycleEvent methods below, and uses
 * the activity to reach its fragments and the dialog manager.
 */
public class FloatDialogController implements LifecycleObserver {
    public static final String TAG = "float_window_reward";
    /**
     * In seconds. Used for the first check, after a resume, after a dialog is dismissed, while
     * popups are blocked, and whenever scheduleRecheck gets a non-positive interval.
     */
    private static final int DEFAULT_CHECK_INTERVAL = 2;

    /**
     * Null until the first lifecycle callback, so any check that runs before the first ON_RESUME
     * returns false.
     */
    private Lifecycle.Event lifecycleEvent;
    private final FragmentActivity activity;
    /**
     * Both configs are reloaded at the start of each check on the background thread and then read
     * on the main thread by showRewardDialog.
     */
    private VideoOverlayConfig rewardConfig;
    private VideoOverlayOneConfig singleDialogConfig;
    /**
     * Delay in seconds before the next queued check runs; executeDelay multiplies it by 1000.
     */
    private int checkInterval = DEFAULT_CHECK_INTERVAL;

    private PopDialogListener popDialogListener;
    private ReadPageListener rewardListener;
    /**
     * The single outstanding delayed check. Every checkAndShow cancels and replaces it, and
     * hideAll and onActivityDestroy clear it.
     */
    private AsyncResult<Boolean> pendingCheck;

    public FloatDialogController(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setPopDialogListener(PopDialogListener listener) {
        this.popDialogListener = listener;
    }

    public void setRewardListener(ReadPageListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    /**
     * Resets the delay so the next check runs 2 seconds later, for example after hideAll has
     * dropped the pending check.
     */
    public void restartCheck() {
        checkInterval = DEFAULT_CHECK_INTERVAL;
        checkAndShow();
    }

    /**
     * Cancels any earlier check, then runs the gate chain after checkInterval seconds on a
     * background thread and hands the Boolean to onCheckResult on the main thread. A false result
     * either ends checking until a resume or restartCheck, or first calls scheduleRecheck, which
     * queues a new delayed check.
     */
    private void checkAndShow() {
        if (pendingCheck != null) {
            pendingCheck.cancel();
        }
        pendingCheck = AsyncExecutor.create(new AsyncTask2<Boolean>() {
                    @Override
                    public Boolean submit() {
                        //获取后端下推的配置
                        rewardConfig = RewardCache.getInstance().matchTactic1003Cfg();
                        singleDialogConfig = RewardCache.getInstance().getLimitCfg();
                        String msg = "获取到底部浮窗配置：" + (rewardConfig == null ? "null" : rewardConfig.toString())
                                + " 单次弹窗配置：" + (singleDialogConfig == null ? "null" : singleDialogConfig.toString());
                        YYLog.logE(TAG, msg);
                        //是否关闭广告
                        if (AdManager.getInstance().isFeatureOn()) {
                            YYLog.logE(TAG, "全局广告关闭，不展示弹窗");
                            return false;
                        }
                        //青少年模式或基础模式不产生弹窗
                        if (UserSettings.INSTANCE.getRunningMode() == 2 || UserSettings.INSTANCE.getRunningMode() == 3) {
                            YYLog.logE(TAG, "青少年模式或基础模式，不展示弹窗");
                            return false;
                        }
                        //vip用户不产生弹窗
                        if (UserSession.isVip()) {
                            YYLog.logE(TAG, "用户为vip，不展示弹窗");
                            return false;
                        }
                        //不再提醒，到不再提醒结束时间后重新检测
                        if (UserSession.isNoRemind()) {
                            YYLog.logE(TAG, "用户点击了不再提示，不展示弹窗");
                            // Seconds until the no-remind period ends. For example, an end time
                            // 90000 ms ahead gives 90, so the next check runs 90 seconds later. An
                            // end time already past gives zero or less, which scheduleRecheck
                            // replaces with the default.
                            int checkInterval = (int) ((DeviceInfo2.dialogInfo.getNoRemindEndTime() - System.currentTimeMillis()) / 1000);
                            scheduleRecheck(checkInterval);
                            return false;
                        }
                        //激励视频仍在有效期内，有效期结束后重新检测
                        if (RewardStateManager.getInstance().isRewardValid()) {
                            // FreeRewardDialogFragment stores the reward expiry as a millisecond
                            // time, so this is the number of seconds left before the reward ends.
                            int checkInterval = (int) ((AdLocalStore.getRewardVideoViewTime() - System.currentTimeMillis()) / 1000);
                            scheduleRecheck(checkInterval);
                            YYLog.logE(TAG, "激励视频仍在有效期内，不展示弹窗");
                            return false;
                        }
                        // No recheck is scheduled here, because onActivityResume starts a new
                        // check when the page returns from ON_PAUSE.
                        if (lifecycleEvent != Lifecycle.Event.ON_RESUME) {
                            YYLog.logD(TAG, "阅读页不是活动状态，待阅读页激活后重新检测！");
                            return false;
                        }
                        // While the page blocks popups, the check polls again every default
                        // interval until canPopDialog allows a dialog.
                        if (popDialogListener != null && !popDialogListener.canPopDialog()) {
                            YYLog.logE(TAG, "正在复制模式中，或菜单正在弹出，或有其他弹窗未消失，不展示弹窗");
                            scheduleRecheck(DEFAULT_CHECK_INTERVAL);
                            return false;
                        }
                        if (singleDialogConfig != null) {//单次阅读弹窗配置
                            //当日已曝光过则不再展示
                            if (YYUtils.getCurrDate("yyyy-MM-dd").equals(ServiceLocator.INSTANCE.get(AdRewardCacheConfig.class).getFreeRewardDialogExposedDate())) {
                                return false;
                            }
                            int readTimeSeconds = AppContext.getReadTimeSeconds();
                            // readTimeToday is in minutes. For example, 30 gives 1800 seconds;
                            // with 1200 seconds read so far, the next check is scheduled 600
                            // seconds later.
                            int configReadingTime = singleDialogConfig.readTimeToday * 60;
                            if (singleDialogConfig.giftDuration > 0 && readTimeSeconds < configReadingTime) {
                                scheduleRecheck(configReadingTime - readTimeSeconds);
                                return false;
                            }
                            // The reading time is reached, so only a positive giftDuration shows
                            // the dialog. Otherwise the check ends with no recheck.
                            return singleDialogConfig.giftDuration > 0;
                        }
                        if (rewardConfig != null && rewardConfig.exposureIntervals != null && !rewardConfig.exposureIntervals.isEmpty()
                                && rewardConfig.giftDurations != null && !rewardConfig.giftDurations.isEmpty()
                        ) {//底部浮窗型
                            // popCount is the daily exposure limit, and a single bad entry in
                            // giftDurations rejects the whole config.
                            if (rewardConfig.popCount <= 0 || hasInvalidGiftDuration(rewardConfig.giftDurations)) {
                                YYLog.logE(TAG, "配置不合理，不展示弹窗");
                                return false;
                            }
                            ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
                            int exposedCount = Util.Time.getValueOfCurrentDay(serviceLocator.get(AdRewardCacheConfig.class).getFloatFreeDialogExposedCount());//当天已曝光次数
                            YYLog.logD(TAG, "当天已曝光次数：" + exposedCount + " 后台配置次数：" + rewardConfig.popCount);
                            if (exposedCount >= rewardConfig.popCount) {
                                YYLog.logD(TAG, "当天已曝光次数大于或等于后台配置次数，不展示！");
                                return false;
                            }
                            // With popTime 1, the dialog is only offered on one day. An empty
                            // stored date is set to today during the check, and on any later day
                            // the check returns false with no recheck.
                            if (rewardConfig.popTime == 1) {
                                YYLog.logD(TAG, "配置为首日弹出: ");
                                String currentDate = YYUtils.getCurrDate("yyyy-MM-dd");
                                String date = serviceLocator.get(AdRewardCacheConfig.class).getRewardDialogExposedDate();
                                if (TextUtils.isEmpty(date) || currentDate.equals(date)) {//首日
                                    serviceLocator.get(AdRewardCacheConfig.class).setRewardDialogExposedDate(currentDate);
                                } else {
                                    return false;
                                }
                            }
                            int currentReadSeconds = ReadDurationTracker.getInstance().getReadDuration();//到当天累计阅读时长
                            int lastExposedReadSeconds = Util.Time.getValueOfCurrentDay(serviceLocator.get(AdRewardCacheConfig.class).getFloatFreeDialogLastExposedTime());//上次曝光时的当天累计阅读时长
                            // The required gap in read seconds depends on how many exposures have
                            // already happened today.
                            int configSeconds = rewardConfig.getExposureIntervalSeconds(exposedCount);
                            YYLog.logD(TAG, String.format(Locale.getDefault(), "到当天累计阅读时长：%d秒,上次曝光时记录的累计阅读时长：%d秒，后台配置的间隔时长：%d秒", currentReadSeconds, lastExposedReadSeconds, configSeconds));
                            // For example, 1500 seconds read today, 900 at the last exposure and a
                            // 600-second interval gives 600, which passes. With 1300 read it gives
                            // 400, and a recheck is scheduled in 200 seconds.
                            int readIntervalSeconds = currentReadSeconds - lastExposedReadSeconds;//当前到上次曝光的时间差
                            if (readIntervalSeconds >= configSeconds) {
                                return true;
                            } else {
                                YYLog.logD(TAG, "当前到上次曝光的时间差为：" + readIntervalSeconds + "秒 小于后台配置间隔差：" + configSeconds + "秒");
                                scheduleRecheck(configSeconds - readIntervalSeconds);
                                return false;
                            }
                        }
                        YYLog.logE(TAG, "配置为空，不展示弹窗");
                        return false;
                    }
                }).subscribe(Dispatcher.MAIN, integerTaskResult -> onCheckResult(integerTaskResult))
                .executeDelay(Dispatcher.BACKGROUND, checkInterval * 1000L);
    }

    /**
     * Only -1 and positive values are accepted. An empty list returns false, but the caller only
     * passes a non-empty list.
     */
    private boolean hasInvalidGiftDuration(List<Integer> giftDurations) {
        for (Integer integer : giftDurations) {
            //null、0 或小于 -1 视为无效配置
            if (integer == null || integer == 0 || integer < -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on the main thread. A false result needs nothing here, because the check has already
     * scheduled any recheck it wanted.
     */
    private void onCheckResult(Boolean result) {
        if (result) {
            YYLog.logD(TAG, "满足弹窗展示条件");
            showRewardDialog();
        }
    }

    /**
     * Runs when the dialog manager reports the dialog as shown. It attaches a listener so that
     * dismissing the dialog restarts checking after the default delay, then records the exposure
     * that later checks gate on.
     */
    private void onRewardDialogShown(int giftType, IBaseDialog iBaseDialog) {
        BaseRewardDialogFragment baseRewardDialogFragment = (BaseRewardDialogFragment) iBaseDialog;
        baseRewardDialogFragment.setReadPageListener(new ReadPageListener() {
            @Override
            public void onShown() {
                if (rewardListener != null)
                    rewardListener.onShown();
            }

            @Override
            public void onDismiss() {
                scheduleRecheck(DEFAULT_CHECK_INTERVAL);
            }
        });
        if (giftType == 1) {   //免广模式，记录当天已曝光
            String currDate = YYUtils.getCurrDate("yyyy-MM-dd");
            ServiceLocator.INSTANCE.get(AdRewardCacheConfig.class).setFreeRewardDialogExposedDate(currDate);
        } else {//浮窗模式，增加曝光次数并记录本次曝光时的阅读时长
            ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
            int cacheCount = Util.Time.getValueOfCurrentDay(serviceLocator.get(AdRewardCacheConfig.class).getFloatFreeDialogExposedCount());
            String currDate = YYUtils.getCurrDate("yyyy-MM-dd");
            // Saved as date_count. For example, a count of 1 today is saved as today's date
            // followed by _2.
            serviceLocator.get(AdRewardCacheConfig.class).setFloatFreeDialogExposedCount(currDate + "_" + (cacheCount + 1));
            int readSecond = ReadDurationTracker.getInstance().getReadDuration();
            // This read duration becomes lastExposedReadSeconds in the next check, so the required
            // gap is measured from this exposure.
            serviceLocator.get(AdRewardCacheConfig.class).setFloatFreeDialogLastExposedTime(currDate + "_" + readSecond);
            YYLog.logD(TAG, "自动弹出，上报曝光，并增加曝光次数，增加后曝光次数：" + (cacheCount + 1) + " 存储本次曝光时的当天阅读时长：" + readSecond);
        }
    }

    /**
     * Runs on the main thread after a passing check and reads the configs that check loaded. It
     * returns early if the activity is gone.
     */
    private void showRewardDialog() {
        Activity currentActivity = activity;
        if (currentActivity == null || currentActivity.isDestroyed()) return;
        if (singleDialogConfig == null && rewardConfig == null) return;
        boolean isVipLevel = false;
        int duration = 0;//免广时长/会员等级
        int giftDurationType = 1;
        int giftType = 1;//免广模式

        // Here the single-read config wins whenever it is present. That is the same priority as
        // the check, so both configs being set yields the single-read type.
        if (singleDialogConfig == null) {//浮窗型
            // A coin-type gift selects VipRewardDialogFragment below; otherwise
            // FreeRewardDialogFragment is used.
            isVipLevel = rewardConfig.isGiftTypeCoin();
            // Today's count of finished reward videos, raised by
            // FreeRewardDialogFragment.onRewardFinished. It selects both the gift duration and
            // whether the gift is unlimited.
            int cacheCount = Util.Time.getValueOfCurrentDay(ServiceLocator.INSTANCE.get(AdRewardCacheConfig.class).getFloatDialogFreeFinishCount());
            if (rewardConfig.isUnlimitedGift(cacheCount)) {
                // Type 2 makes FreeRewardDialogFragment describe the reward as lasting for today,
                // or for two hours after 22:00, instead of a fixed duration.
                giftDurationType = 2;
            }
            RewardInsertAdPool rewardInsertAdPool = (RewardInsertAdPool) AdSiteRegistry.getInstance().getLoader(667);
            // A missing loader or a top price of 0 leaves duration at 0, so the config's duration
            // for cacheCount is used instead.
            int ecpm = rewardInsertAdPool != null ? rewardInsertAdPool.getTopPrice() : 0;
            if (ecpm > 0) {//优先根据ecpm来区分会员类型
                duration = RewardCache.getInstance().getLevelByEcpm(ecpm);
            }
            if (duration <= 0) {
                duration = rewardConfig.getGiftDuration(cacheCount);
            }
            giftType = 2;
        } else {
            duration = singleDialogConfig.giftDuration;
        }
        ReadRewardDlgBean bean = new ReadRewardDlgBean();
        bean.duration = duration;
        bean.durationType = giftDurationType;
        bean.giftType = giftType;
        // Wraps the prepared bean in an AsyncResult delivered on the main thread, which is the
        // form DialogJob.Create takes.
        AsyncResult<ReadRewardDlgBean> transformResult = AsyncExecutor.create(new AsyncTask2<ReadRewardDlgBean>() {
            @Override
            public ReadRewardDlgBean submit() {
                return bean;
            }
        }).thread(Dispatcher.MAIN);
        DialogJob job;
        if (isVipLevel) {
            job = DialogJob.Create(VipRewardDialogFragment.class, transformResult, 2);
        } else {
            job = DialogJob.Create(FreeRewardDialogFragment.class, transformResult, 2);
        }
        int finalGiftType = giftType;
        // giftType is copied because the lambda needs an effectively final value.
        job.setOnSuccessListener(iBaseDialog -> onRewardDialogShown(finalGiftType, iBaseDialog));
        // The dialog manager decides when the dialog appears, and the exposure is recorded only
        // through the success listener.
        DialogManagerCompat.getDialogManagerCompat(activity).offer(job);
    }

    /**
     * Stores the delay and starts a new check, which cancels the one in pendingCheck. For example,
     * an interval of -5 becomes 2 seconds.
     */
    private void scheduleRecheck(int interval) {
        if (interval <= 0) {
            interval = DEFAULT_CHECK_INTERVAL;
        }
        checkInterval = interval;
        YYLog.logE(TAG, checkInterval + "秒后重新检测......");
        checkAndShow();
    }

    /**
     * Hides the reward float dialogs showing now and drops the check waiting (a new float config
     * is coming); restartCheck starts checking again.
     */
    public void hideAll() {
        if (pendingCheck != null) {
            pendingCheck.cancel();
            pendingCheck = null;
        }
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        // Dismissing with state loss allowed lets this run even after the activity has saved its
        // state.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if ((fragment instanceof FreeRewardDialogFragment || fragment instanceof VipRewardDialogFragment) && fragment.isAdded()) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        YYLog.logE(TAG, "onActivityDestroy:阅读页销毁");
        // Setting ON_DESTROY means any check still running fails the resume gate.
        this.lifecycleEvent = Lifecycle.Event.ON_DESTROY;
        if (pendingCheck != null) {
            pendingCheck.cancel();
            pendingCheck = null;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onActivityResume() {
        YYLog.logE(TAG, "onActivityResume:阅读页为活动状态");
        // Only a resume that follows a pause starts a check. The first resume only records the
        // state, so the first check has to come from restartCheck.
        boolean hasPaused = lifecycleEvent == Lifecycle.Event.ON_PAUSE;
        this.lifecycleEvent = Lifecycle.Event.ON_RESUME;
        checkInterval = DEFAULT_CHECK_INTERVAL;
        if (hasPaused) {
            YYLog.logE(TAG, "onActivityResume:阅读页从暂停态恢复为活动状态，重新检测是否需要展示浮窗");
            checkAndShow();
        }
    }

    /**
     * Despite its name, this handles ON_PAUSE. Recording that state is what makes the next resume
     * start a new check.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onActivityStop() {
        YYLog.logE(TAG, "onActivityPause:阅读页为非活动状态");
        this.lifecycleEvent = Lifecycle.Event.ON_PAUSE;
    }

    /**
     * Only canPopDialog is called by this controller.
     */
    public interface PopDialogListener {//获取当前阅读页的状态

        boolean canPopDialog();//是否能弹窗

        int getBookId();//获取当前阅读的书籍

        int getChapterId();//获取当前阅读的章节id
    }
}
