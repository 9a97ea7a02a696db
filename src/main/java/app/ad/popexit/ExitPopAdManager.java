/*
 * Decides whether an exit pop-up ad may appear, keeps one loaded in advance, and shows it on an
 * attached activity. One shared instance gates every request on user config, ad permission, a
 * stored daily exposure count, today's read time and the configured pop-time type. canShowPopAd
 * and the preload methods request only while the loader's pool is empty. attachActivity keeps a
 * weak reference and requests with load policy 2, and onAdsLoaded then shows the first ad on the
 * UI thread through showAd. showAd picks a listener by the ad's concrete type; its exposure
 * callback raises the daily count, and its close and reward callbacks may hand the activity to
 * RelatedPopHandle and drop the reference.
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
import ad.model.core.AdResponseHelper;
import app.ad.fullscreen.AdSplashListener;
import app.ad.fullscreen.FullScreenAdCore;
import app.ad.insert.InsertAdCore;
import app.ad.insert.InsertAdListener;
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

/**
 * Acts as its own load listener: every requestAd call here passes this, so results come back
 * through onAdsLoaded and onError.
 */
public class ExitPopAdManager extends AdPageBase<AdController, AdListener2> {

    /**
     * Set lazily by getInstance; being public, other code can also read or replace it directly.
     */
    @SuppressLint("StaticFieldLeak")
    public static ExitPopAdManager instance;
    private static final String TAG = "PopAdExitApp";
    /**
     * Activity the next loaded ad is shown on, set by attachActivity and cleared by
     * releaseActivity; held weakly so a finished screen is not kept alive by this long-lived
     * object.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Set only by rememberActivity, and only while it is null and nothing is showing, so the first
     * remembered activity stays until something else resets it.
     */
    public WeakReference<Activity> pendingActivity;
    /**
     * True from showAd until the ad exposes, is clicked or closes; rememberActivity does nothing
     * while it is true.
     */
    public boolean showing;

    public ExitPopAdManager() {
        super(84, 0, 0);
        // Starts with an InsertScreenManager loader for site 84; show later swaps in a PoolManager
        // registered for 668.
        setManager(AdSiteRegistry.getInstance().registerLoader(84, InsertScreenManager.class));
        exposedCount = AdLocalStore.getDailyCount("key_exit_app_pop_exposed_count");
        // Policy 1 is what show treats as request-only; attachActivity switches the shared builder
        // to 2 and the preload methods set it back to 1.
        configBuilder = new AdConfig.Builder().setSiteId(84)
                .setOriginId(84)
                .setAdLoadPolicy(1);
    }

    public boolean checkPopConditions(AppPopAdBean popAd) {
        // Re-read on every check so the value reflects the store, including writes made by the
        // exposure callbacks.
        exposedCount = AdLocalStore.getDailyCount("key_exit_app_pop_exposed_count");
        YYLog.logD(TAG, "退出APP弹窗已弹出次数: " + exposedCount + "  配置弹窗次数: " + popAd.popCount);

        // 配置弹窗次数为-1，表示不限制
        if (-1 != popAd.popCount && exposedCount >= popAd.popCount) {
            return false;
        }
        //当前阅读时间
        int readTimeToDay = AppContext.getReadTimeToday();
        YYLog.logD(TAG, "配置时间： " + popAd.getReadTime() + " 当日阅读时间：" + readTimeToDay);
        if (popAd.getReadTime() < 0 || (readTimeToDay < popAd.getReadTime())) {
            YYLog.logD(TAG, "阅读时长不满足，不弹窗");
            return false;
        }
        // Logged once the count and read-time gates pass, so it fires even when the pop-time type
        // below leads to false.
        AppContext.logEvent("66-1-6", "show");
        if (popAd.popTime == AppPopAdBean.POP_TYPE_FIRST_BOOT) {
            YYLog.logD(TAG, "配置为首日弹出: ");
            // An empty stored date means none was recorded, so today's date is saved and every
            // check on that same day passes; once the stored date differs from today, this type
            // returns false.
            String lastTimeStr = YYKv.getStringValueWithID("yyad_kv_id", "exit_app_first_boot_time", "");
            String curTime = YYUtils.getSimpleDate();
            YYLog.logD(TAG, "首次安装，记录首次启动时间: " + lastTimeStr + " 当前时间: " + curTime);
            if (TextUtils.isEmpty(lastTimeStr) || lastTimeStr.equals(curTime)) {
                YYKv.putStringValueWithID("yyad_kv_id", "exit_app_first_boot_time", curTime);
                return true;
            }
            YYLog.logD(TAG, "不满足首次安装条件，安装日期为：" + lastTimeStr);
        } else if (popAd.popTime == AppPopAdBean.POP_TYPE_ALL_TIME) {
            YYLog.logD(TAG, "弹窗配置为不限制，认为满足弹窗条件");
            return true;
        }
        AdManager.getInstance().getPlatConfig().isEnabled();
        return false;
    }

