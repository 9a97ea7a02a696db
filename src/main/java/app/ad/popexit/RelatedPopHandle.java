/*
 * Runs a single shared pop-up ad flow that a caller triggers with a target site id and an
 * activity. A call to attachActivity passes a set of gates: app enabled, per-site configuration
 * present, exposure limit, first-day rule and a one-second debounce. It then requests an ad
 * through the manager, with this object as the listener. When ads arrive, the first one is shown
 * on the most recently resumed activity, and a two-second timer re-requests unless the ad reports
 * an exposure. Closing or rewarding the ad calls attachActivity again, so the loop continues until
 * the stored per-site exposure count reaches its configured limit.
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
import java.util.List;

import ad.manager.AdManager;
import app.ad.core.AppContext;
import app.ad.core.AdController;
import app.ad.fullscreen.AdSplashListener;
import app.ad.fullscreen.FullScreenAdCore;
import app.ad.insert.InsertAdCore;
import app.ad.insert.InsertAdListener;
import ad.model.core.AdResponseHelper;
import ad.listener.RewardAdCallback;
import ad.listener.RewardAdListener;
import ad.listener.RewardAdUtils;
import app.ad.manager.AdSiteRegistry;
import ad.view.AdConfig;
import ad.view.AdPageBase;
import ad.view.listener.AdListener2;
import ad.common.InstrumentationHook;
import ad.pool.PoolManager;
import ad.report.AdReportHelper;
import ad.model.TouchPoint;
import ad.local.store.AdLocalStore;
import sdk.task.core.executor.AsyncExecutor;
import sdk.task.core.schedule.Cancelable;

public class RelatedPopHandle extends AdPageBase<AdController, AdListener2> {
    public final String TAG = "YYRelatedPopHandle";
    /**
     * Site id of the current target, set by setPopTarget. It selects the configuration and the
     * exposure counter, and it is stamped onto each shown ad's request, so a new target also
     * changes any show still in flight.
     */
    public int siteId2;
    /**
     * Only updated when the target site id is 51, so a value set earlier carries over to shows for
     * other site ids.
     */
    public int startAdPos;
    /**
     * Set at most once by cachePendingActivity, while the reference object itself is non-null.
     */
    public WeakReference<Activity> pendingActivity;
    /**
     * Set true when a show starts and cleared by the close, expose or click callbacks;
     * cachePendingActivity refuses to cache while it is true.
     */
    public boolean isShowing;
    /**
     * Millisecond timestamp of the last request that passed every gate in attachActivity, used for
     * the one-second debounce.
     */
    public long lastShowTime = 0;

    // 当前的全局页面Resumed
    private WeakReference<Activity> resumedActivity;
    // 黑名单通过simpleName管理
    private final List<String> excludedActivities = new ArrayList<>();

    /**
     * Holder idiom: the nested class is initialised on the first getInstance call, which creates
     * the single instance at that point.
     */
    public static final class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        public static final RelatedPopHandle INSTANCE = new RelatedPopHandle();

        private InstanceHolder() {
        }
    }

    public static RelatedPopHandle getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private RelatedPopHandle() {
        super(87, 0, 0);

        excludedActivities.add("ApiWebActivity");
        excludedActivities.add("SplashActivity");
        excludedActivities.add("YYAdHotSplashActivity");
        // Registers the loader and stores the returned manager, which attachActivity later uses to
        // request ads.
        setManager(AdSiteRegistry.getInstance().registerLoader(668, PoolManager.class));
    }

    // 外部设置展示条件
    public void setPopTarget(Activity activity, int siteId2, int startAdPos) {
        this.siteId2 = siteId2;
        if (siteId2 == 51) {
            this.startAdPos = startAdPos;
        }
        clearExposure(siteId2);
        attachActivity(activity);
    }

    public void cachePendingActivity(Activity activity) {
        // Caches only when nothing is showing and nothing is cached yet; every other call is
        // ignored.
        boolean canShow = !isShowing && pendingActivity == null;
        if (!canShow) {
            return;
        }
        pendingActivity = new WeakReference<>(activity);
        isShowing = false;
    }

    /**
     * Keeps a weak reference to the latest resumed activity, because onAdsLoaded shows the ad
     * there rather than on the activity passed to attachActivity.
     */
    public void onActivityResumed(Activity activity) {
        resumedActivity =  new WeakReference<>(activity);
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            YYLog.logD(TAG, "当前界面：" + activity.getClass().getSimpleName());
        }

    }

    @Override
    public void onInit(Context context) {

    }

    @Override
    public void show(Context context, boolean preLoadConfig, boolean onlyRedirect) {

    }

    /**
     * Callback of the requestAd call in attachActivity; it expects a non-empty list, since get(0)
     * throws on an empty one.
     */
    @Override
    public void onAdsLoaded(List<AdController> responses) {
        Activity activity = resumedActivity != null ? resumedActivity.get() : null;
        StringBuilder logInfo = new StringBuilder("onAdLoad resumedActivity: ");
        logInfo.append(resumedActivity);
        logInfo.append(" activity: ");
        logInfo.append(activity);
        logInfo.append(" state: ");
        logInfo.append(activity != null ? (" isFinish: " + activity.isFinishing() + " isDestroy: " + activity.isDestroyed()) : " nil");
        // Gives up without showing if the tracked activity was collected, is finishing or
        // destroyed, or is on the exclusion list.
        if (activity == null) {
            return;
        }
        boolean cannotShow = activity.isFinishing() || activity.isDestroyed();
        if (cannotShow) {
            return;
        }
        if (isExcludedActivity(activity)) {
            return;
        }
        Activity activity1 = activity;
        // Arms a retry before the show starts: if no onAdExpose cancels it within 2000 ms, the
        // timer calls attachActivity again on the main dispatcher.
        Cancelable timeout = AsyncExecutor.schedule(Dispatcher.MAIN, () -> {
            popAfterTimeout(activity1);
        }, 2000L);
        AdController first = responses.get(0);
        // Only the first loaded ad is used, and it is shown on the UI thread of the target
        // activity.
        activity.runOnUiThread(() -> {
            showAd(first, activity1, timeout);
        });
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        AdManager.getInstance().getPlatConfig().isDebug();
        onFinished();
    }

    @Override
    public void onClose() {

    }

    @Override
    public void attachActivity(Activity activity) {
        if (!AppContext.isEnabled()) {
            AdManager.getInstance().getPlatConfig().isDebug();
            return;
        }
        AppPopAdBean bean = getPopConfig(siteId2);
        // canShow returns false for a null config, so checkPopCondition below never receives null.
        boolean show = canShow(bean, siteId2);
        if (!show) {
            return;
        }
        if (!checkPopCondition(bean)) {
            return;
        }
        long now = System.currentTimeMillis();
        // Calls within 1000 ms inclusive are dropped: with lastShowTime 5000, a call at 6000
        // returns here and a call at 6001 goes ahead.
        if ((now - lastShowTime) <= 1000) {
            return;
        }
        lastShowTime = now;
        AdManager.getInstance().getPlatConfig().isDebug();
        // A non-positive configured request time limit falls back to 2000 ms, for example 0
        // becomes 2000 and 1500 stays 1500. The built config is also stored in configBuilder on
        // the base class.
        AdConfig config = (this.configBuilder = new AdConfig.Builder().setSiteId(87)
                .setOriginId(87)
                .setRelatedSiteId(siteId2)
                .setReqTimeLimit(bean.getReqTimeLimit() <= 0 ? 2000 : bean.getReqTimeLimit()))
                .build();
        TouchPoint touchPoint = new TouchPoint();
        // The report's touch point carries the target site id in touchY.
        touchPoint.touchY = siteId2;
        AdReportHelper.reportSessionWithParams(config.configKey, config.siteId, touchPoint);
        this.manager.showPendingAd();
        // Passes this object as the listener, so the result comes back through onAdsLoaded or
        // onError.
        this.manager.requestAd(activity, config, false, this);
    }
    /**
     * Marks the ad as showing, stamps it with the current target site id and start position, and
     * forces show and exposure. It then dispatches on the ad's runtime type, and the first
     * matching branch wins. An ad of any other type shows nothing, leaves isShowing true and
     * relies on the timeout to request again.
     */
    private void showAd(AdController ad, Activity activity, Cancelable timeout) {
        isShowing = true;
        AppContext.getInstance().setCurrentAd(ad);
        InstrumentationHook.setUnknownEvokeHoldInReadActivity(false);
        ad.getAdData().getRequest().relatedSiteId = siteId2;
        ad.getAdData().getRequest().startAdPosition = startAdPos;
        ad.getAdData().getExtra().forceShow = true;
        ad.getAdData().getExtra().forceExpose = true;
        if (ad instanceof InsertAdCore) {
            AdReportHelper.reportAdPoolShow(ad);
            InsertAdCore insertCore = (InsertAdCore) ad;
            // In each branch, the interaction state is bound before showAd and started after it.
            insertCore.getInteractState().bind(ad);
            insertCore.showAd(activity, new InsertAdListener() {
                @Override
                public void onAdClose(AdController response) {
                    isShowing = false;
                    attachActivity(activity);
                    response.destroy();
                    onAdDismissed(RelatedPopHandle.this);
                }

                @Override
                public void onAdExpose(AdController response) {
                    // Exposure cancels the retry timer and adds one to the exposure count of the
                    // site id stamped on the request.
                    timeout.cancel();
                    isShowing = false;
                    onAdShowSuccess(RelatedPopHandle.this, response.getAdData().getRequest().relatedSiteId);
                }

                @Override
                public void onAdClick(AdController response) {
                    isShowing = false;
                }

                @Override
                public void onAdError(int code, String msg) {

                }

                @Override
                public void onAdLoad(AdController response) {
                    AdResponseHelper.dispatchResponse(this, response);
                }

                // After a reward, the ad's cache is released while the site is still under its
                // limit, and the flow attaches again.
                @Override
                public void onAdReward() {
                    AdResponseHelper.dispatchNothing(this);
                    dismissAfterShow(ad);
                    attachActivity(activity);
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
            });
            insertCore.getInteractState().start(ad);
        } else if (ad instanceof FullScreenAdCore) {
            AdReportHelper.reportAdPoolShow(ad);
            FullScreenAdCore fullScreenCore = (FullScreenAdCore) ad;
            fullScreenCore.getInteractState().bind(ad);
            fullScreenCore.showAd(activity, new AdSplashListener() {
                @Override
                public void onAdClose(AdController response) {
                    isShowing = false;
                    attachActivity(activity);
                    response.destroy();
                    onAdDismissed(RelatedPopHandle.this);
                }

                @Override
                public void onAdExpose(AdController response) {
                    timeout.cancel();
                    isShowing = false;
                    onAdShowSuccess(RelatedPopHandle.this, response.getAdData().getRequest().relatedSiteId);
                }

                @Override
                public void onAdClick(AdController response) {
                    isShowing = false;
                }

                @Override
                public void onAdError(int code, String msg) {

                }

                @Override
                public void onAdLoad(AdController response) {
                    AdResponseHelper.dispatchResponse(this, response);
                }

                @Override
                public void onAdReward() {
                    AdResponseHelper.dispatchNothing(this);
                    dismissAfterShow(ad);
                    attachActivity(activity);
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
            });
            fullScreenCore.getInteractState().start(ad);
        } else if (ad instanceof RewardAdCallback) {
            AdReportHelper.reportAdPoolShow(ad);
            RewardAdCallback rewardAd = (RewardAdCallback)ad;
            rewardAd.getInteractState().bind(ad);
            rewardAd.showReward(activity, new RewardAdListener() {
                @Override
                public void onAdClose(AdController response) {
                    isShowing = false;
                    attachActivity(activity);
                    response.destroy();
                    onAdDismissed(RelatedPopHandle.this);
                }

                @Override
                public void onAdExpose(AdController response) {
                    timeout.cancel();
                    isShowing = false;
                    onAdShowSuccess(RelatedPopHandle.this, response.getAdData().getRequest().relatedSiteId);
                }

                @Override
                public void onAdClick(AdController response) {
                    isShowing = false;
                }

                @Override
                public void onAdError(int code, String msg) {

                }

                @Override
                public void onAdLoad(AdController response) {
                    AdResponseHelper.dispatchResponse(this, response);
                }

                @Override
                public void onAdReward() {
                    AdResponseHelper.dispatchNothing(this);
                    dismissAfterShow(ad);
                    attachActivity(activity);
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
                public void onRewardVerify() {
                    RewardAdUtils.registerListener(this);
                }

                @Override
                public void onStartDownload() {
                }

                @Override
                public void onVideoError(int code, String msg) {

                }
            });
            rewardAd.getInteractState().start(ad);
        }
    }

    private void popAfterTimeout(Activity activity) {
        attachActivity(activity);
    }

    /**
     * Releases the ad's cache only while the target site is still under its exposure limit, or has
     * no limit.
     */
    public void dismissAfterShow(AdController response) {
        boolean isPopEnable = isPopEnabled(siteId2);
        if (isPopEnable) {
            response.releaseCache();
            onFinished();
        }
    }

    public void clearExposure(int siteId) {
        String logTemp = "清空关联任务曝光次数 siteId: " + siteId;
        AdLocalStore.putDailyCountWithKey(exposureKey(siteId), 0);
    }

    /**
     * Shared end point for the error, dismissal and reward paths; it currently has no body.
     */
    private void onFinished() {

    }

    public boolean isPopEnabled(int siteId2) {
        AppPopAdBean bean = getPopConfig(siteId2);
        return canShow(bean, siteId2);
    }

    /**
     * Maps 51, 57 and 84 to the enter-app, exit-read and exit-app pop configurations of the
     * current user level. Any other id yields null, which canShow treats as not allowed.
     */
    private AppPopAdBean getPopConfig(int siteId2) {
        if (siteId2 == 51) {
            return AdManager.getInstance().getUserLevel().getEnterAppPop();
        }
        if (siteId2 == 57) {
            return AdManager.getInstance().getUserLevel().getExitReadPop();
        }
        if (siteId2 == 84) {
            return AdManager.getInstance().getUserLevel().getExitAppPop();
        }
        return null;
    }

    /**
     * A limit of 0 blocks every show and -1 allows shows without limit. Any other limit is
     * compared with the stored count: with a limit of 3, counts 0, 1 and 2 pass and 3 blocks.
     */
    private boolean canShow(AppPopAdBean bean, int siteId2) {
        String logTemp = "关联任务曝光次数: ";
        logTemp += bean == null ? " 配置为空" : (" 配置次数: " + bean.relatedTaskTimes);
        if (bean == null) {
            return false;
        }
        if (bean.relatedTaskTimes == 0) {
            return false;
        }
        if (bean.relatedTaskTimes == -1) {
            return true;
        }
        int count = AdLocalStore.getDailyCount(exposureKey(siteId2));
        String countLog = "关联任务曝光次数: " + count + " 配置次数: " + bean.relatedTaskTimes + " siteId: " + siteId2;
        return count < bean.relatedTaskTimes;
    }

    public static void onAdDismissed(RelatedPopHandle that) {
        that.onFinished();
    }

    public static void onAdShowSuccess(RelatedPopHandle that, int siteId2) {
        that.incrementExposure(siteId2);
    }

    /**
     * A read-then-write of the stored count that adds one per call.
     */
    private void incrementExposure(int siteId2) {
        String logTemp = "添加关联任务曝光次数 siteId: " + siteId2;
        String key = exposureKey(siteId2);
        int count = AdLocalStore.getDailyCount(key);
        AdLocalStore.putDailyCountWithKey(key, ++count);
    }

    /**
     * One counter per site id, for example 57 gives "key_related_pop_exposed_count_57"; the clear,
     * read and increment paths all share this key.
     */
    private String exposureKey(int siteId2) {
        return "key_related_pop_exposed_count_" + siteId2;
    }

    /**
     * A value of 1 allows showing only when no first-boot date is stored, in which case today is
     * saved, or when the stored date equals today's date. A value of 2 always allows. Any other
     * value, or a first-boot date from an earlier day, blocks the show.
     */
    private boolean checkPopCondition(AppPopAdBean popAdConfig) {
        if (popAdConfig.relatedTaskPopTime == 1) {
            YYLog.logD(TAG, "配置为首日弹出: ");
            String time = AdLocalStore.getFirstBootTime();
            String now = YYUtils.getSimpleDate();
            if (TextUtils.isEmpty(time) || time.equals(now)) {
                AdLocalStore.saveFirstBootTime(now);
                YYLog.logD(TAG, "是首次安装，记录首次启动时间: " + time + " 当前时间: " + now);
                return true;
            }
            YYLog.logD(TAG, "不满足首次安装条件，安装日期为：" + time);
        } else if (popAdConfig.relatedTaskPopTime == 2) {
            YYLog.logD(TAG, "弹窗配置为不限制，认为满足弹窗条件");
            return true;
        }
        AdManager.getInstance().getPlatConfig().isDebug();
        return false;
    }

    /**
     * Matches the exact simple class name, so a subclass with a different name is not excluded.
     * The constructor fills the list with three names.
     */
    private boolean isExcludedActivity(Activity activity) {
        final String simpleName = activity.getClass().getSimpleName();
        return excludedActivities.contains(simpleName);
    }
}
