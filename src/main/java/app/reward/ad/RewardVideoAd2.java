/*
 * Runs one rewarded ad on a reading page, from choosing the ad pool through loading, showing and
 * deciding whether the reader earned the reward. The constructor picks a manager (an ad loader) by
 * site id, and show or the activity hooks swap it and start a request. Loaded ads come back
 * through onAdsLoaded, which sends the first ad to one of four show paths by its runtime type.
 * Each path has its own anonymous listener that reports to the page listener and, on a grant,
 * records a no-ad deadline or a shown mark. The rewardGiven flag and the one-shot timerTask are
 * shared by all paths and reset on each load.
 */
package app.reward.ad;

import android.app.Activity;
import android.content.Context;

import com.lrz.coroutine.Dispatcher;
import com.evveza.ad.api.AdApi;
import com.evveza.ad.partner.base.activity.SDKInsertActivity;
import com.evveza.common.YYHandler;
import com.evveza.common.util.LoadingDialogUtil;
import com.evveza.common.util.Util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import app.ad.core.AppContext;
import ad.content.item.AdContentGroup;
import app.ad.manager.AdManager;
import app.ad.manager.AdSiteRegistry;
import ad.cache.pool.AbsPoolManager;
import ad.view.AdConfig;
import ad.view.AdPageBase;
import ad.view.event.AdRewardListener;
import ad.view.event.AdVisibilityListener;
import app.ad.core.AdController;
import app.ad.core.base.NativeAd2;
import app.ad.fullscreen.AdSplashListener;
import app.ad.fullscreen.FullScreenAdCore;
import app.ad.insert.InsertAdCore;
import app.ad.insert.InsertAdListener;
import ad.listener.RewardAdCallback;
import ad.listener.RewardAdListener;
import ad.model.core.AdResponseHelper;
import ad.reward.RewardAdManager;
import ad.common.InstrumentationHook;
import app.reward.model.task.EcpmActionInfo;
import app.reward.model.task.base.AdBaseParams;
import app.ad.filter.check.RewardInfoChecker;
import app.ad.filter.check.RewardInsertAdPool;
import ad.popup.AdPreloadTimer;
import ad.report.AdReportHelper;
import ad.local.store.AdLocalStore;
import ad.nativeutil.AdRequestBuilder;
import sdk.ad.engine.AdEngine;
import ad.report2.BiddingManager;
import sdk.task.core.executor.AsyncExecutor;
import sdk.task.core.schedule.Cancelable;

public class RewardVideoAd2 extends AdPageBase<AdController, AdRewardListener> {

    /**
     * Minutes without ads granted on sites 14 and 78; the grant paths multiply it by 60000 to get
     * milliseconds.
     */
    private int rewardFreeTime = 20;
    /**
     * Pending one-shot reward check; it is cancelled and nulled before a new one is scheduled and
     * after a grant, error or close.
     */
    private Cancelable timerTask;
    /**
     * Set once a reward is granted; grantReward returns early when it is already set, and close
     * callbacks report it to the listener.
     */
    private boolean rewardGiven = false;
    public AdVisibilityListener loadListener;
    /**
     * Zero means each grant also reports the reward to the server through requestAdApi; any other
     * value skips that report.
     */
    public int notifyTime = 0;
    /**
     * Set by bindActivity; it is passed to requestAd, and onError only marks a failure for site 14
     * when it is false.
     */
    public boolean needPreload = false;
    /**
     * When true, bindActivity requests an ad even if a RewardInsertAdPool manager already has
     * cached ads.
     */
    public boolean forcePreLoad = false;
    private String extra;
    /**
     * When its cacheValue is 100, applyEcpmExtra casts it to EcpmActionInfo and builds a new extra
     * from the loaded ad's ecpm.
     */
    public AdBaseParams rewardParams;
    /**
     * Passed unchanged to the reward report; the four-argument constructor sets it to 0.
     */
    private final int uReadTime;
    /**
     * The ecpm of the last ad taken from a loaded list.
     */
    public int ecpm = 0;

    /**
     * Delegates with uReadTime set to 0.
     */
    public RewardVideoAd2(int siteId, int bookId, int chapterId, String extra) {
        this(siteId, bookId, chapterId, extra, 0);
    }