    /**
     * Marks the manager as showing and the ad as current before display, then runs the same
     * sequence for each supported type: report the pool show, prepare the interact state, show
     * with a listener, start the interact state. cancelable is the 2-second timeout from
     * onAdsLoaded.
     */
    private void showAd(AdController ad, Activity activity, Cancelable cancelable) {
        showing = true;
        AppContext.getInstance().setCurrentAd(ad);
        RelatedPopHandle.getInstance().clearExposure(84);
        InstrumentationHook.setUnknownEvokeHoldInReadActivity(false);
        // Both flags are written on the ad's extra before any show call, so code reading the extra
        // during display already sees them.
        ad.getAdData().getExtra().fromExitPop = true;
        // 标记已弹窗
        ad.getAdData().getExtra().exitPopShown = true;
        if (ad instanceof InsertAdCore) {
            AdReportHelper.reportAdPoolShow(ad);
            InsertAdCore insertAdCore = (InsertAdCore) ad;
            insertAdCore.getInteractState().prepare(ad);
            // On close, exitApp runs before the ad is destroyed and the activity reference
            // dropped; on reward, closeExitAd and exitApp run without destroying the ad here.
            insertAdCore.showAd(activity, new InsertAdListener() {
                @Override
                public void onAdClose(AdController response) {
                    showing = false;
                    YYLog.logD(TAG, "广告关闭");
                    exitApp(activity);
                    response.destroy();
                    releaseActivity();
                }

                @Override
                public void onAdExpose(AdController response) {
                    // Stops the pending timeout; without it onShowTimeout would call
                    // attachActivity again two seconds after load and start another request.
                    cancelable.cancel();
                    showing = false;
                    // Adds one to the stored value rather than the field, e.g. a stored 2 becomes
                    // 3 and is written back, which is what the popCount gate then compares
                    // against.
                    exposedCount = AdLocalStore.getDailyCount("key_exit_app_pop_exposed_count") + 1;
                    AdLocalStore.putDailyCountWithKey("key_exit_app_pop_exposed_count", exposedCount);
                }

                @Override
                public void onAdClick(AdController response) {
                    showing = false;
                }

                @Override
                public void onAdReward() {
                    AdResponseHelper.dispatchNothing(this);
                    closeExitAd(ad);
                    exitApp(activity);
                }

                @Override
                public void onAdError(int code, String msg) {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onStartDownload() {

                }

                @Override
                public void onAdLoad(AdController response) {
                    // Forwards the loaded response to AdResponseHelper rather than acting on it
                    // here.
                    AdResponseHelper.dispatchResponse(this, response);
                }
            });
            insertAdCore.getInteractState().start(ad);
        } else if (ad instanceof FullScreenAdCore) {
            AdReportHelper.reportAdPoolShow(ad);
            FullScreenAdCore fullScreenAdCore = (FullScreenAdCore) ad;
            fullScreenAdCore.getInteractState().prepare(ad);
            fullScreenAdCore.showAd(activity, new AdSplashListener() {
                @Override
                public void onAdClose(AdController response) {
                    showing = false;
                    exitApp(activity);
                    YYLog.logD(TAG, "广告关闭");
                    response.destroy();
                    releaseActivity();
                }

                @Override
                public void onAdExpose(AdController response) {
                    cancelable.cancel();
                    showing = false;
                    exposedCount = AdLocalStore.getDailyCount("key_exit_app_pop_exposed_count") + 1;
                    AdLocalStore.putDailyCountWithKey("key_exit_app_pop_exposed_count", exposedCount);
                }

                @Override
                public void onAdClick(AdController response) {
                    showing = false;
                }

                @Override
                public void onAdReward() {
                    AdResponseHelper.dispatchNothing(this);
                    closeExitAd(ad);
                    exitApp(activity);
                }

                @Override
                public void onAdError(int code, String msg) {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onSkippedVideo() {

                }

                @Override
                public void onStartDownload() {

                }

                @Override
                public void playCompletion() {

                }

                @Override
                public void onAdLoad(AdController response) {
                    AdResponseHelper.dispatchResponse(this, response);
                }
            });
            fullScreenAdCore.getInteractState().start(ad);
        } else if (ad instanceof RewardAdCallback) {
            AdReportHelper.reportAdPoolShow(ad);
            RewardAdCallback rewardAdCallback = (RewardAdCallback) ad;
            rewardAdCallback.getInteractState().prepare(ad);
            rewardAdCallback.showReward(activity, new RewardAdListener() {
                @Override
                public void onAdClose(AdController response) {
                    showing = false;
                    exitApp(activity);
                    response.destroy();
                    releaseActivity();
                }

                @Override
                public void onAdExpose(AdController response) {
                    cancelable.cancel();
                    showing = false;
                    exposedCount = AdLocalStore.getDailyCount("key_exit_app_pop_exposed_count") + 1;
                    AdLocalStore.putDailyCountWithKey("key_exit_app_pop_exposed_count", exposedCount);
                }

                @Override
                public void onAdClick(AdController response) {
                    showing = false;
                }

                @Override
                public void onAdReward() {
                    AdResponseHelper.dispatchNothing(this);
                    closeExitAd(ad);
                    exitApp(activity);
                }

                @Override
                public void onAdError(int code, String msg) {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onReward() {

                }

                @Override
                public void onStartDownload() {

                }

                @Override
                public void onVideoError(int code, String msg) {

                }

                @Override
                public void onAdLoad(AdController response) {
                    AdResponseHelper.dispatchResponse(this, response);
                }

                @Override
                public void onRewardVerify() {
                    RewardAdUtils.registerListener(this);
                }
            });
            rewardAdCallback.getInteractState().start(ad);
        }
    }

    /**
     * Acts only when site 87 is cached and RelatedPopHandle has pop enabled for 84, then gives it
     * the activity as the pop target; it never finishes the activity itself.
     */
    private void exitApp(Activity activity) {
        if (!AdConfigCache.getInstance().isCached(87)) return;
        if (RelatedPopHandle.getInstance().isPopEnabled(84)) {
            RelatedPopHandle.getInstance().setPopTarget(activity, 84, 0);
        }
    }

    /**
     * Clears and nulls the reference, so a second call finds null and does nothing.
     */
    private void releaseActivity() {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    /**
     * Runs two seconds after load unless an exposure cancelled it, and retries with the same
     * activity by rechecking conditions and requesting again.
     */
    private void onShowTimeout(Activity activity) {
        attachActivity(activity);
    }

    private int exposedCount;

    /**
     * Double-checked creation: the lock is taken only while instance is still null.
     */
    public static ExitPopAdManager getInstance() {
        if (instance == null) {
            synchronized (ExitPopAdManager.class) {
                if (instance == null) {
                    instance = new ExitPopAdManager();
                }
            }
        }
        return instance;
    }

    public void rememberActivity(Activity activity) {
        if (!showing && pendingActivity == null) {
            pendingActivity = new WeakReference<>(activity);
            showing = false;
        }
    }

    /**
     * Same request as preloadAd, issued on a tab change; both reset the shared builder to policy 1
     * and ask for a request-only load.
     */
    public void preloadOnTabChange() {
        if (canShowPopAd()) {
            YYLog.logD("PopAdExitApp", "切换TAB 满足弹窗预加载条件，开始请求广告");
            manager.requestAd(AppContext.getInstance().getContext(),
                    configBuilder.setAdLoadPolicy(1).build(),
                    true, this);
        }
    }

    public void preloadAd() {
        if (canShowPopAd()) {
            YYLog.logD("PopAdExitApp", "满足弹窗预加载条件，开始请求广告");
            manager.requestAd(AppContext.getInstance().getContext(),
                    configBuilder.setAdLoadPolicy(1).build(),
                    true, this);
        }
    }

    @Override
    public void onInit(Context context) {

    }

    /**
     * Preload responses arrive here too; with no live attached activity nothing is shown. The list
     * must hold at least one ad, since only get(0) is used and an empty list makes it throw. The
     * timeout is scheduled before the show is posted so the exposure callback can cancel it.
     */
    @Override
    public void onAdsLoaded(List<AdController> adList) {
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            YYLog.logD(TAG, "广告展示之前，当前界面已销毁：返回不处理" + activity);
            return;
        }
        Cancelable cancelable = AsyncExecutor.executeDelayed(Dispatcher.MAIN, () -> {
            onShowTimeout(activity);
        }, 2000L);
        AdController adController = adList.get(0);
        activity.runOnUiThread(() -> showAd(adController, activity, cancelable));
    }

    @Override
    public void onError(int errorCode, String msg) {
        // A failed load drops the activity, so a later success does not show on it until
        // attachActivity runs again.
        AdManager.getInstance().getPlatConfig().isEnabled();
        releaseActivity();
    }

    @Override
    public void onClose() {

    }

    /**
     * Runs the same gates as isPopConditionMet, then returns true only when the pool is empty, so
     * a true result means a preload is needed rather than that an ad is ready.
     */
    public boolean canShowPopAd() {
        AppPopAdBean popAdBean = AdManager.getInstance().getUserLevel().getExitAppPop();
        if (popAdBean == null) {
            YYLog.logD(TAG, "未加载到用户配置 ");
            return false;
        }
        if (!AppContext.isAdAllowed()) {
            YYLog.logD(TAG, "广告被屏蔽，或者用户为vip");
            return false;
        }
        if (!checkPopConditions(popAdBean)) {
            return false;
        }
        // Pools are sorted before their size is read.
        if (manager instanceof PoolManager) {
            ((PoolManager) manager).sortPools();
        }
        if (AdManager.getInstance().getPlatConfig().isEnabled())
            YYLog.logD(TAG, "当前池子广告数量：" + manager.getPoolSize());
        return manager.getPoolSize() <= 0;
    }

    /**
     * Each call swaps the loader for the 668 PoolManager, and that swap persists for later
     * preloads and attaches. With onlyRedirect it stops after the swap; with policy 1 and a
     * non-empty pool it returns without requesting.
     */
    @Override
    public void show(Context context, boolean preLoadConfig, boolean onlyRedirect) {
        AdManager.getInstance().getPlatConfig().isEnabled();
        setManager(AdSiteRegistry.getInstance().registerLoader(668, PoolManager.class));
        configBuilder.setSiteId(84);
        if (onlyRedirect) return;
        AdConfig adConfig = configBuilder.build();
        boolean onlyRequest = adConfig.adLoadPolicy == 1;
        if (onlyRequest) {
            if (manager instanceof PoolManager) {
                ((PoolManager) manager).sortPools();
            }
            if (AdManager.getInstance().getPlatConfig().isEnabled())
                YYLog.logD(TAG, "重定向到广告池668 后 当前池子广告数量：" + manager.getPoolSize());
            if (manager.getPoolSize() > 0) {
                return;
            }
        }
        manager.requestAd(context, adConfig, onlyRequest, this);
    }

    @Override
    public void attachActivity(Activity activity) {
        // The reference is stored before the guards, so a destroyed activity or app mode 4 still
        // leaves it set while nothing is requested.
        activityRef = new WeakReference<>(activity);
        if (activity == null || activity.isDestroyed() || manager == null || AppContext.getAppMode() == 4) {
            return;
        }
        // Rechecking here can write the first-boot date and log the event again, since
        // checkPopConditions has those side effects.
        if (!isPopConditionMet(AdManager.getInstance().getUserLevel().getExitAppPop())) {
            releaseActivity();
            return;
        }
        YYLog.logD(TAG, "开始展示广告 ");
        // Policy 2 makes this a display request, unlike the request-only preloads; pending ads are
        // shown first and a fresh request follows.
        configBuilder.setAdLoadPolicy(2);
        AdConfig conf = configBuilder.build();
        AdReportHelper.reportSessionStart(conf.configKey, conf.siteId);
        manager.showPendingAd();
        manager.requestAd(activity, conf, false, this);
    }

    @Override
    public void release() {
        super.release();
        releaseActivity();
    }

    /**
     * Uses the same gate as exitApp; when it passes, the ad's cache and the activity reference are
     * both released.
     */
    public void closeExitAd(AdController response) {
        if (!AdConfigCache.getInstance().isCached(87)) return;
        if (RelatedPopHandle.getInstance().isPopEnabled(84)) {
            response.releaseCache();
            releaseActivity();
        }
    }

    /**
     * Same three gates as canShowPopAd without the pool-size check, so it answers whether showing
     * is allowed right now.
     */
    public boolean isPopConditionMet(AppPopAdBean popAdBean) {
        if (popAdBean == null) {
            YYLog.logD(TAG, "未加载到用户配置 ");
            return false;
        }
        if (!AppContext.isAdAllowed()) {
            YYLog.logD(TAG, "广告被屏蔽，或者用户为vip");
            return false;
        }
        if (!checkPopConditions(popAdBean)) {
            return false;
        }
        YYLog.logD(TAG, "最终满足弹窗条件");
        return true;
    }
}
