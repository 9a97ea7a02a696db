/*
 * Decides whether to show a pop-up ad when the user leaves the reading page, then requests and
 * displays it for site 57. attachActivity checks the activity and app state, then canShowExitPop
 * applies the daily exposure cap, the chapter range and checkPopTime's read-time and day rules,
 * and finally asks the manager for ads. onAdsLoaded takes the first controller from the activity
 * held in activityRef, schedules a 2-second retry and calls showAd. showAd chooses a listener by
 * ad type; these listeners update showing and the daily exposure count. On close, skip or reward
 * they pass control to RelatedPopHandle through tryShowPop. The single shared object is reached
 * through getInstance, and activities are held through weak references.
 */
package app.ad.popexit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lrz.coroutine.Dispatcher;
import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;
import com.evveza.common.database.YYKv;
import com.evveza.scene.bean.inner.AppPopAdBean;

import java.lang.ref.WeakReference;
import java.util.List;

import app.ad.core.AppContext;
import ad.config.cache.AdConfigCache;
import app.ad.manager.AdSiteRegistry;
import ad.view.AdConfig;
import ad.view.AdPageBase;
import ad.view.listener.AdListener2;
import app.ad.core.AdController;
import app.ad.fullscreen.AdSplashListener;
import app.ad.fullscreen.FullScreenAdCore;
import app.ad.insert.InsertAdCore;
import app.ad.insert.InsertAdListener;
import ad.model.core.AdResponseHelper;
import ad.listener.RewardAdCallback;
import ad.listener.RewardAdListener;
import ad.listener.RewardAdUtils;
import ad.common.InstrumentationHook;
import ad.report.AdReportHelper;
import ad.pool.PoolManager;
import ad.insert.screen.InsertScreenManager;
import ad.local.store.AdLocalStore;
import ad.manager.AdManager;
import sdk.task.core.executor.AsyncExecutor;
import sdk.task.core.schedule.Cancelable;

public class ExitReadPopAd extends AdPageBase<AdController, AdListener2> {
    @SuppressLint("StaticFieldLeak")
    public static ExitReadPopAd instance;
    public final String tag = "PopAdExitRead";
    /**
     * Set to true in showAd and cleared by the close, expose and click callbacks.
     */
    public boolean showing;
    /**
     * Supplied by the reader through setChapterCount and compared with the configured start and
     * end chapters in canShowExitPop.
     */
    private int chapterCount;
    /**
     * Reloaded from the daily store on each check and written back, plus one, on each exposure.
     */
    private int popExposedCount; // 已经弹窗的次数
    /**
     * Recorded only while no ad is showing and no reference is already held, so the first activity
     * wins.
     */
    public WeakReference<Activity> pendingActivityRef;
    /**
     * The activity that onAdsLoaded will show on. It is replaced by setCurrentActivity and dropped
     * after a close.
     */
    private WeakReference<Activity> activityRef;

    public ExitReadPopAd() {
        // Fixed site id 57, with book and chapter ids set to 0. The loader registered for it is an
        // InsertScreenManager.
        super(57, 0, 0);
        setManager(AdSiteRegistry.getInstance().registerLoader(57, InsertScreenManager.class));
    }

    public static ExitReadPopAd getInstance() {
        // Checks twice, outside and inside the lock, so only the first caller to reach the lock
        // creates the object.
        if (instance == null) {
            synchronized (ExitReadPopAd.class) {
                if (instance == null) {
                    instance = new ExitReadPopAd();
                }
            }
        }

        return instance;
    }

    // 记录待弹窗的页面
    public void setPendingActivity(Activity activity) {
        if (!showing && (pendingActivityRef == null)) {
            pendingActivityRef = new WeakReference<>(activity);
            showing = false;
        }
    }

    /**
     * 设置当前上下文
     */
    public void setCurrentActivity(final Activity activity) {
        // Each call replaces the earlier reference. Nothing is shown here; the reference is read
        // only when ads arrive.
        activityRef = new WeakReference<>(activity);
        if (AdManager.getInstance().getPlatConfig().isDebug())
            YYLog.logD(tag, "当前界面：" + activity.getClass().getSimpleName());
    }

    /***
     * 设置当前阅读章节数量
     */
    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    /**
     * 广告关闭或跳过后尝试关联弹窗
     */
    private static void showNextPop(final ExitReadPopAd popAd, final Activity activity) {
        popAd.tryShowPop(activity);
    }

