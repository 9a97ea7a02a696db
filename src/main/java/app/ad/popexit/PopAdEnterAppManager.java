/*
 * Shows one "enter app" pop-up ad for site 51, gated by the user-level pop config, ad permission,
 * a daily exposure count and a read-time or first-day rule. attachActivity runs the checks, builds
 * a request config and asks the manager for an ad, passing itself as the listener. onAdsLoaded
 * checks the remembered resumed activity, arms a 2-second main-thread retry and shows the first
 * result on the UI thread through showAd, which branches on the ad's concrete type. Each branch's
 * listener clears adShowing, cancels the retry on exposure and bumps the daily counter; on dismiss
 * or close it may release the ad and attach a related pop window. The singleton keeps position,
 * adShowing and a weak resumed-activity reference shared across these callbacks.
 */
package app.ad.popexit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lrz.coroutine.Dispatcher;
import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;
import com.evveza.scene.bean.inner.AppPopAdBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.manager.AdManager;
import app.ad.core.AppContext;
import ad.config.cache.AdConfigCache;
import ad.view.AdConfig;
import ad.view.AdPageBase;
import ad.view.listener.AdListener2;
import app.ad.manager.AdSiteRegistry;
import app.ad.core.AdController;
import app.ad.fullscreen.AdSplashListener;
import app.ad.fullscreen.FullScreenAdCore;
import app.ad.insert.InsertAdCore;
import app.ad.insert.InsertAdListener;
import ad.listener.RewardAdCallback;
import ad.listener.RewardAdListener;
import ad.listener.RewardAdUtils;
import ad.common.InstrumentationHook;
import ad.report.AdReportHelper;
import ad.model.TouchPoint;
import ad.pool.PoolManager;
import ad.insert.screen.InsertScreenManager;
import ad.local.store.AdLocalStore;
import sdk.task.core.executor.AsyncExecutor;
import sdk.task.core.schedule.Cancelable;

/**
 * Singleton ad page for site 51 that is also its own load listener, so onAdsLoaded and onError
 * receive the results of the requests it starts.
 */
public class PopAdEnterAppManager extends AdPageBase<AdController, AdListener2> {
    /**
     * Created lazily by getInstance and kept for the life of the process; activities are held only
     * through WeakReference fields.
     */
    @SuppressLint("StaticFieldLeak")
    public static PopAdEnterAppManager instance;
    public final String logTag = "PopAdEnterApp";
    /**
     * Set true when showAd starts and set false by the load, expose, fail and click callbacks;
     * while true, setPendingActivity records nothing.
     */
    public boolean adShowing;
    /**
     * Assigned only while null, so the first activity recorded here stays until other code clears
     * the field.
     */
    public WeakReference<Activity> pendingActivity;
    /**
     * Copied into the request's start position, the session touch point x, the ad content's
     * startAdPosition and every "pos" report parameter.
     */
    public int position = 1;
    /**
     * Mirror of the stored daily exposure count, refreshed in canShowPop and after each exposure.
     */
    private int exposedCount;
    /**
     * Target activity for the next loaded ad; onAdsLoaded reads only this reference, so
     * setResumedActivity must run before a load completes.
     */
    private WeakReference<Activity> resumedActivity;
    /**
     * Simple class names over which no pop ad is shown.
     */
    private final List<String> excludedActivities = new ArrayList<>();

    private PopAdEnterAppManager() {
        // 51 matches the site id used in every request config built here.
        super(51, 0, 0);
        excludedActivities.add("ApiWebActivity");
        excludedActivities.add("SplashActivity");
        excludedActivities.add("YYAdHotSplashActivity");
        // Initial loader; show() replaces it with a PoolManager loader registered for 668.
        setManager(AdSiteRegistry.getInstance().registerLoader(51, InsertScreenManager.class));
    }

    public static PopAdEnterAppManager getInstance() {
        // Double-checked: the second null test inside the lock keeps two racing threads from each
        // building an instance.
        if (instance == null) {
            synchronized (PopAdEnterAppManager.class) {
                if (instance == null) {
                    instance = new PopAdEnterAppManager();
                }
            }
        }
        return instance;
    }