    /**
     * 激励广告
     *
     * @param siteId    广告位id
     * @param bookId    书籍id
     * @param chapterId 当前章节
     * @param extra     额外参数
     */
    public RewardVideoAd2(int siteId, int bookId, int chapterId, String extra, int uReadTime) {
        // The manager choice depends on the site id: 81, 85 and 86 each use a RewardInsertAdPool
        // loader under their own id, and every other id uses a RewardInfoChecker loader.
        super(siteId, bookId, chapterId);
        this.extra = extra;
        this.uReadTime = uReadTime;
        if (this.siteId == 81) {
            setManager(AdSiteRegistry.getInstance().registerLoader(81, RewardInsertAdPool.class));
        } else if (this.siteId == 85) {
            setManager(AdSiteRegistry.getInstance().registerLoader(85, RewardInsertAdPool.class));
        } else if (this.siteId == 86) {
            setManager(AdSiteRegistry.getInstance().registerLoader(86, RewardInsertAdPool.class));
        } else {
            setManager(AdSiteRegistry.getInstance().registerLoader(siteId, RewardInfoChecker.class));
        }
        // The config keeps the page's own site id as both site and origin, even when the manager
        // is swapped to the 667 pool below.
        this.configBuilder = new AdConfig.Builder().setSiteId(this.siteId).setBookId(this.bookId).setChapterId(this.chapterId)
                .setOriginId(this.siteId).setExtra(this.extra);

        if (manager.hasContentConfig()) {
            // Sites 14 and 78 take their free minutes from the content config's pool id; a value
            // of 0 or less keeps the default of 20.
            if (manager.siteId == 14 || manager.siteId == 78) {
                setRewardFreeTime(manager.contentConfig.getPoolId());
            }
            // A special content config moves loading to the RewardInsertAdPool registered under
            // 667, the id also used by show and by the bidding report fallback.
            if (manager.contentConfig.isSpecial()) {
                setManager(AdSiteRegistry.getInstance().registerLoader(667, RewardInsertAdPool.class));
            }
        }
    }

    /**
     * Two int constants, 0 and 1; with SOURCE retention the annotation is gone after compiling.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdMode {
        int MODE_ONE = 0;
        int MODE_TWO = 1;
    }

    public int getRewardFreeTime() {
        return rewardFreeTime;
    }

    /** Minutes of reading without ads that the reward gives; the same as getRewardFreeTime. */
    public int getNoAdTime() {
        return getRewardFreeTime();
    }

    /** The same setting as setLoadPolicy. */
    public RewardVideoAd2 setRewardType(int rewardType) {
        return setLoadPolicy(rewardType);
    }

    /** Starts loading on the activity; the same as attachActivity: the page's request, shown when loaded. */
    public void load(Activity activity) {
        attachActivity(activity);
    }

    public RewardVideoAd2 setLoadPolicy(int adLoadPolicy) {
        // A null builder makes this a no-op, and the setter still returns this for chaining.
        if (configBuilder != null) {
            configBuilder.setAdLoadPolicy(adLoadPolicy);
        }
        return this;
    }

    public RewardVideoAd2 setForcePreLoad(boolean forcePreLoad) {
        this.forcePreLoad = forcePreLoad;
        return this;
    }

    public void showAd(Activity activity, AdRewardListener listener) {
        setListener(listener);
        attachActivity(activity);
    }

    public RewardVideoAd2 setLoadListener(AdVisibilityListener loadListener) {
        this.loadListener = loadListener;
        return this;
    }

    public RewardVideoAd2 setNotifyTime(int notifyTime) {
        this.notifyTime = notifyTime;
        return this;
    }

    public void setRewardFreeTime(int freeTime) {
        // Zero or negative minutes are ignored, so the previous value (20 by default) stays.
        if (freeTime <= 0) return;
        rewardFreeTime = freeTime;
    }

    /**
     * Hides the loading dialog 200 ms later on the main thread, and separately posts the show step
     * to a handler, so the two run independently of each other.
     */
    @Override
    public void onAdsLoaded(final List<AdController> list) {
        AsyncExecutor.postDelayed(Dispatcher.MAIN, () -> dismissLoadingOnLoaded(), 200L);

        YYHandler.getInstance().weakHandler.post(new Runnable() {
            @Override
            public void run() {
                showLoadedAd(list);
            }
        });

    }