    /***
     * 判断是否满足退出阅读页弹窗条件：曝光次数、章节范围和阅读时长
     */
    public boolean canShowExitPop(AppPopAdBean config) {
        if (config == null) {
            YYLog.logD(tag, "未加载到用户配置 ");
            return false;
        }

        if (!AppContext.isAdAllowed()) {
            YYLog.logD(tag, "广告被屏蔽，或者用户为vip，或者需要展示升级弹窗");
            return false;
        }

        // The value is read from a store keyed by day, so the cap applies per day.
        popExposedCount = AdLocalStore.getDailyCount("key_exit_read_pop_exposed_count");
        YYLog.logD(tag, "退出阅读页已弹窗曝光次数： " + popExposedCount + "  配置弹窗次数：" + config.popCount);
        // A popCount of -1 means no cap. For example, popCount 3 with 3 exposures today returns
        // false, while -1 never stops here.
        if (-1 != config.popCount && popExposedCount >= config.popCount) {
            return false;
        }

        YYLog.logD(tag, "当前阅读章节数量: " + chapterCount + " 起始章节数: " + config.popStartChapter + " 结束章节数: " + config.popEndChapter);
        // If both bounds are 0, or the end is 0, the pop is off. Otherwise chapterCount must be
        // above the start and at most the end, where an end of -1 means no upper bound. For
        // example, start 2 and end 5 pass chapters 3 to 5 but reject 2 and 6.
        if (config.popStartChapter != 0 || config.popEndChapter != 0)
            if (config.popEndChapter != 0 && chapterCount > config.popStartChapter)
                if (config.popEndChapter == -1 || chapterCount <= config.popEndChapter) {
                    // 当日阅读时间是否满足条件
                    if (!checkPopTime(config)) return false;
                    YYLog.logD(tag, "最终满足弹窗条件");
                    return true;
                }

        return false;
    }

    /***
     * 当前阅读时长 判断是否符合配置
     * */
    private boolean checkPopTime(AppPopAdBean config) {
        int financeReadTime = AppContext.getTodayReadTime();
        YYLog.logD(tag, "配置时间阅读时间: " + config.getReadTime() + " 当日阅读时间：" + financeReadTime);
        // A negative configured read time disables the pop. Otherwise today's read time must reach
        // it; for example, 20 against a configured 30 fails.
        if (config.getReadTime() < 0 || (financeReadTime < config.getReadTime())) {
            YYLog.logD(tag, "阅读时长不满足，不弹窗");
            return false;
        }
        // This event is sent once read time passes, before the day rule below, so it is also sent
        // when that rule then rejects the pop.
        AppContext.reportEvent("66-1-2", "show");

        if (config.popTime == AppPopAdBean.POP_TYPE_FIRST_BOOT) {
            YYLog.logD(tag, "配置为首日弹出: ");
            // 判断是不是首次安装
            String firstDate = YYKv.getStringValueWithID("yyad_kv_id", "exit_read_first_boot_time", "");
            String currentDate = YYUtils.getSimpleDate();
            YYLog.logD(tag, "是首次安装，记录首次启动时间: " + firstDate + " 当前时间: " + currentDate);
            // The first check that reaches this branch stores today's date. Later checks on the
            // same day pass, and checks on any later day fail.
            if (TextUtils.isEmpty(firstDate) || firstDate.equals(currentDate)) {
                YYKv.putStringValueWithID("yyad_kv_id", "exit_read_first_boot_time", currentDate);
                return true;
            } else {
                YYLog.logD(tag, "不满足首次安装条件，安装日期为：" + firstDate);
            }
        } else if (config.popTime == AppPopAdBean.POP_TYPE_ALL_TIME) {
            YYLog.logD(tag, "弹窗配置为不限制，认为满足弹窗条件");
            return true;
        }
        AdManager.getInstance().getPlatConfig().isDebug();
        return false;
    }

    /**
     * 满足条件时设置关联弹窗的目标页面
     */
    private void tryShowPop(final Activity activity) {
        // The relay to the next pop happens only when config 87 is cached and RelatedPopHandle has
        // pops enabled for site 57.
        if (AdConfigCache.getInstance().isCached(87)) {
            if (RelatedPopHandle.getInstance().isPopEnabled(57)) {
                RelatedPopHandle.getInstance().setPopTarget(activity, 57, 0);
            }
        }
    }

    /**
     * 释放Activity引用
     */
    private void clearActivityRef() {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    @Override
    public void onAdsLoaded(final List<AdController> eList) {
        // The activity may have been collected or finished since setCurrentActivity, so it is
        // checked again before showing.
        final Activity activity = this.activityRef != null ? activityRef.get() : null;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            YYLog.logD(tag, "广告展示之前，当前界面已销毁：返回不处理");
            return;
        }

        // 2s 内未曝光则重新尝试加载
        final Cancelable cancelable = AsyncExecutor.executeDelayed(Dispatcher.MAIN, () -> loadAdOnDelay(activity), 2000L);
        // Only the first controller is shown. An empty list throws IndexOutOfBoundsException here.
        final AdController controller = eList.get(0);
        // The retry is scheduled first so that the cancelable already exists when the expose
        // callbacks use it.
        activity.runOnUiThread(() -> showAd(controller, activity, cancelable));
    }