    public void setPendingActivity(Activity pendingActivity) {
        //判断下，如果当前正在展示广告，不需要记录了
        if (!adShowing) {
            if (this.pendingActivity == null) {
                this.pendingActivity = new WeakReference<>(pendingActivity);
                adShowing = false;
            }
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * A new weak reference replaces any earlier one, so the latest resumed activity wins.
     */
    public void setResumedActivity(Activity activity) {
        resumedActivity = new WeakReference<>(activity);
    }

    @Override
    public void onAdsLoaded(List<AdController> responses) {
        // A cleared or never-set reference yields null, which takes the report-and-drop path
        // below.
        Activity activity = resumedActivity != null ? resumedActivity.get() : null;
        String log = "onAdLoad resumedActivity: " + resumedActivity + " activity: " + activity;
        // Finishing, destroyed or excluded activities also drop the ad, e.g. a resumed
        // SplashActivity reports event 66-1-7 with its class name, finish "0" and destroy "0" and
        // shows nothing.
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || isExcludedActivity(activity)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("pos", String.valueOf(position));
            if (null != activity) {
                params.put("activity", activity.getClass().getName());
                params.put("finish", activity.isFinishing() ? "1" : "0");
                params.put("destroy", activity.isDestroyed() ? "1" : "0");
            }
            AppContext.reportEventWithParams("66-1-7", "show", 0, "", params);
            return;
        }
        Activity finalActivity = activity;
        // If no exposure cancels this within 2000 ms, onDelayTimeout calls attachActivity again,
        // which re-runs every gate and sends a fresh request.
        Cancelable cancelable = AsyncExecutor.executeDelayed(Dispatcher.MAIN, () -> onDelayTimeout(finalActivity), 2000);
        // Only the first result is used; an empty list throws IndexOutOfBoundsException here after
        // the retry is already scheduled.
        AdController response = responses.get(0);

        // Display must happen on the UI thread even if the load callback arrives on another
        // thread.
        activity.runOnUiThread(() -> showAd(response, finalActivity, cancelable));
    }

    /**
     * Marks the ad as showing, tags its content with position and pop flags, then dispatches on
     * type; each branch calls prepare before showing and start after.
     */
    private void showAd(AdController adResponse, Activity activity, Cancelable cancelable) {
        adShowing = true;
        AppContext.getInstance().setShowingAd(adResponse);
        InstrumentationHook.setUnknownEvokeHoldInReadActivity(false);
        // Resets exposure bookkeeping for site 51 before a new pop goes up.
        RelatedPopHandle.getInstance().clearExposure(51);
        adResponse.getAdContent().getRequest().startAdPosition = position;
        adResponse.getAdContent().getExtra().isPopAd = true;
        adResponse.getAdContent().getExtra().isEnterAppAd = true;
        // Insert ads show through InsertAdListener; the full-screen and reward branches below
        // repeat the same bookkeeping.
        if (adResponse instanceof InsertAdCore) {
            AdReportHelper.reportAdPoolShow(adResponse);

            InsertAdCore insertAdResponse = (InsertAdCore) adResponse;
            insertAdResponse.getInteractState().prepare(adResponse);
            insertAdResponse.showAd(activity, new InsertAdListener() {
                @Override
                public void onAdLoad(AdController adController) {
                    adShowing = false;
                    showPopWindow(activity);

                    adController.destroy();
                    clearResumedActivity();
                }

                @Override
                public void onAdExpose(AdController adController) {
                    // Cancelling first stops the 2-second retry from requesting a second ad after
                    // this one was seen.
                    cancelable.cancel();

                    adShowing = false;
                    int read = AdLocalStore.getDailyCount("key_enter_pop_exposed_count");
                    // Read-increment-save, e.g. a stored 2 becomes 3; with popCount 3 the next
                    // canShowPop call then returns false.
                    exposedCount = read + 1;
                    //曝光次数存储
                    AdLocalStore.saveDailyCount("key_enter_pop_exposed_count", exposedCount);
                }

                @Override
                public void onAdFailed(AdController adController) {
                    adShowing = false;
                }

                @Override
                public void onDownloadTipsDialogShow() {
                }

                @Override
                public void onDownloadTipsDialogDismiss() {
                }

                @Override
                public void onStartDownload() {
                }

                @Override
                public void onAdError(int code, String msg) {
                }

                @Override
                public void onAdDismiss() {
                    InsertAdListener.super.onAdDismiss();
                    // Release happens only when config 87 is cached and pops are enabled for site
                    // 51; the pop window check uses the same conditions.
                    closeAd(adResponse);
                    showPopWindow(activity);
                }
            });
            insertAdResponse.getInteractState().start(adResponse);
        } else if (adResponse instanceof FullScreenAdCore) {
            AdReportHelper.reportAdPoolShow(adResponse);

            FullScreenAdCore fullScreenAdResponse = (FullScreenAdCore) adResponse;
            fullScreenAdResponse.getInteractState().prepare(adResponse);
            fullScreenAdResponse.showAd(activity, new AdSplashListener() {
                @Override
                public void onAdLoad(AdController adController) {
                    adShowing = false;
                    showPopWindow(activity);

                    adController.destroy();
                    clearResumedActivity();
                }

                @Override
                public void onAdExpose(AdController adController) {
                    cancelable.cancel();

                    adShowing = false;
                    int read = AdLocalStore.getDailyCount("key_enter_pop_exposed_count");
                    exposedCount = read + 1;
                    //曝光次数存储
                    AdLocalStore.saveDailyCount("key_enter_pop_exposed_count", exposedCount);
                }

                @Override
                public void onAdFailed(AdController adController) {
                    adShowing = false;
                }

                @Override
                public void onSkippedVideo() {

                }

                @Override
                public void playCompletion() {

                }

                @Override
                public void onDownloadTipsDialogShow() {
                }

                @Override
                public void onDownloadTipsDialogDismiss() {
                }

                @Override
                public void onStartDownload() {
                }

                @Override
                public void onAdError(int code, String msg) {
                }

                @Override
                public void onAdDismiss() {
                    AdSplashListener.super.onAdDismiss();
                    closeAd(adResponse);
                    showPopWindow(activity);
                }
            });
            fullScreenAdResponse.getInteractState().start(adResponse);
        } else if (adResponse instanceof RewardAdCallback) {
            AdReportHelper.reportAdPoolShow(adResponse);

            RewardAdCallback rewardAdResponse = (RewardAdCallback) adResponse;
            rewardAdResponse.getInteractState().prepare(adResponse);
            rewardAdResponse.showReward(activity, new RewardAdListener() {
                @Override
                public void onAdLoad(AdController adController) {
                    adShowing = false;
                    showPopWindow(activity);

                    adController.destroy();
                    clearResumedActivity();
                }

                @Override
                public void onAdExpose(AdController adController) {
                    cancelable.cancel();

                    adShowing = false;
                    int read = AdLocalStore.getDailyCount("key_enter_pop_exposed_count");
                    exposedCount = read + 1;
                    //曝光次数存储
                    AdLocalStore.saveDailyCount("key_enter_pop_exposed_count", exposedCount);
                }

                @Override
                public void onAdClick(AdController adController) {
                    adShowing = false;
                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }

                @Override
                public void onStartDownload() {

                }

                @Override
                public void onAdError(int code, String msg) {

                }

                @Override
                public void onAdClose(AdController ad) {
                    RewardAdListener.super.onAdClose(ad);
                    closeAd(adResponse);
                    showPopWindow(activity);
                }

                @Override
                public void onReward() {

                }

                @Override
                public void onRewardVerify() {
                    // Registers this same listener with RewardAdUtils when the reward is verified.
                    RewardAdUtils.registerListener(this);
                }

                @Override
                public void onVideoError(int code, String msg) {

                }
            });
            rewardAdResponse.getInteractState().start(adResponse);
        }
    }

    /**
     * Attaches the related pop only when config 87 is cached and pops are enabled for site 51,
     * passing the current position.
     */
    private void showPopWindow(Activity attachActivity) {
        if (!AdConfigCache.getInstance().isCached(87)) {
            return;
        }
        if (RelatedPopHandle.getInstance().isPopEnabled(51)) {
            RelatedPopHandle.getInstance().setPopTarget(attachActivity, 51, position);
        }
    }

    private void onDelayTimeout(Activity activity) {
        //超时仍未曝光，重新请求
        attachActivity(activity);
    }

    @Override
    public void onError(int code, String msg) {
        AdManager.getInstance().getPlatConfig().isLogEnabled();
        // Reporting sits in a try so a failed report only prints a stack trace and the activity is
        // still cleared.
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("pos", String.valueOf(position));
            // Joins code and message, e.g. code 3 and "timeout" give "3_msg_timeout".
            params.put("err", code + "_msg_" + msg);
            AppContext.reportEventWithParams("66-1-8", "show", 0, "", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        clearResumedActivity();
    }

    @Override
    public void show(Context context, boolean preLoadConfig, boolean onlyRedirect) {
        AdManager.getInstance().getPlatConfig().isLogEnabled();
        // Swaps in the PoolManager loader before the onlyRedirect check, so a redirect-only call
        // still changes the manager that later requests use.
        setManager(AdSiteRegistry.getInstance().registerLoader(668, PoolManager.class));
        configBuilder.setSiteId(51);
        if (onlyRedirect) {
            return;
        }
        AdConfig config = configBuilder.build();
        manager.requestAd(context, config, false, this);
    }

    @Override
    public void onInit(Context context) {
    }

    @Override
    public void attachActivity(Activity activity) {
        // A fresh builder per call means settings from earlier requests do not carry over.
        AppPopAdBean popAdConfig = AdManager.getInstance().getUserLevel().getAppPopAd();
        if (!canShowPop(popAdConfig)) {
            return;
        }

        AdManager.getInstance().getPlatConfig().isLogEnabled();
        configBuilder = new AdConfig.Builder()
                .setSiteId(51)
                .setOriginId(51)
                .setStartAdPosition(position)
                .setReqTimeLimit(popAdConfig.getReqTimeLimit() <= 0 ? 2000 : popAdConfig.getReqTimeLimit());
        AdConfig config = configBuilder.build();
        TouchPoint atp = new TouchPoint();
        atp.touchX = position;
        AdReportHelper.reportSessionWithParams(config.configKey, config.siteId, atp);
        // The pending ad is shown before the new request is sent.
        manager.showPendingAd();
        manager.requestAd(activity, config, false, this);

    }

    /**
     * Gates run in order: config present, ads allowed, daily count under popCount, then
     * checkPopCondition; the first failure returns false.
     */
    private boolean canShowPop(AppPopAdBean popAdConfig) {
        if (null == popAdConfig) {
            AdManager.getInstance().getPlatConfig().isLogEnabled();
            return false;
        }
        if (!AppContext.isAdAllowed()) {
            AdManager.getInstance().getPlatConfig().isLogEnabled();
            return false;
        }
        int count = AdLocalStore.getDailyCount("key_enter_pop_exposed_count");
        exposedCount = count;
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String log = "已弹出次数 " + count + "  配置弹窗次数：" + popAdConfig.popCount;
        }
        //-1 表示不限制弹出次数
        if (-1 != popAdConfig.popCount && count >= popAdConfig.popCount) {
            //弹出次数满
            return false;
        }
        if (!checkPopCondition(popAdConfig)) {
            return false;
        }
        AdManager.getInstance().getPlatConfig().isLogEnabled();

        return true;
    }

    private boolean checkPopCondition(AppPopAdBean popAdConfig) {
        // A negative configured read time disables the pop; otherwise today's read time must reach
        // it.
        int readTime = AppContext.getTodayReadTime();
        YYLog.logD(logTag, "配置时间： " + popAdConfig.getReadTime() + " 当日阅读时间：" + readTime);
        if (popAdConfig.getReadTime() < 0 || readTime < popAdConfig.getReadTime()) {
            YYLog.logD(logTag, "阅读时长不满足，不弹窗");
            return false;
        }
        // Reported only after the read-time test passes.
        AppContext.reportEvent("66-1-1", "show");
        switch (popAdConfig.popTime) {
            case PopAdType.TYPE_FIRST:
                YYLog.logD(logTag, "配置为首日弹出: ");
                String install = AdLocalStore.getFirstBootTime();
                String curTime = YYUtils.getSimpleDate();
                // No stored first-boot date, or one equal to today's date string, counts as first
                // day; the date is saved, so every check that day passes and later days fall
                // through.
                if (TextUtils.isEmpty(install) || install.equals(curTime)) {
                    AdLocalStore.saveFirstBootTime(curTime);
                    YYLog.logD(logTag, "是首次安装，记录首次启动时间: " + install + " 当前时间: " + curTime);
                    return true;
                }
                YYLog.logD(logTag, "不满足首次安装条件，安装日期为：" + install);
                break;
            // Unlimited passes immediately; any popTime other than the two listed types returns
            // false.
            case PopAdType.TYPE_UNLIMITED: //不限制弹出
                YYLog.logD(logTag, "弹窗配置为不限制，认为满足弹窗条件");
                return true;
        }
        AdManager.getInstance().getPlatConfig().isLogEnabled();

        return false;
    }

    //手动关闭 销毁广告对象
    public void closeAd(AdController adCore) {
        // When config 87 is missing or pops are disabled for site 51, the ad and the resumed
        // activity are left untouched.
        if (!AdConfigCache.getInstance().isCached(87)) {
            return;
        }

        if (RelatedPopHandle.getInstance().isPopEnabled(51)) {
            adCore.releaseCache();
            clearResumedActivity();
        }
    }

    private void clearResumedActivity() {
        // Clearing the referent and dropping the reference both make onAdsLoaded see null and drop
        // the next load.
        if (null != resumedActivity) {
            resumedActivity.clear();
        }
        resumedActivity = null;
    }

    private boolean isExcludedActivity(Activity activity) {
        // Matching is by simple name, so any class with a listed simple name matches regardless of
        // package.
        String actName = activity.getClass().getSimpleName();
        return excludedActivities.contains(actName);
    }

    /**
     * Values compared against the config's popTime in checkPopCondition.
     */
    public interface PopAdType {
        int TYPE_FIRST = 1; //首日弹出
        int TYPE_UNLIMITED = 2; //不限制
    }

    @Override
    public void onClose() {

    }

}