    private void showLoadedAd(List<AdController> list) {
        boolean isLossPoints = false;
        // Each new load starts with no reward granted, so a flag left over from an earlier show
        // cannot count for this one.
        rewardGiven = false;
        InstrumentationHook.setUnknownEvokeHoldInReadActivity(false);
        // Only the first ad in the list is shown; an empty list makes get(0) throw.
        AdController adCore = list.get(0);
        // An eligible ad is marked with ad type 4, and an insert ad in this case gets onAdHide
        // before it is shown.
        if (RewardAdManager.getInstance().isEligible(adCore)) {
            AdEngine.getInstance().getPlatConfig().isDebug();
            isLossPoints = true;
            adCore.getAdInfo().getExtra().adType = 4;
        }

        // Runs before the ecpm is read and the listener is told, so the request already carries
        // the rebuilt extra when shown.
        applyEcpmExtra(adCore);
        ecpm = adCore.getAdInfo().getEcpm();

        if (listener != null) {
            listener.onAdLoaded();
        }

        AppContext.getInstance().setCurrentTransId(adCore.getAdInfo().getRequest().requestId);

        // The instanceof checks run in order, so an ad matching more than one type takes the first
        // matching path, and an ad of none of the four types is not shown.
        if (adCore instanceof RewardAdCallback) {
            //根据广告位上报竞价信息
            if (siteId == 81) {
                // Bidding is reported under 81, 85 or 86 when the page uses that id, and under 667
                // for every other site id.
                BiddingManager.addReportBean(81, adCore.getAdInfo().getSiteId(), adCore.getAdInfo().getCpId());
            } else if (siteId == 85) {
                BiddingManager.addReportBean(85, adCore.getAdInfo().getSiteId(), adCore.getAdInfo().getCpId());
            } else if (siteId == 86) {
                BiddingManager.addReportBean(86, adCore.getAdInfo().getSiteId(), adCore.getAdInfo().getCpId());
            } else {
                BiddingManager.addReportBean(667, adCore.getAdInfo().getSiteId(), adCore.getAdInfo().getCpId());
            }

            showVideoAd((RewardAdCallback) adCore);
        } else if (adCore instanceof InsertAdCore) {
            if (isLossPoints) {
                ((InsertAdCore) adCore).onAdHide();
            }

            showInteractiveAd((InsertAdCore) adCore);
        } else if (adCore instanceof FullScreenAdCore) {
            showFullScreenAd((FullScreenAdCore) adCore);
        } else if (adCore instanceof NativeAd2) {
            showInsertActivityAd((NativeAd2) adCore);
        }
    }

    /**
     * Nothing happens without reward params; with cacheValue 100 the page's extra field is
     * overwritten, so later reward reports send the ecpm-based extra as well.
     */
    private void applyEcpmExtra(AdController adCore) {
        if (rewardParams == null) return;
        if (rewardParams.cacheValue == 100) {
            extra = AdRequestBuilder.buildEcpmExtra((EcpmActionInfo) rewardParams, adCore.getAdInfo().getEcpm());
            adCore.getAdInfo().getRequest().extra = extra;
        }
    }

    /**
     * Tells the load listener the page is showing.
     */
    @Override
    public void onStart() {
        if (loadListener != null) {
            loadListener.onShow();
        }
    }

    /**
     * The loading dialog is hidden 200 ms after the load listener hears onHide.
     */
    @Override
    public void onFinish() {
        super.onFinish();
        if (loadListener != null) {
            loadListener.onHide();
        }
        AsyncExecutor.postDelayed(Dispatcher.MAIN, () -> dismissLoadingOnShow(), 200L);
    }

    @Override
    public void onClose() {
    }

    /**
     * Replaces the manager with the RewardInfoChecker loader for the page's site id.
     */
    @Override
    public void onInit(Context context) {
        AdManager<? extends AdController> adManager = AdSiteRegistry.getInstance().registerLoader(siteId, RewardInfoChecker.class);
        setManager(adManager);
    }

    private void releaseAdCache() {
        // Only pool managers hold showing ads to clear; other managers are left as they are.
        if (manager instanceof AbsPoolManager) {
            ((AbsPoolManager) manager).clearShowingAds();
        }
    }