    private void loadAdOnDelay(final Activity activity) {
        attachActivity(activity);
    }

    /**
     * 获取到弹窗广告后展示
     */
    private void showAd(final AdController ec, final Activity activity, final Cancelable cancelable) {
        showing = true;    // 展示时置为 true
        // Records this controller as the app's current ad before it is shown.
        AppContext.getAdState().setCurrentAd(ec);

        // Clears the related-pop exposure state for site 57 before the new ad appears.
        RelatedPopHandle.getInstance().clearExposure(57);
        InstrumentationHook.setUnknownEvokeHoldInReadActivity(false);
        // The show and expose flags on the ad's extra data are set before the SDK show call, not
        // in the callbacks.
        ec.getAdData().getExtra().showFlag = true;
        ec.getAdData().getExtra().exposeFlag = true;

        // The ad type picks the show call and listener. For any other type nothing is shown and
        // the 2-second retry is not canceled.
        if (ec instanceof InsertAdCore) {
            AdReportHelper.reportAdPoolShow(ec);
            InsertAdCore core = (InsertAdCore) ec;
            // bindAd runs before showAd, and startInteract runs after the listener is in place;
            // the full-screen and reward branches use the same order.
            core.getInteractState().bindAd(ec);
            core.showAd(activity, new InsertAdListener() {
                @Override public void onAdLoad(AdController controller) {
                    AdResponseHelper.dispatchResponse(this, controller);
                }

                @Override public void onAdError(int errorCode, String message) {
                }

                // On close, the steps are: clear the flag, relay to the next pop, destroy the
                // controller and drop the activity reference.
                @Override public void onAdClose(AdController controller) {
                    showing = false;
                    YYLog.logD(tag, "广告关闭");
                    showNextPop(ExitReadPopAd.this, activity);
                    controller.destroy();
                    clearActivityRef();
                }

                @Override public void onAdExpose(AdController controller) {
                    // Cancels the retry, then reads today's stored count and saves it plus one;
                    // for example, a stored 2 becomes 3.
                    cancelable.cancel();
                    showing = false;
                    popExposedCount = AdLocalStore.getDailyCount("key_exit_read_pop_exposed_count") + 1;
                    AdLocalStore.putDailyCountWithKey("key_exit_read_pop_exposed_count", popExposedCount);
                }

                @Override public void onAdClick(AdController controller) {
                    showing = false;
                }

                // On skip, an empty response is dispatched, the cache may be released, and the
                // relay pop is still tried.
                @Override public void onAdSkip() {
                    AdResponseHelper.dispatchNothing(this);
                    destroyAdResponse(ec);
                    showNextPop(ExitReadPopAd.this, activity);
                }

                @Override public void onDownloadTipsDialogShow() {
                }

                @Override public void onDownloadTipsDialogDismiss() {
                }

                @Override public void onStartDownload() {
                }
            });
            core.getInteractState().startInteract(ec);
        } else if (ec instanceof FullScreenAdCore) {
            AdReportHelper.reportAdPoolShow(ec);
            FullScreenAdCore core = (FullScreenAdCore) ec;
            core.getInteractState().bindAd(ec);
            core.showAd(activity, new AdSplashListener() {
                @Override public void onAdLoad(AdController controller) {
                    AdResponseHelper.dispatchResponse(this, controller);
                }

                @Override public void onAdError(final int errorCode, final String message) {
                }

                @Override public void onAdClose(AdController controller) {
                    showing = false;
                    showNextPop(ExitReadPopAd.this, activity);
                    YYLog.logD(tag, "广告关闭");
                    controller.destroy();
                    clearActivityRef();
                }

                @Override public void onAdExpose(AdController controller) {
                    cancelable.cancel();
                    showing = false;
                    popExposedCount = AdLocalStore.getDailyCount("key_exit_read_pop_exposed_count") + 1;
                    AdLocalStore.putDailyCountWithKey("key_exit_read_pop_exposed_count", popExposedCount);
                }

                @Override public void playCompletion() {
                }

                @Override public void onAdClick(AdController controller) {
                    showing = false;
                }

                @Override public void onAdSkip() {
                    AdResponseHelper.dispatchNothing(this);
                    destroyAdResponse(ec);
                    showNextPop(ExitReadPopAd.this, activity);
                }

                @Override public void onStartDownload() {
                }

                @Override public void onDownloadTipsDialogShow() {
                }

                @Override public void onDownloadTipsDialogDismiss() {
                }

                @Override public void onSkippedVideo() {
                }
            });
            core.getInteractState().startInteract(ec);
        } else if (ec instanceof RewardAdCallback) {
            AdReportHelper.reportAdPoolShow(ec);
            RewardAdCallback core = (RewardAdCallback) ec;
            core.getInteractState().bindAd(ec);
            // Reward ads are shown through showReward, and onAdReward takes the place of the skip
            // callback.
            core.showReward(activity, new RewardAdListener() {
                @Override public void onAdLoad(AdController controller) {
                    AdResponseHelper.dispatchResponse(this, controller);
                }

                @Override public void onAdError(final int errorCode, final String message) {
                }

                @Override public void onAdClose(AdController controller) {
                    showing = false;
                    showNextPop(ExitReadPopAd.this, activity);
                    controller.destroy();
                    clearActivityRef();
                }

                @Override public void onAdExpose(AdController controller) {
                    cancelable.cancel();
                    showing = false;
                    popExposedCount = AdLocalStore.getDailyCount("key_exit_read_pop_exposed_count") + 1;
                    AdLocalStore.putDailyCountWithKey("key_exit_read_pop_exposed_count", popExposedCount);
                }

                @Override
                public void onAdClick(AdController controller) {
                    showing = false;
                }

                // Runs the same empty dispatch, cache release and relay steps as a skip in the
                // other branches.
                @Override public void onAdReward() {
                    AdResponseHelper.dispatchNothing(this);
                    destroyAdResponse(ec);
                    showNextPop(ExitReadPopAd.this, activity);
                }

                @Override public void onStartDownload() {
                }

                @Override public void onDownloadTipsDialogShow() {
                }

                @Override public void onDownloadTipsDialogDismiss() {
                }

                @Override public void onReward() {
                }

                @Override public void onRewardVerify() {
                    // When the reward is verified, this listener is registered with RewardAdUtils.
                    RewardAdUtils.registerListener(this);
                }

                @Override public void onVideoError(int errorCode, String message) {
                }
            });
            core.getInteractState().startInteract(ec);
        }
    }

    public void destroyAdResponse(AdController controller) {
        // Uses the same gate as tryShowPop. The controller's cache and the activity reference are
        // released only when a relay pop would follow.
        if (AdConfigCache.getInstance().isCached(87)) {
            if (RelatedPopHandle.getInstance().isPopEnabled(57)) {
                controller.releaseCache();
                clearActivityRef();
            }
        }
    }

    @Override
    public void onError(int i, String s) {
        AdManager.getInstance().getPlatConfig().isDebug();
    }

    @Override
    public void onInit(Context context) {}

    @Override
    public void show(Context context, boolean fromCache, boolean onlyRedirect) {
        AdManager.getInstance().getPlatConfig().isDebug();
        // Replaces the manager with a PoolManager loader registered for site 668, while the config
        // keeps site 57. The swap happens even when onlyRedirect returns early, so later
        // attachActivity requests go through this manager.
        setManager(AdSiteRegistry.getInstance().registerLoader(668, PoolManager.class));
        configBuilder.setSiteId(57);
        if (onlyRedirect) return;
        manager.requestAd(context, configBuilder.build(), false, this);
    }

    @Override
    public void attachActivity(final Activity activity) {
        if (activity == null || activity.isDestroyed() || AppContext.getAppState() == 4)
            return;

        // The exit-pop settings come from the user level. A null config makes canShowExitPop
        // return false.
        AppPopAdBean popAdConfig = AdManager.getInstance().getUserLevel().getExitReadPop();
        if (!canShowExitPop(popAdConfig)) return;
        YYLog.logD(tag, "开始加载广告 activity: " + activity);

        // A new builder replaces the old one on each call. A request time limit of 0 or below
        // becomes 2000; for example, 0 gives 2000 and 1500 stays 1500.
        AdConfig adConfig = (configBuilder = new AdConfig.Builder().setSiteId(57)
                .setOriginId(57)
                .setReqTimeLimit(popAdConfig.getReqTimeLimit() <= 0 ? 2000 : popAdConfig.getReqTimeLimit()))
                .build();

        AdReportHelper.reportSessionStart(adConfig.configKey, adConfig.siteId);
        // Any pending ad is shown before the new request, the same order ChapterAdLoader uses.
        manager.showPendingAd();
        manager.requestAd(activity, adConfig, false, this);
    }

    @Override
    public void onClose() {}

    @Override
    public void release() {
        // Only the base class state is released, and the static instance still points to this
        // object.
        super.release();
    }
}