    /**
     * The loading dialog is hidden 200 ms later regardless of whether a listener is set.
     */
    @Override
    public void onError(int retryTimes, String errMsg) {
        AsyncExecutor.postDelayed(Dispatcher.MAIN, () -> dismissLoadingOnError(), 200L);
        // A site 14 failure marks the activity as failed only when the request was not a preload.
        if (!needPreload && siteId == 14) {
            AppContext.markFailed(activity);
        }
        if (listener == null) {
            return;
        }
        // Without a network connection, the listener gets the code 30000 in place of the retry
        // count.
        if (!Util.Network.isConnected()) {
            listener.onError(30000, errMsg);
        } else {
            listener.onError(retryTimes, errMsg);
        }
    }

    /**
     * Sites 14 and 78 read their free minutes from the current manager's content config before the
     * manager is replaced.
     */
    @Override
    public void show(Context context, boolean preLoadConfig, boolean onlyRedirect) {
        AdManager<? extends AdController> adManager = manager;
        int managerSiteId = adManager.siteId;
        if (managerSiteId == 14 || managerSiteId == 78) {
            AdContentGroup contentConfig = adManager.contentConfig;
            if (contentConfig != null) {
                setRewardFreeTime(contentConfig.getPoolId());
            }
        }
        // From here on every request goes through the 667 RewardInsertAdPool, whatever manager was
        // set before.
        setManager(AdSiteRegistry.getInstance().registerLoader(667, RewardInsertAdPool.class));
        // A redirect-only call stops after the free time and the manager swap, and sends no
        // request.
        if (onlyRedirect) {
            return;
        }
        // Without preLoadConfig the request uses needPreload; with it, a redirect request is sent
        // with false.
        if (!preLoadConfig) {
            manager.requestAd(context, configBuilder.build(), needPreload, this);
        } else {
            manager.requestAdWithRedirect(context, configBuilder.build(), false, this);
        }
    }

    /**
     * All three dismiss helpers hide the same reward loading dialog on the current activity.
     */
    private void dismissLoadingOnError() {
        LoadingDialogUtil.hideLoading(activity, LoadingDialogUtil.REWARD_LOADING);
    }

    private void dismissLoadingOnLoaded() {
        LoadingDialogUtil.hideLoading(activity, LoadingDialogUtil.REWARD_LOADING);
    }

    private void dismissLoadingOnShow() {
        LoadingDialogUtil.hideLoading(activity, LoadingDialogUtil.REWARD_LOADING);
    }

    /**
     * Shows an insert ad and maps its callbacks onto the page listener, in the same way as
     * showFullScreenAd.
     */
    private void showInteractiveAd(final InsertAdCore response) {
        if (AdEngine.getInstance().getPlatConfig().isDebug()) {
            String message = "显示插屏广告: " + response.getAdInfo().getCpId();
        }
        // The ad is kept as the current ad until its exposure callback clears it.
        AppContext.getInstance().setCurrentAd(response);
        response.showAd(activity, new InsertAdListener() {
            @Override
            public void onAdLoad(AdController response) {
                AdResponseHelper.dispatchResponse(this, response);
            }

            @Override
            public void onAdError(int retryTimes, String errMsg) {
                if (listener != null) {
                    listener.onError(retryTimes, errMsg);
                }
            }

            @Override
            public void onStartDownload() {

            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            // On this path the exposure callback ends the ad: it clears the current ad and app
            // state, releases the pool, destroys the ad and reports a close with the current
            // reward flag.
            @Override
            public void onAdExpose(AdController response) {
                AppContext.getInstance().setCurrentAd(null);
                AppContext.clearAdState();
                releaseAdCache();
                response.destroy();
                if (listener != null) {
                    listener.onAdClose(rewardGiven, true);
                }
            }

            // On this path a click grants the reward. Unlike grantReward there is no early return
            // on rewardGiven, so every click call reports, stores and notifies again.
            @Override
            public void onAdClick(AdController response) {
                rewardGiven = true;
                if (notifyTime == 0) {
                    reportReward(RewardVideoAd2.this, response.getAdInfo().getCpId(), getExtra(RewardVideoAd2.this));
                }
                //14、78 广告位按免广告分钟数记录截止时间
                if (siteId == 14 || siteId == 78) {
                    // Example: with 20 free minutes the stored deadline is now plus 1,200,000 ms.
                    AdLocalStore.saveRewardVideoViewTime(System.currentTimeMillis() + rewardFreeTime * 60000L);
                } else {
                    AppContext.markShown();
                }
                // The view counter is keyed by the request's site id, which can differ from the
                // page's.
                AdLocalStore.incrementRewardVideoViewTimes(response.getAdInfo().getRequest().siteId);
                if (listener != null) {
                    listener.onAdExposed();
                    listener.onReward(activity, response.getAdInfo().getRequest());
                }
            }

            @Override
            public void onAdReward() {
                AdResponseHelper.dispatchNothing(this);
            }

            // On this path the close callback tells the listener the ad is ready; an auto-closed
            // insert ad also records a reward under its cp id.
            @Override
            public void onAdClose(AdController response) {
                if (listener != null) {
                    listener.onAdReady(response);
                }

                if (((InsertAdCore) response).isAutoClose()) {
                    RewardAdManager.getInstance().recordReward(response.getAdInfo().getCpId());
                }
            }
        });
        response.addView(null);
    }

    /**
     * Shows a full screen ad with the same mapping as showInteractiveAd: exposure ends the ad, a
     * click grants the reward and a close calls onAdReady, with no auto-close record.
     */
    private void showFullScreenAd(final FullScreenAdCore response) {
        if (AdEngine.getInstance().getPlatConfig().isDebug()) {
            String message = "显示插屏广告: " + response.getAdInfo().getCpId();
        }
        AppContext.getInstance().setCurrentAd(response);
        response.showAd(activity, new AdSplashListener() {
            @Override
            public void onAdLoad(AdController response) {
                AdResponseHelper.dispatchResponse(this, response);
            }

            @Override
            public void onAdError(int retryTimes, String errMsg) {
                if (listener != null) {
                    listener.onError(retryTimes, errMsg);
                }
            }

            @Override
            public void onStartDownload() {

            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            // Tears down the ad and reports a close with the current reward flag.
            @Override
            public void onAdExpose(AdController response) {
                AppContext.getInstance().setCurrentAd(null);
                AppContext.clearAdState();
                releaseAdCache();
                response.destroy();
                if (listener != null) {
                    listener.onAdClose(rewardGiven, true);
                }
            }

            // Grants the reward on a click, with the same steps and the same lack of a rewardGiven
            // guard as the insert path.
            @Override
            public void onAdClick(AdController response) {
                rewardGiven = true;
                if (notifyTime == 0) {
                    reportReward(RewardVideoAd2.this, response.getAdInfo().getCpId(), getExtra(RewardVideoAd2.this));
                }
                //14、78 广告位按免广告分钟数记录截止时间
                if (siteId == 14 || siteId == 78) {
                    AdLocalStore.saveRewardVideoViewTime(System.currentTimeMillis() + rewardFreeTime * 60000L);
                } else {
                    AppContext.markShown();
                }
                AdLocalStore.incrementRewardVideoViewTimes(response.getAdInfo().getRequest().siteId);
                if (listener != null) {
                    listener.onAdExposed();
                    listener.onReward(activity, response.getAdInfo().getRequest());
                }
            }

            @Override
            public void onAdReward() {
                AdResponseHelper.dispatchNothing(this);
            }

            @Override
            public void playCompletion() {

            }

            @Override
            public void onAdClose(AdController response) {
                if (listener != null) {
                    listener.onAdReady(response);
                }
            }

            @Override
            public void onSkippedVideo() {

            }
        });
        response.addView(null);
    }

    /**
     * Shows a rewarded video; the reward comes from the SDK's onReward, from the delayed check
     * started by onRewardVerify, or from a watch-time check on close.
     */
    private void showVideoAd(final RewardAdCallback response) {
        // An array is used so the anonymous listener can reset the start time on each exposure.
        final long[] startTime = new long[]{System.currentTimeMillis()};
        // The preload timer is stopped before showing, then restarted by the exposure callback to
        // count paused time. RewardAdView reports exposure, click and close under those names.
        AdPreloadTimer.getInstance().stop();
        AppContext.getInstance().setCurrentAd(response);
        // Every callback here reads rewardGiven, listener and timerTask from the page, so they
        // share state with grantReward and the timer methods.
        response.showReward(activity, new RewardAdListener() {
            @Override
            public void onAdLoad(AdController response) {
                AdResponseHelper.dispatchResponse(this, response);
            }

            @Override
            public void onStartDownload() {

            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onAdError(int retryTimes, String errMsg) {
                if (listener != null) {
                    listener.onError(retryTimes, errMsg);
                }
                cancelRewardTimer();
            }

            @Override
            public void onVideoError(int retryTimes, String errMsg) {
                if (listener != null) {
                    listener.onError(retryTimes, errMsg);
                }
                cancelRewardTimer();
            }

            // Teardown comes first, then a missing reward may be granted from watch time, and only
            // then is the close reported, so onAdClose sees a reward granted in this step.
            @Override
            public void onAdClose(AdController response) {
                AppContext.getInstance().setCurrentAd(null);
                AppContext.clearAdState();
                releaseAdCache();
                response.destroy();
                if (listener != null) {
                    if (!rewardGiven) {
                        //未收到奖励回调时，按扣除后台时长后的观看时长判断是否发奖
                        long paused = AdPreloadTimer.getInstance().getPausedTime();
                        // Watch time is measured from the last exposure, minus the time the
                        // app spent in the background. Example: a 40000 ms span with 12000 ms
                        // paused counts as 28000 ms, which is below the 30000 ms default, so no
                        // reward is granted.
                        long intervalMillis = System.currentTimeMillis() - startTime[0] - paused;
                        // Example: 15 wait seconds from the manager give 15000 ms; 0 or fewer give
                        // the 30000 ms default.
                        long realWaitingTime = calcWaitMillis();
                        if (AdEngine.getInstance().getPlatConfig().isDebug()) {
                            String message = "intervalTime: " + intervalMillis + " 下发奖励需观看视频时长：" + realWaitingTime + "毫秒";
                        }
                        if (intervalMillis > realWaitingTime) {
                            // Calls this listener's own onReward, which goes through grantReward
                            // and its rewardGiven guard.
                            onReward();
                        }
                    }
                    // The close is reported as false in its second argument, where the insert and
                    // full screen paths pass true.
                    listener.onAdClose(rewardGiven, false);
                    AdPreloadTimer.getInstance().stop();
                }
                // Runs even without a listener, so no pending check can fire after the ad is gone.
                cancelRewardTimer();
            }

            @Override
            public void onAdReward() {
                AdResponseHelper.dispatchNothing(this);
            }

            // Start time and timer counting are reset only when a listener is set; otherwise the
            // time from showVideoAd stays as the start.
            @Override
            public void onAdExpose(AdController response) {
                if (listener != null) {
                    listener.onAdExposed();
                    startTime[0] = System.currentTimeMillis();
                    AdPreloadTimer.getInstance().setCounting(true);
                }
            }

            @Override
            public void onReward() {
                AdEngine.getInstance().getPlatConfig().isDebug();
                grantReward(response);
            }

            // A verify callback does not grant at once; it schedules a one-time check of watch
            // time.
            @Override
            public void onRewardVerify() {
                scheduleRewardCheck(response);
            }

            // A click tells the listener the ad is ready, and does not grant the reward.
            @Override
            public void onAdClick(AdController response) {
                if (listener != null) {
                    listener.onAdReady(response);
                }
            }
        });
        response.addView(null);
    }

    /**
     * Opens the insert screen for a native ad; there, exposure grants the reward, the close
     * callback tears the ad down, and a click tells the listener the ad is ready.
     */
    private void showInsertActivityAd(NativeAd2 response) {
        SDKInsertActivity.launch(activity, response, new InsertAdListener() {
            @Override
            public void onAdLoad(AdController response) {
                AdResponseHelper.dispatchResponse(this, response);
            }

            @Override
            public void onAdError(int retryTimes, String errMsg) {
                if (listener != null) {
                    listener.onError(retryTimes, errMsg);
                }
            }

            @Override
            public void onStartDownload() {

            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            // Unlike the other paths, this teardown does not clear the current ad, since this path
            // never set it.
            @Override
            public void onAdClose(AdController response) {
                AppContext.clearAdState();
                releaseAdCache();
                response.destroy();
                if (listener != null) {
                    listener.onAdClose(rewardGiven, true);
                }
            }

            @Override
            public void onAdExpose(AdController response) {
                // The insert screen reports exposure, click and close under those names: the
                // exposure earns the reward.
                rewardGiven = true;
                if (notifyTime == 0) {
                    reportReward(RewardVideoAd2.this, response.getAdInfo().getCpId(), getExtra(RewardVideoAd2.this));
                }
                //14、78 广告位按免广告分钟数记录截止时间
                if (siteId == 14 || siteId == 78) {
                    AdLocalStore.saveRewardVideoViewTime(System.currentTimeMillis() + rewardFreeTime * 60000L);
                } else {
                    AppContext.markShown();
                }
                AdLocalStore.incrementRewardVideoViewTimes(response.getAdInfo().getRequest().siteId);
                if (listener != null) {
                    listener.onAdExposed();
                    listener.onReward(activity, response.getAdInfo().getRequest());
                }
            }

            @Override
            public void onAdReward() {
                AdResponseHelper.dispatchNothing(this);
            }

            @Override
            public void onAdClick(AdController response) {
                if (listener != null) {
                    listener.onAdReady(response);
                }
            }
        });
        response.addView(null);
    }

    //==============================================================

    private void cancelRewardTimer() {
        // Safe to call repeatedly: the null check and reset make a second call a no-op.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * A null callback is ignored and leaves any pending check in place.
     */
    private void scheduleRewardCheck(RewardAdCallback response) {
        if (response == null) {
            return;
        }
        // Only one check may be pending; a new verify replaces the old timer.
        cancelRewardTimer();
        // The start time is taken when the check is scheduled and passed into the task, so it does
        // not depend on the video's exposure time.
        final long startTime = System.currentTimeMillis();
        //延迟检查观看时长是否达到发奖要求
        timerTask = AsyncExecutor.scheduleDelayed(Dispatcher.MAIN, () -> checkRewardTimeout(response, startTime), 1000L);
    }

    /**
     * Runs once, 1000 ms after scheduling; it does not reschedule itself, so if the watch time is
     * still short, nothing here checks again.
     */
    private void checkRewardTimeout(RewardAdCallback response, long startTime) {
        // The check is skipped when no listener is set, a reward was already granted, the app is
        // busy, or the ad's cp id equals the listed provider id while AppContext reports it
        // blocked.
        if (listener == null || rewardGiven || AppContext.isBusy()
                || "baidu".equals(response.getAdInfo().getCpId()) && AppContext.isBaiduBlocked()) {
            return;
        }

        //扣除退到后台的时长
        long paused = AdPreloadTimer.getInstance().getPausedTime();
        // Time spent in the background is taken off. Example: 1200 ms elapsed with 300 ms paused
        // counts as 900 ms.
        long intervalMillis = System.currentTimeMillis() - startTime - paused;
        long realWaitingTime = calcWaitMillis();

        if (AdEngine.getInstance().getPlatConfig().isDebug()) {
            String message = "退到后台时长: " + paused + " intervalTime: " + intervalMillis + " 下发奖励需观看视频时长：" + realWaitingTime + "毫秒";
        }
        // The test is strictly greater, so a span equal to the wait time does not grant.
        if (intervalMillis > realWaitingTime) {
            grantReward(response);
            cancelRewardTimer();

            AdEngine.getInstance().getPlatConfig().isDebug();
        }
    }

    /**
     * The manager's wait seconds are converted to milliseconds, with 30000 ms used when the value
     * is zero or negative.
     */
    private long calcWaitMillis() {
        int seconds = manager.getRewardWaitSeconds();
        return seconds > 0 ? seconds * 1000L : 30000L;
    }

    /**
     * The single guarded grant: the flag is set before any report, so a reentrant or later call
     * returns early.
     */
    private void grantReward(RewardAdCallback response) {
        if (rewardGiven) {
            return;
        }
        rewardGiven = true;
        // The server report uses the current extra field, which applyEcpmExtra may have replaced.
        if (notifyTime == 0) {
            requestAdApi(response.getAdInfo().getCpId(), extra);
        }
        //14、78 广告位按免广告分钟数记录截止时间
        if (siteId == 14 || siteId == 78) {
            AdLocalStore.saveRewardVideoViewTime(System.currentTimeMillis() + rewardFreeTime * 60000L);
        } else {
            AppContext.markShown();
        }
        // Sites 14 and 78 store a no-ad deadline, and other sites only mark the ad as shown; the
        // view counter goes up in both cases.
        AdLocalStore.incrementRewardVideoViewTimes(response.getAdInfo().getRequest().siteId);
        // Only onReward is called here; unlike the click and exposure grant paths, onAdExposed is
        // not.
        if (listener != null) {
            listener.onReward(activity, response.getAdInfo().getRequest());
        }
        cancelRewardTimer();
    }

    /**
     * Static helpers give other code access to the private reward state and steps of a given
     * instance; each one just delegates.
     */
    public static void reportReward(RewardVideoAd2 rewardAd, String cpId, String extra) {
        rewardAd.requestAdApi(cpId, extra);
    }

    public static int freeTimeOf(RewardVideoAd2 rewardAd) {
        return rewardAd.rewardFreeTime;
    }

    public static void startRewardCheck(RewardVideoAd2 rewardAd, RewardAdCallback callback) {
        rewardAd.scheduleRewardCheck(callback);
    }

    public static void triggerReward(RewardVideoAd2 rewardAd, RewardAdCallback callback) {
        rewardAd.grantReward(callback);
    }

    public static void cancelScheduledReward(RewardVideoAd2 rewardAd) {
        rewardAd.cancelRewardTimer();
    }

    public static boolean isRewardGiven(RewardVideoAd2 rewardAd) {
        return rewardAd.rewardGiven;
    }

    /**
     * Returns the value it assigns.
     */
    public static boolean setRewardGiven(RewardVideoAd2 rewardAd, boolean given) {
        return rewardAd.rewardGiven = given;
    }

    public static long getWaitMillis(RewardVideoAd2 rewardAd) {
        return rewardAd.calcWaitMillis();
    }

    public static void releaseAd(RewardVideoAd2 rewardAd) {
        rewardAd.releaseAdCache();
    }

    public static String getExtra(RewardVideoAd2 rewardAd) {
        return rewardAd.extra;
    }

    private void requestAdApi(String cpid, String extra) {
        // Reports under the page's site id, not the manager's or the request's.
        AdApi.reportVideoReward(siteId, cpid, extra, uReadTime);

    }

    /**
     * Must be set before the ad loads for applyEcpmExtra to use it.
     */
    public void setRewardExtra(AdBaseParams rewardExtra) {
        this.rewardParams = rewardExtra;
    }

    /**
     * When the manager was swapped away from the loader registered for the page's site id, that
     * loader's pending ad is shown too, before the current manager's.
     */
    private void prepareAd() {
        AdManager<? extends AdController> loader = AdSiteRegistry.getInstance().getLoader(siteId);
        if (manager.siteId != loader.siteId) {
            loader.showPendingAd();
        }
        manager.showPendingAd();
        onResume(activity);
    }

    /**
     * Shows the loading dialog on the main thread; dismissLoadingOnLoaded, dismissLoadingOnError
     * or dismissLoadingOnShow hides it later.
     */
    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        AsyncExecutor.post(Dispatcher.MAIN, () -> {
            LoadingDialogUtil.showLoading(activity, LoadingDialogUtil.REWARD_LOADING, AppContext.getLoadingMessage());
        });
        prepareAd();
        AdConfig config = configBuilder.build();
        AdReportHelper.reportSessionStart(config.configKey, config.siteId);
        // The request uses the needPreload value last set by bindActivity, and false if
        // bindActivity has not run.
        manager.requestAd(activity, config, needPreload, this);
    }

    /**
     * Starts a preload when bindActivity decides one is needed, and otherwise tells the load
     * listener that the page is showing.
     */
    @Override
    public void bindActivity(Activity activity) {
        super.bindActivity(activity);

        needPreload = true;
        // With a RewardInsertAdPool manager and no forced preload, a request is made only when the
        // cache is empty; other managers always preload.
        if (manager instanceof RewardInsertAdPool && !forcePreLoad) {
            needPreload = manager.getCacheSize() > 0 ? false : true;
        }

        // With cached ads, no request is sent and the load listener hears onShow at once.
        if (!needPreload) {
            if (loadListener != null) {
                loadListener.onShow();
            }
            return;
        }

        onResume(activity);
        AdConfig config = configBuilder.build();
        AdReportHelper.reportSessionStart(config.configKey, config.siteId);

        prepareAd();
        manager.requestAd(activity, config, needPreload, this);
    }

    @Override
    public void setActivity(Activity activity) {
        super.setActivity(activity);
        AdConfig config = configBuilder.build();
        // The redirect flag is true except for a RewardInsertAdPool manager.
        manager.requestAdWithRedirect(activity, config, !(manager instanceof RewardInsertAdPool), this);
    }
}
