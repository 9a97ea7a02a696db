/*
 * Runs the ads shown between reading pages. Requests go out through three fixed managers (page
 * site 15, countdown site 75, popup site 80), plus a 666 pool manager that show() switches to.
 * Results come back through onAdsLoaded or inline AdLoadListeners into handleAdResponses, which
 * renders views by layout type into adViews, coverAdPool or popupAdPool; loadInitialAd fills
 * pendingViews. showNextAd picks one view with pickNextView, lays it out in the host container and
 * binds a type-specific listener whose callbacks update click, exposure and countdown state. Daily
 * counters persist as date_count strings, and free-time rewards pass from updateRewardMode through
 * onAdLoaded to grantFreeTime.
 */
package ad.chapterend.config;

import ad.popup.ReadScreenCache;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.ad.reader.view.cover.AdRemoveCoverView;
import com.evveza.common.YYLog;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.toast.YYToast;
import com.evveza.common.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.cache.ReadAdGate;
import app.conf.AdRewardCacheConfig;
import app.ad.core.AppContext;
import ad.content.item.AdContentGroup;
import app.ad.manager.AdLoadHooks;
import app.ad.manager.AdLoadListener;
import app.ad.manager.AdManager;
import app.ad.manager.AdSiteRegistry;
import ad.config.AdConfigResponse;
import ad.config.AdSlotConfig;
import ad.state.PageTurnState;
import ad.view.AdPageBase;
import ad.model.core.AdResponseHelper;
import ad.view.listener.AdViewListener;
import app.ad.core.AdController;
import app.ad.core.AdLogHelper;
import ad.model.core.AdExtra;
import ad.cpc.sort.CpcManager;
import ad.model.core.AdResponseListener;
import ad.model.core.render.AdRenderable;
import app.ad.core.base.NativeAd2;
import app.ad.core.base.NativeAdClickBinder;
import app.ad.splash.SplashAdListener;
import app.ad.splash.SplashAdView;
import app.ad.template.TemplateAdListener;
import app.ad.template.TemplateAdView;
import ad.request.AdRequest;
import app.view.nativead.NativeView;
import app.view.nativead.ViewCallback;
import app.view.nativead.factory.NativeViewFactory;
import ad.view.callback2.NativeAdViewApi;
import ad.cpc.sort.FullScreenJudge;
import ad.layout.BaseAdLayout;
import ad.splash.render.SplashAdViewApi;
import app.ad.core.base.view.template.TemplateAdViewApi;
import app.reader.ad.config.coin.CoinExchangeConfig;
import ad.common.InstrumentationHook;
import app.ad.nativead.adapter.NativeAdAdapter;
import app.ad.feed.api.FeedAdMetrics;
import ad.mix.dual.BannerAdView;
import ad.mix.dual.InsertPlaceholderAd;
import app.module.ad.platform.feed.screen.variant.SignInScreenAd;
import app.module.ad.platform.feed.screen.variant.TakeBoxScreenAd;
import app.reader.bean.ChapterReadState;
import app.ad.model.AdSiteInfo;
import app.openbook.ad.ChapterAdHost;
import ad.page.manager.InsertAdManager;
import ad.page.manager.PageScreenManager;
import app.ad.banner.support.AdShowTracker;
import app.ad.banner.support.ReadAdPoolManager;
import app.ad.filter.manager.AdFilterChain;
import ad.popup.RewardTipManager;
import ad.report.AdReportHelper;
import ad.local.store.AdLocalStore;
import ad.cpc.sort.FullScreenStrategy;
import app.platform.PlatformManager;
import ad.report2.BiddingManager;
import app.ad.config.bean.AdChapterBean;
import app.ad.site.AdSiteManager;
import ad.slot.base.AdListener2;
import app.base.service.ServiceLocator;
import lib.event.bus.EventDispatcher;

/**
 * Members used here but not declared in this file, such as manager, adView, adViews, pendingViews,
 * configBuilder, listener, activity, siteId and skinTheme, come from AdPageBase. manager switches
 * between defaultAdManager (set in the constructor and onInit) and the 666 pool manager (set by
 * show).
 */
public class PageScreenHandle extends AdPageBase<AdRenderable, AdViewListener> {
    /**
     * Fallback interval that computeInsertInterval uses when there is no manager or the site
     * config gives no positive interval; MIN_INSERT_INTERVAL is the floor applied after scaling,
     * so that method never returns less than 2.
     */
    public static final int DEFAULT_INSERT_INTERVAL = 4;
    public static final int MIN_INSERT_INTERVAL = 2;

    /**
     * The ad whose click a bound listener last recorded; reportPageStay reads its slot, site and
     * place ids after the user returns, and resetAds and release clear it.
     */
    public AdController currentAdResponse;
    /**
     * Counts handled response batches; its parity picks which of the two responseKeys entries the
     * next batch overwrites.
     */
    public long requestSequence;
    /**
     * Set when a splash listener is bound and cleared when showNextAd installs a new view;
     * onViewResume consults it.
     */
    public boolean pendingSplash;
    /**
     * Set in onAdLoaded for a state-2 ad and cleared by dismissAd.
     */
    public boolean fullScreenShown;
    /**
     * rewardExposureCount counts exposures of the current combo view and is reset in
     * bindMixListener; lastExposureIndex holds an eCPM value (the highest seen for a combo view,
     * the latest for other views), not an index.
     */
    public int rewardExposureCount;
    public int lastExposureIndex;
    public ChapterAdHost screenListener;
    public String trace;
    public CoinExchangeConfig coinVipConfig;
    /**
     * Minutes of ad-free time to grant, taken from couldFullTouch or the full-screen click-free
     * minutes; grantFreeTime turns it into a stored expiry.
     */
    public int freeTimeMinutes;
    /**
     * Filled lazily from AdLocalStore by handleAdContent while it is null or empty.
     */
    public List<AdChapterBean> rewardConfigList;
    public AdRemoveCoverView.RemoveAdListener coverClickListener;
    public ScreenInteractionListener interactionListener;
    public final String tag;
    public int coverTopOffset = 0;
    public int coverMarginTop = 0;
    /**
     * Set by updateRewardMode when the new ad qualifies for a click reward and consumed by
     * onAdLoaded, which turns it into freeTimeGranted; showNextAd clears it before re-evaluating.
     */
    public boolean pendingFreeTimeGrant = false;
    /**
     * Reading time in seconds, on the AppContext.getReadSeconds scale, that must be reached before
     * another click reward is offered; onAdShown sets it.
     */
    public int nextRewardReadTime = 0;
    /**
     * Armed by onAdLoaded and consumed by grantFreeTime, which acts only while it is true;
     * dismissAd disarms it.
     */
    public boolean freeTimeGranted = false;
    /**
     * pauseTimestamp and adClickTimestamp feed the jump detection in onPause. jumpState goes from
     * 0 to 2 on an ad click, to 8 when the page pauses within 500 ms of that click, and back to 0
     * in onResume.
     */
    public long pauseTimestamp = 0L;
    public long adClickTimestamp = 0L;
    public int jumpState = 0;
    // 最近两次返回的广告标识，交替存放
    public String[] responseKeys = new String[2];
    /**
     * Raised when a full-screen ad is prepared. It is cleared on a click, at the start of each
     * response batch, in resetAds and in release. attachActivity hands it to a pool manager via
     * setPrevAdContainsFullMode.
     */
    public boolean pendingLoad = false;
    /**
     * countdownEnabled and countdownMillis describe the countdown of the view installed by
     * showNextAd; a countdownMillis of 0 makes the close and load reports send countdownEnd 1.
     */
    public boolean countdownEnabled = false;
    public long countdownMillis = 0L;
    /**
     * Reset in onViewResume; canShowAd measures the view's hold duration and countdown from this
     * moment.
     */
    public long showTimestamp = 0L;
    /**
     * Rendered views from the countdown (75) and popup (80) requests. A new request is skipped
     * while a pool is non-empty, so each pool holds at most what one batch rendered.
     */
    public List<NativeView> coverAdPool = new ArrayList<>();
    public List<NativeView> popupAdPool = new ArrayList<>();
    /**
     * Number of click rewards granted. It is read from local storage here and written back in
     * onPause; updateRewardMode compares it against clickRewardTimes.
     */
    public int rewardGrantCount = AdLocalStore.getReadScreenFreeCount();
    /**
     * Field initializers run before the constructor body, so all three managers already exist when
     * the constructor calls setManager(defaultAdManager).
     */
    public AdManager<? extends AdController> defaultAdManager =
            AdSiteRegistry.getInstance().registerLoader(15, PageScreenManager.class);
    public AdManager<? extends AdController> coverAdManager =
            AdSiteRegistry.getInstance().registerLoader(75, InsertAdManager.class);
    public AdManager<? extends AdController> popupAdManager =
            AdSiteRegistry.getInstance().registerLoader(80, InsertAdManager.class);

    /**
     * Starts on site 15 with the default manager and a builder whose site and origin are both the
     * base siteId; requests for sites 75 and 80 later rewrite the same builder.
     */
    public PageScreenHandle(int bookId, int chapterId) {
        super(15, bookId, chapterId);
        tag = "YYPageScreenHandle";
        setManager(defaultAdManager);
        configBuilder = new ad.view.AdConfig.Builder().setSiteId(siteId).setBookId(this.bookId).setChapterId(this.chapterId)
                .setOriginId(siteId).setExtra("");
        // Runs once per handle, so the daily inserted-ad counters restart from the exposed counts
        // (see syncAdCounters).
        syncAdCounters();
    }

    /**
     * Returns false only when the platform feature flag is off, no stored screen_free_time window
     * is valid, the app is not ad-free and ads are allowed for this book and chapter; any other
     * combination counts as blocked.
     */
    private boolean isAdBlocked() {
        if (!PlatformManager.getInstance().isFeatureOn() && !AdLocalStore.isTimeValid("screen_free_time")
                && !AppContext.isAdFree() && AppContext.isAdAllowed(bookId, chapterId)) {
            return false;
        }

        String currentDate = YYUtils.getCurrDate("yyyy-MM-dd");
        // Each blocked check overwrites the stored record with today's date and the current
        // page-turn count, e.g. yyyy-MM-dd_12 after twelve turns.
        ServiceLocator.INSTANCE.get(AdRewardCacheConfig.class)
                .setBlockedRecord(currentDate + "_" + PageTurnState.getTurnCount());

        PlatformManager.getInstance().getPlatConfig().isDebug();
        return true;
    }

    /**
     * Copies today's exposed counts over the inserted counts: FirstRealAdCount goes to
     * FirstAdCount, RealExposedAdCount goes to LastAdCount, and RealExposedCount is rewritten onto
     * itself with today's date. Views that recordAdCount counted but that were never exposed drop
     * out when a new handle is built. For example, 5 rendered and 3 exposed today leaves
     * FirstAdCount at date_3.
     */
    private void syncAdCounters() {
        String currentDate = YYUtils.getCurrDate("yyyy-MM-dd");
        ServiceLocator registry = ServiceLocator.INSTANCE;

        // 缓存值格式：日期_计数
        int currentSequenceCount = Util.Time.getValueOfCurrentDay(
                registry.get(AdRewardCacheConfig.class).getReadScreenRewardFirstRealAdCount());
        int currentIntervalCount = Util.Time.getValueOfCurrentDay(
                registry.get(AdRewardCacheConfig.class).getReadScreenRewardRealExposedAdCount());
        int currentLastIntervalCount = Util.Time.getValueOfCurrentDay(
                registry.get(AdRewardCacheConfig.class).getReadScreenRewardRealExposedCount());

        registry.get(AdRewardCacheConfig.class).setReadScreenRewardFirstAdCount(currentDate + "_" + currentSequenceCount);
        registry.get(AdRewardCacheConfig.class).setReadScreenRewardLastAdCount(currentDate + "_" + currentIntervalCount);
        registry.get(AdRewardCacheConfig.class).setReadScreenRewardRealExposedCount(currentDate + "_" + currentLastIntervalCount);

        YYLog.logD("screen_reward_video", "【首次】同步首次曝光的次数： " + currentSequenceCount);
        YYLog.logD("screen_reward_video", "【间隔】同步间隔次数： " + currentIntervalCount);
    }

    /**
     * Decides whether showNextAd places the view at the computed cover offset. It returns false
     * with no view or response and for non-countdown ads; for a laid-out countdown ad it defers to
     * RewardTipManager.tryShowReward for this chapter.
     */
    private boolean isCoverAdNeeded() {
        NativeView adView = this.adView;
        if (adView == null) return false;

        final AdController renderable = adView.getResponse();
        if (renderable == null) return false;

        // 广告视图高度不可用时，暂停倒计时广告
        if ((int) this.adView.getBounds().height() <= 0) {
            if (renderable.getAdInfo().getExtra().isCountdownAd()) {
                pauseCoverCountdown();
            }
            // A height of zero means the view is not laid out yet. The countdown flag is switched
            // off for every ad type, and for a countdown ad the cover manager's request flag is
            // reset as well.
            renderable.getAdInfo().getExtra().setCountdownActive(false);
            return false;
        }

        if (!renderable.getAdInfo().getExtra().isCountdownAd()) {
            return false;
        }

        // The -1 argument is passed to tryShowReward as given.
        return RewardTipManager.getInstance().tryShowReward(chapterId, -1);
    }

    /**
     * Marks the view special, which is how removeFromPools, hasActiveAd and pickNextView tell it
     * apart from pool views; pickNextView never replaces a special pick with a full-screen pool
     * view.
     */
    private void addPendingView(int layout, final NativeAdViewApi view) {
        view.setSpecialView(true);
        pendingViews.add(view);
        recordAdCount(layout, view);
    }

    /**
     * The render callbacks for each response type add the finished view to the list given to
     * handleAdResponses and count it with recordAdCount.
     */
    private void addFeedView(List<NativeView> target, int layout, final BaseAdLayout view) {
        target.add(view);
        recordAdCount(layout, view);
    }

    private void addReturnView(List<NativeView> target, int layout, final TemplateAdViewApi view) {
        target.add(view);
        recordAdCount(layout, view);
    }

    private void addSplashView(List<NativeView> target, int layout, final SplashAdViewApi view) {
        target.add(view);
        recordAdCount(layout, view);
    }

    private void addRewardView(List<NativeView> target, int layout, final NativeAdViewApi view) {
        target.add(view);
        recordAdCount(layout, view);
    }

    /**
     * Requests one batch for countdown site 75 into coverAdPool. The gates run in order: a
     * countdown ad in state 1 is already shown, the pool already holds a view, the shared block
     * check, the chapter check, then the InsertAdManager's own shouldRequestAd. Any failing gate
     * returns without a request.
     */
    private void loadCoverAd(boolean pageIsAd) {
        // 当前展示的倒计时广告仍有效，跳过
        NativeView adView = this.adView;
        if (adView != null && adView.getState() == 1) {
            final AdController currentAd = this.adView.getResponse();
            if (currentAd != null && currentAd.getAdInfo().getExtra().isCountdownAd()) return;
        }

        if (coverAdPool.size() >= 1) {
            return;
        }

        int bookId = screenListener.bookId();
        int chapterId = screenListener.chapterId();
        // configBuilder is shared with the popup and page requests, so the site id is rewritten
        // before building; it stays on 75 until another path sets it again.
        configBuilder.setChapterId(chapterId).setSiteId(75);

        if (isAdBlocked()) return;

        // The chapter number passed is the host's chapterId minus bookId, the same expression
        // attachActivity uses.
        if (shouldSkipChapter(chapterId - bookId, this.coverAdManager)) return;

        AdManager<? extends AdController> coverAdManager = this.coverAdManager;
        if (coverAdManager instanceof InsertAdManager
                && !((InsertAdManager) coverAdManager).shouldRequestAd(pageIsAd)) {
            PlatformManager.getInstance().getPlatConfig().isDebug();
            return;
        }

        this.coverAdManager.showPendingAd();
        ad.view.AdConfig request = configBuilder.build();
        // The session is reported with the built request's configKey before the request is sent.
        AdReportHelper.reportSessionStart(request.configKey, 75);

        // Results return through onAdsLoaded into handleAdResponses with coverAdPool as the
        // target; onError and the other callbacks of this listener do nothing.
        this.coverAdManager.requestAd(activity, request, false, new AdLoadListener<AdRenderable>() {
            @Override
            public void onAdsLoaded(List<AdRenderable> responses) {
                handleAdResponses(responses, coverAdPool);
            }

            @Override
            public void onStart() {
                AdLoadHooks.onPreload(this);
            }

            @Override
            public void onFinish() {
                AdLoadHooks.onRelease(this);
            }

            @Override
            public void onInit(Context context) {
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onResume(Context context) {
            }

            @Override
            public boolean isReady() {
                return false;
            }

            @Override
            public void show(Context context, boolean preLoadConfig, boolean onlyRedirect) {
            }

            @Override
            public void onClose() {
            }
        });
    }

    /**
     * Uses the same gate order as loadCoverAd, but for site 80, popup ads and popupAdPool. Because
     * both methods write the shared configBuilder, loadAds leaves it on site 80.
     */
    private void loadPopupAd(boolean pageIsAd) {
        // 当前展示的弹窗广告仍有效，跳过
        NativeView adView = this.adView;
        if (adView != null && adView.getState() == 1) {
            final AdController currentAd = this.adView.getResponse();
            // Only a popup ad in state 1 stops this request; a countdown ad on screen does not.
            if (currentAd != null && currentAd.getAdInfo().getExtra().isPopupAd()) return;
        }

        if (popupAdPool.size() >= 1) {
            return;
        }

        int bookId = screenListener.bookId();
        int chapterId = screenListener.chapterId();
        configBuilder.setChapterId(chapterId).setSiteId(80);

        if (isAdBlocked()) return;

        if (shouldSkipChapter(chapterId - bookId, this.popupAdManager)) return;

        AdManager<? extends AdController> popupAdManager = this.popupAdManager;
        if (popupAdManager instanceof InsertAdManager
                && !((InsertAdManager) popupAdManager).shouldRequestAd(pageIsAd)) {
            PlatformManager.getInstance().getPlatConfig().isDebug();
            return;
        }

        this.popupAdManager.showPendingAd();
        ad.view.AdConfig request = configBuilder.build();
        AdReportHelper.reportSessionStart(request.configKey, 80);
        this.popupAdManager.requestAd(activity, request, false, new AdLoadListener<AdRenderable>() {
            @Override
            public void onAdsLoaded(List<AdRenderable> responses) {
                handleAdResponses(responses, popupAdPool);
            }

            @Override
            public void onStart() {
                AdLoadHooks.onPreload(this);
            }

            @Override
            public void onFinish() {
                AdLoadHooks.onRelease(this);
            }

            @Override
            public void onInit(Context context) {
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onResume(Context context) {
            }

            @Override
            public boolean isReady() {
                return false;
            }

            @Override
            public void show(Context context, boolean preLoadConfig, boolean onlyRedirect) {
            }

            @Override
            public void onClose() {
            }
        });
    }

    /**
     * Turns one batch into views. It first rechecks the current manager's chapter rule, using the
     * host's reward flag, chapterId minus bookId and read state. It then notifies the listener,
     * records the batch's ids, and renders by the first response's layout or class, giving each
     * finished view to the add method that targets nativeViewList.
     */
    private void handleAdResponses(List<AdRenderable> responses, List<NativeView> nativeViewList) {
        final int bookId = screenListener.bookId();
        final int offset = screenListener.chapterId() - bookId;
        // The check uses manager, which may be the page or pool manager even when the batch came
        // from the cover or popup manager.
        if (!manager.isChapterAdAllowed(screenListener.hasActiveReward(), offset, screenListener.gBookReadState())) {
            PlatformManager.getInstance().getPlatConfig().isDebug();
            return;
        }

        listener.onAdLoaded();
        if (PlatformManager.getInstance().getPlatConfig().isDebug()) {
            String msg = "有广告返回了，返回的广告数量: " + responses.size();
        }

        // 记录本次返回的广告标识（平台,广告 id）
        StringBuilder idBuilder = new StringBuilder();
        // Builds slotId,adId pairs joined by |, e.g. two responses give a,1|b,2. An empty list
        // leaves an empty string, and responses.get(0) below then throws
        // IndexOutOfBoundsException, so callers must pass at least one response.
        for (int i = 0; i < responses.size(); i++) {
            final AdController controller = responses.get(i);
            final AdSlotConfig adSlot = controller.getAdInfo().getAdSlot().adContentItem.adContent;
            if (i != 0) idBuilder.append("|");
            idBuilder.append(controller.getAdInfo().getSlotId());
            idBuilder.append(",");
            idBuilder.append(adSlot.adId);
        }
        // Batches alternate slots: sequence 0 writes slot 0, 1 writes slot 1, 2 writes slot 0
        // again, so once two batches have arrived getAdIdKey covers the latest two.
        responseKeys[(int) (requestSequence % 2L)] = idBuilder.toString();
        requestSequence += 1L;
        // Cleared before the new ads are prepared, so the flag reflects this batch; prepareAdExtra
        // raises it again if any combo response is full screen.
        pendingLoad = false;

        // 按广告布局类型分发处理
        final AdRenderable adController = responses.get(0);
        // Only the first response's layout and class choose the rendering path; the other
        // responses matter only to the combo layouts.
        final int layout = adController.getLayout();
        if (layout == 404 || layout == 405 || layout == 406 || layout == 419 || layout == 416 || layout == 417) {
            // 多拼广告
            AdShowTracker.getInstance().clearGroupIds();

            final List<NativeAd2> feedAds = new ArrayList<>();
            AdRenderable feedAd = adController;
            // Every response joins the combo list, and the one with the highest eCPM is reported
            // to BiddingManager, the earlier one winning ties. For example, eCPMs 120, 300, 300
            // report the second.
            for (AdRenderable response : responses) {
                // 取 eCPM 最高的广告
                if (response.getAdInfo().getEcpm() > feedAd.getAdInfo().getEcpm()) {
                    feedAd = response;
                }
                prepareAdExtra(response);
                feedAds.add((NativeAd2) response);
            }

            BiddingManager.addReportBean(siteId, feedAd.getAdInfo().getSiteId(), feedAd.getAdInfo().getSlotId());

            // The factory renders all combo ads into one BaseAdLayout, which addFeedView adds to
            // nativeViewList.
            NativeViewFactory.createAdapter(activity, layout, feedAds,
                    view -> addFeedView(nativeViewList, layout, view));
        } else if (adController instanceof TemplateAdView) {
            ((TemplateAdView) adController).openDownloadFlow(activity,
                    view -> addReturnView(nativeViewList, layout, view));
        } else if (adController instanceof SplashAdView) {
            AdShowTracker.getInstance().clearPageGroupIds();
            ((SplashAdView) adController).showSplash(activity,
                    view -> addSplashView(nativeViewList, layout, view));
        } else if (adController instanceof NativeAd2) {
            // Single native ads are reported to BiddingManager unless they also implement
            // FeedAdMetrics.
            if (!(adController instanceof FeedAdMetrics)) {
                BiddingManager.addReportBean(siteId, adController.getAdInfo().getSiteId(),
                        adController.getAdInfo().getSlotId());
            }

            ((NativeAd2) adController).bindListener(activity,
                    view -> addRewardView(nativeViewList, layout, view));
        }
    }

    /**
     * Applied to each combo response before rendering: a full-screen ad gets state 2 and its
     * average CPM, and raises pendingLoad; every response is stamped with the current page-turn
     * count.
     */
    private void prepareAdExtra(AdRenderable response) {
        final AdExtra extra = response.getAdInfo().getExtra();
        if (FullScreenJudge.isFullScreenAd(response)) {
            extra.state = 2;
            extra.averageEcpm = CpcManager.getInstance().getCpmAverage(response);
            pendingLoad = true;
        }
        extra.pageIndex = PageTurnState.getTurnCount();
    }

    /**
     * Sets the ad's full-screen state when a cover or popup view is bound, using the previous
     * view's flags captured in showNextAd. Ads whose extra siteId is 80 are left untouched, page
     * index included.
     */
    private void applyAdDisplayRules(NativeView nativeView, boolean isCurrentAdFullScreen,
                                     boolean currentShowAdIsLocal) {
        if (nativeView == null) {
            return;
        }
        AdRenderable response = nativeView.getResponse();
        if (response.getAdInfo().getExtra().siteId == 80) {
            return;
        }
        AdExtra extra = response.getAdInfo().getExtra();
        // An ad shown right after a non-local full-screen view is reset to state 0 and skips the
        // full-screen rules below; a local previous view does not trigger the reset.
        if (!currentShowAdIsLocal && isCurrentAdFullScreen) {
            extra.state = 0;
        } else if (FullScreenJudge.isFullScreenAd(response)) {
            extra.state = 2;
            extra.averageEcpm = CpcManager.getInstance().getCpmAverage(response);
            pendingLoad = true;
        } else if (!response.getAdInfo().getExtra().isCountdownAd()) {
            // Automatic full mode (state 1 with autoFull) is granted at most once a day. It needs
            // the platform switch, no first screen stored today, state 0, a positive classifyAd
            // and a slot other than local_api_ad; storing today's first screen closes the window.
            if (PlatformManager.getInstance().getPlatConfig().isFullScreenEnabled() && !AdLocalStore.isFirstScreenRectToday()
                    && extra.state == 0 && FullScreenStrategy.getInstance().classifyAd(response)
                    && !"local_api_ad".equals(response.getAdInfo().getSlotId())) {
                extra.state = 1;
                extra.autoFull = true;
                AdLocalStore.saveTodayFirstScreenRect();
            }
            // getFullMode can still set state 1 with the average CPM, whether or not the automatic
            // step above ran.
            int result = FullScreenJudge.getFullMode(response, false);
            if (result == 1) {
                extra.state = result;
                extra.averageEcpm = CpcManager.getInstance().getCpmAverage(response);
            }
        }
        extra.pageIndex = PageTurnState.getTurnCount();
        // Only state-2 views get their layout offset switched off here; closeCurrentAd later
        // applies the opposite flag.
        if (extra.state == 2) {
            nativeView.setLayoutOffset(false, 0);
        }
    }

    /**
     * Centres the view between a 68 dp top band and a 140 dp bottom band, then shifts it by the
     * status bar. Example: a 2000 px screen, 68 dp = 204 px, 140 dp = 420 px, a 600 px view and a
     * 72 px status bar give (2000 - 204 - 420 - 600) / 2 + 204 + 72 = 664 px. A view taller than
     * the free space gets a smaller top.
     */
    private int computeCoverTop() {
        int height = YYScreenUtil.getHeight(AppContext.getContext());
        int dp2px = YYUtils.dp2px(68.0F);
        int viewHeight = (int) adView.getBounds().height();
        return (height - dp2px - YYUtils.dp2px(140.0F) - viewHeight) / 2 + dp2px + AppContext.getStatusBarHeight();
    }

    /**
     * Counts a rendered view into today's FirstAdCount and LastAdCount, each stored as date_count
     * and raised by one, e.g. date_4 becomes date_5. Views with layouts 5001 to 5005 are not
     * counted. Counting happens at render time, not when the view is shown.
     */
    private void recordAdCount(int layout, NativeView view) {
        YYLog.logD("screen_reward_video", "【YYNativeView】view： " + view
                + " tp1: " + (layout != 5001) + " tp2: " + (layout != 5002) + " tp3: " + (layout != 5003)
                + " tp4: " + (layout != 5004) + " tp5: " + (layout != 5005));
        if (layout != 5001 && layout != 5002 && layout != 5003 && layout != 5004 && layout != 5005) {
            String currDate = YYUtils.getCurrDate("yyyy-MM-dd");
            ServiceLocator registry = ServiceLocator.INSTANCE;
            int valueOfCurrentDay = Util.Time.getValueOfCurrentDay(
                    registry.get(AdRewardCacheConfig.class).getReadScreenRewardFirstAdCount());
            AdRewardCacheConfig firstConfig = registry.get(AdRewardCacheConfig.class);
            int firstCount = valueOfCurrentDay + 1;
            firstConfig.setReadScreenRewardFirstAdCount(currDate + "_" + firstCount);
            YYLog.logD("screen_reward_video", "【首次】已插入其他广告次数： " + firstCount);
            int valueOfCurrentDay1 = Util.Time.getValueOfCurrentDay(
                    registry.get(AdRewardCacheConfig.class).getReadScreenRewardLastAdCount());
            AdRewardCacheConfig intervalConfig = registry.get(AdRewardCacheConfig.class);
            int intervalCount = valueOfCurrentDay1 + 1;
            intervalConfig.setReadScreenRewardLastAdCount(currDate + "_" + intervalCount);
            YYLog.logD("screen_reward_video", "【间隔】已插入其他广告次数： " + intervalCount);
        }
    }

    /**
     * Counts an exposure into FirstRealAdCount and RealExposedAdCount when onViewResume runs for a
     * view not marked showing. A null response is counted too, while layouts 5001 to 5005 are
     * skipped; ReadScreenCache also records the show.
     */
    private void recordExposureCount(AdRenderable response, NativeView nativeView) {
        if (nativeView.isShowing()) {
            return;
        }
        if (response == null || response.getLayout() != 5001 && response.getLayout() != 5002
                && response.getLayout() != 5003 && response.getLayout() != 5004 && response.getLayout() != 5005) {
            ReadScreenCache.getInstance().recordShow();
            String currDate = YYUtils.getCurrDate("yyyy-MM-dd");
            ServiceLocator registry = ServiceLocator.INSTANCE;
            int valueOfCurrentDay = Util.Time.getValueOfCurrentDay(
                    registry.get(AdRewardCacheConfig.class).getReadScreenRewardFirstRealAdCount());
            AdRewardCacheConfig firstConfig = registry.get(AdRewardCacheConfig.class);
            int firstCount = valueOfCurrentDay + 1;
            firstConfig.setReadScreenRewardFirstRealAdCount(currDate + "_" + firstCount);
            YYLog.logD("screen_reward_video", "【首次】其他广告已曝光： " + firstCount);
            int valueOfCurrentDay1 = Util.Time.getValueOfCurrentDay(
                    registry.get(AdRewardCacheConfig.class).getReadScreenRewardRealExposedAdCount());
            AdRewardCacheConfig intervalConfig = registry.get(AdRewardCacheConfig.class);
            int intervalCount = valueOfCurrentDay1 + 1;
            intervalConfig.setReadScreenRewardRealExposedAdCount(currDate + "_" + intervalCount);
            YYLog.logD("screen_reward_video", "【间隔】其他广告已曝光： " + intervalCount);
        }
    }

    /**
     * Loads one ad through the SDK handler registered for siteId and feeds it to onAdsLoaded,
     * which renders it into adViews. The return value is canShow(), i.e. whether a load was
     * started, not whether it succeeded; the outcome arrives later through the binder.
     */
    private boolean loadSdkAd() {
        if (PlatformManager.getInstance().isFeatureOn()) return false;

        final AdListener2<?> source = AdSiteManager.getHandler(this.siteId);
        final boolean loaded = source.canShow();
        if (loaded) {
            final int layout = source.getLayout();
            final AdRequest slot = source.buildRequest(configBuilder.build());
            manager.createSlotHandler(slot).onAdLoad(activity, slot, new NativeAdClickBinder() {
                @Override
                public void bindClickViews(@NonNull List<NativeAd2> responses) {
                    List<AdRenderable> controllers = new ArrayList<>();
                    // Only the first returned ad is used, and the handler's layout is forced onto
                    // it so that handleAdResponses takes the matching path.
                    AdRenderable response = responses.get(0);
                    response.setLayout(layout);
                    controllers.add(response);
                    PageScreenHandle.this.onAdsLoaded(controllers);
                }

                @Override
                public void onFailed(int code, String message, AdRequest slot) {
                    PageScreenHandle.this.onError(code, message);
                }

                @Override
                public void onError(int code, String message, AdRequest slot) {
                    AdLogHelper.logAdError(this, code, message, slot);
                }

                @Override
                public void onAdLoaded(AdController ad) {
                    AdLogHelper.reportAdExpose(this, ad);
                }
            });
        }
        return loaded;
    }

    /**
     * 本章不能加载广告时返回 true
     */
    private boolean shouldSkipChapter(int chapterNo, AdManager<? extends AdController> manager) {
        // Returns false, meaning the chapter may load, only when ReadAdGate's isChapterAllowed is
        // false for this book and the given manager's isChapterAdAllowed accepts the host's reward
        // flag, chapter number and read state; otherwise the chapter is skipped.
        if (!ReadAdGate.getInstance().isChapterAllowed(bookId, chapterNo)
                && manager.isChapterAdAllowed(screenListener.hasActiveReward(), chapterNo, screenListener.gBookReadState())) {
            return false;
        }
        PlatformManager.getInstance().getPlatConfig().isDebug();
        return true;
    }

    /**
     * Reports the ad's grid layout, live-or-other type and sensitivity as a click event, then
     * posts an AdSiteInfo event for site 15.
     */
    private void reportRewardClick(int layout, boolean containsLive, int sensitivity) {
        final String adType = containsLive ? "live" : "other";
        HashMap<String, String> params = new HashMap<>();
        params.put("gridType", String.valueOf(layout));
        params.put("adType", adType);
        params.put("sensitivity", String.valueOf(sensitivity));
        AppContext.report("12-23-3", "click", 0, "", params);

        EventDispatcher.getInstance().dispatch(new AdSiteInfo(15));
    }

    /**
     * Sends how long the user stayed away after an ad jump; onResume calls it only when onPause
     * set jumpState 8. Exceptions while reading the ad's info are printed and swallowed, so the
     * resume continues.
     */
    private void reportPageStay() {
        if (currentAdResponse == null) {
            YYLog.logE("ad_time_static", "异常：广告对象为空");
            return;
        }
        try {
            YYLog.logE("ad_time_static",
                    "返回到阅读页时间: " + Util.Time.millis2String(System.currentTimeMillis()));
            // The stay is measured from the pause, not the click, and sent in whole seconds:
            // 42,700 ms gives t=42.
            long stay = System.currentTimeMillis() - pauseTimestamp;
            HashMap<String, String> map = new HashMap<>();
            map.put("t", String.valueOf(stay / 1000L));
            map.put("cp", currentAdResponse.getAdInfo().getSlotId());
            map.put("sid", String.valueOf(currentAdResponse.getAdInfo().getAdSlot().adContentItem.adContent.siteId));
            map.put("pid", currentAdResponse.getAdInfo().getPlaceId());
            YYLog.logE("ad_time_static", "广告页停留: " + stay / 1000L + "秒，上报数据: " + map.toString());
            AppContext.report("12-52-1", "show", 0, "", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds a combo view. Exposures accumulate the highest eCPM, a close is reported through
     * reportRewardClick with sensitivity 0, and a click records the jump state that onPause
     * checks.
     */
    private void bindMixListener(BaseAdLayout mixView) {
        // Reset so that the first exposure of this view replaces whatever eCPM the previous view
        // left.
        rewardExposureCount = 0;

        mixView.setCallback(new AdResponseListener() {
            @Override
            public void onAdError(int code, String message) {
                PageScreenHandle.this.listener.onError(code, message);
            }

            @Override
            public void onAdReward() {
                // Reward clicks reach the remove-ad cover listener only if setCoverClickListener
                // supplied one.
                AdRemoveCoverView.RemoveAdListener clickListener = coverClickListener;
                if (clickListener != null) {
                    clickListener.clickRewardVideo(siteId, null);
                }
            }

            @Override
            public void onAdClose(AdController response) {
                PageScreenHandle.this.listener.onAdClose();
                reportRewardClick(mixView.getLayout(), mixView.containsLive(), 0);
            }

            @Override
            public void onAdExpose(AdController response) {
                final int ecpm = response.getAdInfo().getEcpm();
                // 记录已曝光广告中的最高 eCPM
                if (rewardExposureCount == 0) {
                    lastExposureIndex = ecpm;
                } else if (lastExposureIndex < ecpm) {
                    lastExposureIndex = ecpm;
                }
                rewardExposureCount++;
                PageScreenHandle.this.listener.onAdExposed();
            }

            @Override
            public void onAdClick(AdController response) {
                // A click stores the ad and the time and sets jumpState 2; onPause upgrades that
                // to 8 if the page pauses within 500 ms.
                pendingLoad = false;
                currentAdResponse = response;
                adClickTimestamp = System.currentTimeMillis();
                jumpState = 2;
                PageScreenHandle.this.listener.onAdReady(response);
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
                AdResponseHelper.dispatchResponse(this, response);
            }
        });
    }

    /**
     * Binds a single native view after applyAdDisplayRules has set its state. The callbacks match
     * the combo listener, except that a close with a non-zero slotIndex resets the popup request
     * flag and forwards the index to onStatus instead of reporting.
     */
    private void bindCoverListener(final NativeAdViewApi coverView, boolean isCurrentAdFullScreen,
                                   boolean currentShowAdIsLocal) {
        applyAdDisplayRules(coverView, isCurrentAdFullScreen, currentShowAdIsLocal);

        coverView.setCallback(new AdResponseListener() {
            @Override
            public void onAdError(int code, String message) {
                PageScreenHandle.this.listener.onError(code, message);
            }

            @Override
            public void onAdReward() {
                AdRemoveCoverView.RemoveAdListener clickListener = coverClickListener;
                if (clickListener != null) {
                    clickListener.clickRewardVideo(siteId, null);
                }
            }

            @Override
            public void onAdClose(AdController response) {
                PageScreenHandle.this.listener.onAdClose();

                if (response != null) {
                    if (response.getAdInfo().getExtra().slotIndex != 0) {
                        pausePopupCountdown();
                        PageScreenHandle.this.listener.onStatus(response.getAdInfo().getExtra().slotIndex);
                    } else {
                        AdManager<? extends AdController> defaultManager = defaultAdManager;
                        // The close report needs the default manager's content config; without it
                        // only the countdown report below can be sent.
                        if (defaultManager != null && defaultManager.contentConfig != null) {
                            reportRewardClick(coverView.getResponse().getLayout(), coverView.containsLive(),
                                    response.getAdInfo().getAdSlot().adContentItem.adContent.sensitivity);
                        }
                    }
                }
                if (countdownEnabled) {
                    HashMap<String, String> params = new HashMap<>();
                    // countdownEnd is 1 when the countdown had already reached 0, through
                    // setCountdown(0) or because none was started, and 0 otherwise.
                    params.put("countdownEnd", countdownMillis == 0L ? "1" : "0");
                    AppContext.report("12-74-2", "click", 0, "", params);
                }
            }

            @Override
            public void onAdExpose(AdController response) {
                // Single views keep the latest exposure's eCPM, without the maximum tracking done
                // for combo views.
                lastExposureIndex = response.getAdInfo().getEcpm();
                PageScreenHandle.this.listener.onAdExposed();
            }

            @Override
            public void onAdClick(AdController response) {
                pendingLoad = false;
                currentAdResponse = response;
                adClickTimestamp = System.currentTimeMillis();
                jumpState = 2;
                PageScreenHandle.this.listener.onAdReady(response);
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
                AdResponseHelper.dispatchResponse(this, response);
            }
        });
    }

    /**
     * Binds a splash view and raises pendingSplash, which onViewResume reads. showNextAd skips
     * this binding for NativeAdAdapter views, which onViewResume binds instead.
     */
    private void bindSplashListener(SplashAdViewApi nativeViewSplash) {
        pendingSplash = true;
        nativeViewSplash.bindSplashAd(false, new SplashAdListener() {
            @Override
            public void onAdError(int code, String message) {
                PageScreenHandle.this.listener.onError(code, message);
            }

            @Override
            public void onAdExpose(AdController response) {
                NativeView adView = PageScreenHandle.this.adView;
                if (adView == null || adView.getResponse() == response) {
                    PageScreenHandle.this.listener.onAdClose();
                    interactionListener.onAdClosed();
                }
            }

            @Override
            public void onAdClick(AdController response) {
                lastExposureIndex = response.getAdInfo().getEcpm();
                PageScreenHandle.this.listener.onAdExposed();
            }

            @Override
            public void onAdClose(AdController response) {
                currentAdResponse = response;
                adClickTimestamp = System.currentTimeMillis();
                jumpState = 2;
                PageScreenHandle.this.listener.onAdReady(response);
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
            public void onAdReward() {
                AdResponseHelper.dispatchNothing(this);
            }

            @Override
            public void onAdLoad(AdController response) {
                AdResponseHelper.dispatchResponse(this, response);
            }
        });
    }

    /**
     * Binds a template view. For a BannerAdView whose state is 0 or below and whose content item
     * is enabled, slotEnabled is set before the listener is attached.
     */
    private void bindPopupListener(final TemplateAdViewApi popupView, boolean isCurrentAdFullScreen,
                                   boolean currentShowAdIsLocal) {
        applyAdDisplayRules(popupView, isCurrentAdFullScreen, currentShowAdIsLocal);

        if (popupView instanceof BannerAdView) {
            final AdController ad = popupView.getResponse();
            if (ad != null && ad.getAdInfo().getExtra().state <= 0 && ad.getAdInfo().getAdSlot().adContentItem.isEnabled()) {
                ad.getAdInfo().getExtra().slotEnabled = true;
            }
        }

        popupView.setTemplateListener(new TemplateAdListener() {
            @Override
            public void onAdError(int code, String message) {
                PageScreenHandle.this.listener.onError(code, message);
            }

            @Override
            public void onAdReward() {
                AdRemoveCoverView.RemoveAdListener clickListener = coverClickListener;
                if (clickListener != null) {
                    clickListener.clickRewardVideo(siteId, null);
                }
            }

            @Override
            public void onAdExpose(AdController response) {
                PageScreenHandle.this.listener.onAdClose();
                if (response != null) {
                    // When the ad's extra has closeRequested set, the listener gets status 2
                    // instead of the close report.
                    if (response.getAdInfo().getExtra().closeRequested) {
                        PageScreenHandle.this.listener.onStatus(2);
                    } else {
                        AdManager<? extends AdController> defaultManager = defaultAdManager;
                        if (defaultManager != null && defaultManager.contentConfig != null) {
                            reportRewardClick(popupView.getResponse().getLayout(), popupView.containsLive(),
                                    response.getAdInfo().getAdSlot().adContentItem.adContent.sensitivity);
                        }
                    }
                }

                if (countdownEnabled) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("countdownEnd", countdownMillis == 0L ? "1" : "0");
                    AppContext.report("12-74-2", "click", 0, "", params);
                }
            }

            @Override
            public void onAdClick(AdController response) {
                lastExposureIndex = response.getAdInfo().getEcpm();
                PageScreenHandle.this.listener.onAdExposed();
            }

            @Override
            public void onAdClose(AdController response) {
                pendingLoad = false;
                currentAdResponse = response;
                adClickTimestamp = System.currentTimeMillis();
                jumpState = 2;
                PageScreenHandle.this.listener.onAdReady(response);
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
                AdResponseHelper.dispatchResponse(this, response);
            }
        });
    }

    /** The site's ads show at the top of the page rather than centred (its config's adPosition 1). */
    private boolean isTopLayout() {
        return manager.contentConfig != null && manager.contentConfig.config.adPosition == 1;
    }

    /**
     * Uses getRawX and getRawY, the event's screen coordinates, not coordinates local to a view.
     */
    public boolean isTouchOnAd(final MotionEvent event) {
        NativeView adView = this.adView;
        return adView != null && adView.containsPoint(event.getRawX(), event.getRawY());
    }

    public boolean isSplashAd() {
        if (adView == null) {
            return false;
        }
        return adView.getResponse() instanceof SplashAdView;
    }

    /**
     * With reset, clears the requests of the three fixed managers, and also the current manager
     * when its siteId is 666. Without reset, a pool manager only gets a full-screen reload
     * scheduled, with level and delayTimeFactor passed through.
     */
    public void updateAdConfig(boolean reset, int level, int delayTimeFactor) {
        final ad.view.AdConfig request = configBuilder.build();

        if (PlatformManager.getInstance().getPlatConfig().isDebug()) {
            String message = "更新广告配置 " + "广告位: " + siteId + " reset: " + reset
                    + " manager.siteId: " + manager.siteId;
        }

        if (reset) {
            AdManager<? extends AdController> currentManager = manager;
            if (currentManager.siteId == 666) {
                currentManager.resetRequest();
            }
            defaultAdManager.resetRequest();
            coverAdManager.resetRequest();
            popupAdManager.resetRequest();
        } else {
            AdManager<? extends AdController> currentManager = manager;
            if (currentManager instanceof ReadAdPoolManager) {
                FullScreenStrategy.getInstance().scheduleReload(level, delayTimeFactor);
            }
        }
    }

    /**
     * 从 10000 广告位预取一条广告放入待展示列表
     */
    public void loadInitialAd() {
        // Prefetches at most one pending view: the method returns while pendingViews is non-empty.
        if (pendingViews.size() > 0) return;

        final AdListener2<?> source = AdSiteManager.getHandler(10000);
        if (source.canShow()) {
            final int layout = source.getLayout();
            final ad.view.AdConfig config = configBuilder.build();
            // The site ids are overwritten on the built config, not on configBuilder, so later
            // requests keep their own site.
            config.siteId = 10000;
            config.originId = 10000;
            final AdRequest slot = source.buildRequest(config);
            manager.createSlotHandler(slot).onAdLoad(activity, slot, new NativeAdClickBinder() {
                @Override
                public void bindClickViews(@NonNull List<NativeAd2> responses) {
                    final NativeAd2 response = responses.get(0);
                    response.setLayout(layout);
                    // The rendered view lands in pendingViews as a special view, which
                    // pickNextView prefers over every pool.
                    renderPendingAd(response, layout);
                }

                @Override
                public void onFailed(int code, String message, AdRequest slot) {
                    PageScreenHandle.this.onError(code, message);
                }

                @Override
                public void onError(int code, String message, AdRequest slot) {
                    AdLogHelper.logAdError(this, code, message, slot);
                }

                @Override
                public void onAdLoaded(AdController ad) {
                    AdLogHelper.reportAdExpose(this, ad);
                }
            });
        }
    }

    private void renderPendingAd(NativeAd2 response, int layout) {
        response.bindListener(activity, view -> addPendingView(layout, view));
    }

    /**
     * State 3 is the value that dismissAd and stopCurrentAd set.
     */
    public boolean isAdDismissed() {
        NativeView adView = this.adView;
        return adView == null || adView.getState() == 3;
    }

    /**
     * Applies the effects of the given response. A pending click reward becomes freeTimeMinutes
     * from couldFullTouch; a state-2 ad sets fullScreenShown, closes the view's layout offset and,
     * when the strategy offers click-free minutes, grants those instead. The countdown is then
     * stopped and the view's hold duration cleared.
     */
    public void onAdLoaded(final AdController response) {
        if (response == null) return;

        if (pendingFreeTimeGrant) {
            pendingFreeTimeGrant = false;
            // defaultAdManager.contentConfig is read without a null check; updateRewardMode raises
            // pendingFreeTimeGrant only when that config existed.
            freeTimeMinutes = defaultAdManager.contentConfig.config.couldFullTouch;
            freeTimeGranted = true;
        }

        if (response.getAdInfo().getExtra().state == 2) {
            fullScreenShown = true;
            closeCurrentAd();
            // A non-zero click-free value overrides a couldFullTouch grant made just above:
            // couldFullTouch 10 with click-free 30 grants 30 minutes.
            if (FullScreenStrategy.getInstance().getClickFreeMinutes() != 0) {
                freeTimeMinutes = FullScreenStrategy.getInstance().getClickFreeMinutes();
                freeTimeGranted = true;
            }
        }

        if (countdownEnabled) {
            final HashMap<String, String> params = new HashMap<>();
            params.put("countdownEnd", countdownMillis == 0L ? "1" : "0");
            AppContext.report("12-74-1", "click", 0, "", params);
        }

        // setCountdown(0) also resets the cover manager's request flag for countdown ads and marks
        // the countdown inactive.
        setCountdown(0);
        NativeView adView = this.adView;
        if (adView != null) adView.setDuration(0);
    }

    /**
     * Records the shown page and its combo group with AdShowTracker, using an empty group id for
     * non-combo views. For an ad in reward mode 1 it then counts the grant and moves the next
     * eligible read time forward.
     */
    public void onAdShown() {
        NativeView adView = this.adView;
        if (adView == null) {
            return;
        }
        AdRenderable response = adView.getResponse();
        AdShowTracker.getInstance().recordPage(response);
        NativeView shownView = this.adView;
        String groupId = shownView instanceof BaseAdLayout ? ((BaseAdLayout) shownView).getGroupId() : "";
        AdShowTracker.getInstance().recordGroup(response, groupId);
        AdController controller = currentAd();
        if (controller == null) {
            return;
        }
        if (controller.getAdInfo().getExtra().rewardMode == 1) {
            rewardGrantCount++;
            // Example: 1,200 s read and clickRewardInterval 10 give nextRewardReadTime 1,800, so
            // updateRewardMode offers no reward before 1,800 s of reading. Mode 1 is set only when
            // the default config existed in updateRewardMode.
            nextRewardReadTime = AppContext.getReadSeconds(activity)
                    + defaultAdManager.contentConfig.config.clickRewardInterval * 60;
        }
    }

    /**
     * Acts only when the cover manager is an InsertAdManager, calling its resetRequestFlag;
     * pausePopupCountdown does the same for the popup manager.
     */
    private void pauseCoverCountdown() {
        AdManager<? extends AdController> coverAdManager = this.coverAdManager;
        if (coverAdManager instanceof InsertAdManager) {
            ((InsertAdManager) coverAdManager).resetRequestFlag();
        }
    }

    /**
     * Calls recordExposure on the cover manager when it is an InsertAdManager; unlike
     * resumePopupCountdown, it does not check the current ad's type.
     */
    public void resumeCoverCountdown() {
        AdManager<? extends AdController> coverAdManager = this.coverAdManager;
        if (coverAdManager instanceof InsertAdManager) {
            ((InsertAdManager) coverAdManager).recordExposure();
        }
    }

    public boolean isPopupAd() {
        NativeView adView = this.adView;
        if (adView != null) {
            final AdController current = adView.getResponse();
            if (current != null && current.getAdInfo().getExtra().isPopupAd()) {
                return true;
            }
        }
        return false;
    }

    private void pausePopupCountdown() {
        AdManager<? extends AdController> popupAdManager = this.popupAdManager;
        if (popupAdManager instanceof InsertAdManager) {
            ((InsertAdManager) popupAdManager).resetRequestFlag();
        }
    }

    public void resumePopupCountdown() {
        AdController adController = currentAd();
        if (adController == null) {
            return;
        }

        if (adController.getAdInfo().getExtra().isPopupAd()) {
            AdManager<? extends AdController> popupAdManager = this.popupAdManager;
            if (popupAdManager instanceof InsertAdManager) {
                ((InsertAdManager) popupAdManager).recordExposure();
            }
        }
    }

    private AdRenderable currentAd() {
        NativeView adView = this.adView;
        if (adView == null) {
            return null;
        }
        return adView.getResponse();
    }

    /**
     * 同时加载倒计时广告（75）和弹窗广告（80）
     */
    public void loadAds(boolean pageIsAd) {
        // Cover first, then popup. Each rewrites configBuilder's site before building, and each
        // returns early if its pool already holds a view.
        loadCoverAd(pageIsAd);
        loadPopupAd(pageIsAd);
    }

    /**
     * Drops the reference to the shown view without destroying it or emptying the container;
     * releaseAllViews and showNextAd are the paths that destroy views.
     */
    public void resetAds() {
        pendingLoad = false;
        currentAdResponse = null;
        adView = null;
    }

    /**
     * 从广告池中取出下一条可展示的广告替换当前 adView
     */
    public void showNextAd() {
        // A view still in state 1 keeps the screen; only a view in another state, or none at all,
        // is replaced.
        NativeView current = this.adView;
        if (current != null && current.getState() == 1) {
            return;
        }

        final NativeView nextAd = pickNextView();

        // The container is emptied and the previous view destroyed even when no next view exists,
        // which leaves adView null.
        final ViewGroup container = listener.getContainer();
        container.removeAllViews();

        NativeView previous = this.adView;
        if (previous != null) {
            previous.onDestroy();
        }

        if (nextAd == null) {
            adView = null;
            return;
        }

        pendingSplash = false;

        // 切换前记录上一条广告的状态
        boolean preIsFullScreenAd = isFullScreenAd();
        // adView still refers to the previous view here; applyAdDisplayRules uses both flags to
        // reset the incoming ad's state.
        boolean preIsLocal = adView != null && adView.isSpecialView();

        adView = nextAd;
        // Takes the picked view out of whichever list holds it, so pickNextView cannot return it
        // again.
        removeFromPools(nextAd);

        final int MARGIN_SMALL = YYUtils.dp2px(15.0f);
        final int MARGIN_TOP_DEFAULT = YYUtils.dp2px(120.0f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The first match picks the layout. Placeholder ads fill the parent below a 70 dp margin;
        // popup ads fill it with no margins; top-layout sites place non-splash views 120 dp down;
        // splash views start 68 dp down; cover-eligible views use computeCoverTop; everything else
        // is centred with coverMarginTop.
        if (adView instanceof InsertPlaceholderAd) {
            params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.removeRule(RelativeLayout.CENTER_IN_PARENT);
            params.setMargins(MARGIN_SMALL, YYUtils.dp2px(70.0f), MARGIN_SMALL, 0);
        } else if (isPopupAd()) {
            params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.removeRule(RelativeLayout.CENTER_IN_PARENT);
            params.setMargins(0, 0, 0, 0);
        } else if (isTopLayout() && !(adView instanceof SplashAdViewApi)) {
            params.removeRule(RelativeLayout.CENTER_IN_PARENT);
            params.setMargins(MARGIN_SMALL, MARGIN_TOP_DEFAULT, MARGIN_SMALL, 0);
        } else if (adView instanceof SplashAdViewApi) {
            int coverTop = YYUtils.dp2px(68.0f);
            params.removeRule(RelativeLayout.CENTER_IN_PARENT);
            params.setMargins(0, coverTop, 0, 0);
        } else if (isCoverAdNeeded()) {
            int coverTop = computeCoverTop();
            params.removeRule(RelativeLayout.CENTER_IN_PARENT);
            params.setMargins(MARGIN_SMALL, coverTop, MARGIN_SMALL, 0);
        } else {
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.setMargins(MARGIN_SMALL, coverMarginTop, MARGIN_SMALL, 0);
        }

        container.setLayoutParams(params);
        adView.setContainer(container);
        adView.setOrder(skinTheme);

        // 重置上一条广告留下的状态
        pendingFreeTimeGrant = false;
        // updateRewardMode runs after pendingFreeTimeGrant was cleared, so only the new ad can
        // re-arm it. The countdown fields are cleared right after and refilled below for native
        // views.
        updateRewardMode();
        countdownEnabled = false;
        countdownMillis = 0L;

        // Hover-capable views under a pool manager hold the screen for waitTime seconds: waitTime
        // 5 gives a 5,000 ms duration that canShowAd enforces, and a missing config gives 0.
        if (adView.supportsHover()) {
            AdManager<? extends AdController> currentManager = manager;
            if (currentManager instanceof ReadAdPoolManager) {
                adView.setDuration((currentManager.contentConfig == null ? 0 : currentManager.contentConfig.config.waitTime * 1000));
            }
        }

        // interactionListener is dereferenced without a check, so setInteractionListener must run
        // before the first showNextAd.
        interactionListener.onAdExposed();

        NativeView shownView = adView;
        // The close button is visible only for top-layout sites; the splash branch hides it
        // unconditionally.
        if (shownView instanceof BaseAdLayout) {
            if (isTopLayout()) {
                interactionListener.setCloseVisibility(View.VISIBLE);
            } else {
                interactionListener.setCloseVisibility(View.GONE);
            }
            AdShowTracker.getInstance().clearGroupIds();
            bindMixListener((BaseAdLayout) adView);
        } else if (shownView instanceof NativeAdViewApi) {
            AdController controller = shownView.getResponse();
            // The assignment sits inside the condition: countdownEnabled takes the countdown flag,
            // and only countdown ads load countdownMillis.
            if (countdownEnabled = controller.getAdInfo().getExtra().isCountdownAd()) {
                countdownMillis = controller.getAdInfo().getExtra().getCountdownMillis();
            }
            // Copies couldFullTouch onto the ad's freeMinutes when the default config exists.
            if (defaultAdManager.contentConfig != null) {
                controller.getAdInfo().getExtra().freeMinutes = defaultAdManager.contentConfig.config.couldFullTouch;
            }

            if (isTopLayout()) {
                interactionListener.setCloseVisibility(View.VISIBLE);
            } else {
                interactionListener.setCloseVisibility(View.GONE);
            }

            bindCoverListener((NativeAdViewApi) adView, preIsFullScreenAd, preIsLocal);
        } else if (shownView instanceof SplashAdViewApi) {
            interactionListener.setCloseVisibility(View.GONE);
            AdShowTracker.getInstance().clearPageGroupIds();
            NativeView splashView = adView;
            // NativeAdAdapter views are bound later, in onViewResume, so binding stops here for
            // them.
            if (splashView instanceof NativeAdAdapter) return;
            bindSplashListener((SplashAdViewApi) splashView);
        } else if (shownView instanceof TemplateAdViewApi) {
            bindPopupListener((TemplateAdViewApi) shownView, preIsFullScreenAd, preIsLocal);
        }
    }

    /**
     * 将指定广告视图从所在的广告池中移除
     */
    private void removeFromPools(@NonNull NativeView nativeView) {
        // Special views come from pendingViews. Other views are routed by ad type, popup checked
        // before countdown, and anything else goes to adViews.
        if (nativeView.isSpecialView()) {
            pendingViews.remove(nativeView);
        } else {
            final AdController adController = nativeView.getResponse();
            if (adController != null && adController.getAdInfo().getExtra().isPopupAd()) {
                popupAdPool.remove(nativeView);
            } else if (adController != null && adController.getAdInfo().getExtra().isCountdownAd()) {
                coverAdPool.remove(nativeView);
            } else {
                adViews.remove(nativeView);
            }
        }
    }

    /**
     * Chooses the new ad's reward mode. A state-2 ad with non-zero click-free minutes gets mode 2.
     * Otherwise mode 1 plus a pending free-time grant need all of these: a positive
     * couldFullTouch, grants below clickRewardTimes (0 means no cap), read time of at least
     * clickRewardReadTime minutes and at least nextRewardReadTime, and a slot site id from 10 to
     * 19.
     */
    private void updateRewardMode() {
        AdController controller = currentAd();
        if (controller == null) {
            return;
        }
        AdExtra extra = controller.getAdInfo().getExtra();
        if (extra.state == 2 && FullScreenStrategy.getInstance().getClickFreeMinutes() != 0) {
            extra.rewardMode = 2;
        } else {
            int slotSiteId = controller.getAdInfo().getAdSlot().adContentItem.adContent.siteId;
            AdContentGroup siteConfig = defaultAdManager.contentConfig;
            if (siteConfig != null) {
                AdConfigResponse policy = siteConfig.config;
                if (policy.couldFullTouch > 0) {
                    int grantCount = this.rewardGrantCount;
                    int maxGrantCount = policy.clickRewardTimes;
                    // Example: clickRewardTimes 3 with 2 grants, clickRewardReadTime 5 and 400 s
                    // read pass the first two tests; mode 1 also needs nextRewardReadTime of at
                    // most 400 and a site id such as 15.
                    if ((grantCount < maxGrantCount || maxGrantCount == 0)
                            && AppContext.getReadSeconds(activity) >= defaultAdManager.contentConfig.config.clickRewardReadTime * 60
                            && AppContext.getReadSeconds(activity) >= nextRewardReadTime
                            && 10 <= slotSiteId && slotSiteId < 20) {
                        extra.rewardMode = 1;
                        pendingFreeTimeGrant = true;
                    }
                }
            }
        }
    }

    /**
     * Uses the same two checks as shouldSkipChapter, but with the caller's VIP flag, chapter
     * number and read state and the host's book id.
     */
    public boolean isChapterAdEligible(boolean isVipChapter, int chapterNo, ChapterReadState chapterAdsCfg) {
        return manager.isChapterAdAllowed(isVipChapter, chapterNo, chapterAdsCfg)
                && !ReadAdGate.getInstance().isChapterAllowed(screenListener.bookId(), chapterNo);
    }

    public void onViewPause() {
        NativeView adView = this.adView;
        if (adView == null) {
            return;
        }
        adView.onPause();
    }

    /**
     * Restarts the hold timer, binds adapter views that showNextAd left unbound, counts the
     * exposure and resumes the view.
     */
    public void onViewResume() {
        showTimestamp = System.currentTimeMillis();
        NativeView adView = this.adView;
        if (adView == null) {
            return;
        }

        if (adView instanceof NativeAdAdapter) {
            bindSplashListener((SplashAdViewApi) adView);
        }

        if (pendingSplash) {
            InstrumentationHook.setUnknownEvokeHoldInReadActivity(false);
        }

        final AdRenderable renderable = this.adView.getResponse();
        // The exposure is counted before the view's own onResume runs.
        recordExposureCount(renderable, this.adView);
        this.adView.onResume();
        // 部分平台重新展示时需要补报
        if (renderable != null) {
            final String platform = renderable.getAdInfo().getSlotId();
            // For these three slot ids the exposure is reported again on every resume, with false
            // passed as the flag.
            if ("baidu".equals(platform) || "jdsdk".equals(platform) || "galtedor".equals(platform)) {
                AdReportHelper.reportAdExposureOrClick(renderable, false);
            }
            // The app's own screen ads (layouts 5001-5005, counted by their site handler, not
            // above) have no SDK to report their show: the ad records it (its slot's show).
            if ("local_api_ad".equals(platform)) {
                renderable.addView(null);
            }
        }
        // Cleared after each resume that has a view; a resume without a view returns before this
        // line.
        PageTurnState.setTurned(false);
    }

    /**
     * 发放免广告时长奖励
     */
    public boolean grantFreeTime() {
        // One-shot: the flag is cleared before the expiry is written, so a second call returns
        // false until onAdLoaded arms it again.
        if (!freeTimeGranted) return false;
        freeTimeGranted = false;

        // Stores an absolute expiry: 30 minutes from now gives now + 1,800,000 ms. isAdBlocked
        // reports blocked while screen_free_time is valid.
        AdLocalStore.putLong("screen_free_time", freeTimeMinutes * 60000L + System.currentTimeMillis());

        YYToast.showToast(AppContext.getContext(),
                freeTimeMinutes + "分钟内免广告",
                Toast.LENGTH_LONG,
                AppContext.getToastOffset());
        return true;
    }

    /**
     * Marks the view state 3 so that isAdDismissed and showNextAd treat it as finished, drops any
     * pending free time and the full-screen flag, then detaches the view; adView itself stays set.
     */
    public void dismissAd() {
        NativeView adView = this.adView;
        if (adView == null) return;

        adView.setState(3);
        freeTimeGranted = false;
        fullScreenShown = false;
        this.adView.detach();
    }

    /**
     * Counterpart of the false offset that applyAdDisplayRules applies to state-2 ads.
     */
    public void closeCurrentAd() {
        NativeView adView = this.adView;
        if (adView == null) return;

        adView.setLayoutOffset(true, 0);
    }

    /**
     * True only for views that came through pendingViews, the only views this class marks special.
     */
    public boolean hasActiveAd() {
        NativeView adView = this.adView;
        return adView != null && adView.isSpecialView();
    }

    /**
     * The view receives a zero offset array; width and height are passed through unchanged.
     */
    public void dispatchTouch(MotionEvent event, int width, int height, ViewCallback callback) {
        NativeView adView = this.adView;
        if (adView == null) return;

        adView.dispatchTouch(event, width, height, new int[]{0, 0}, callback);
    }

    /**
     * Updates the fault-tolerant reward records through handleAdContent before deciding. State-2
     * ads and non-countdown ads keep the page; a countdown ad resets the cover request flag and
     * allows exit only while its view is not showing.
     */
    public boolean canExitPage() {
        AdController controller = currentAd();
        if (controller == null) {
            return false;
        }

        handleAdContent(controller.getAdInfo().getAdSlot().adContentItem.adContent);
        AdExtra adExtra = controller.getAdInfo().getExtra();
        if (adExtra.state == 2) {
            return false;
        }
        if (adView != null && adExtra.isCountdownAd()) {
            pauseCoverCountdown();
            return !adView.isShowing();
        }
        return false;
    }

    /**
     * For site 10000 ads, saves the first reward config whose time window is current; for any
     * other site the attempts are reset. A null content does neither.
     */
    private void handleAdContent(AdSlotConfig adContent) {
        if (adContent == null) return;

        if (10000 == adContent.siteId) {
            List<AdChapterBean> rewardConfigList = this.rewardConfigList;
            // The list is reloaded from storage only while the cached copy is null or empty, and
            // an empty result ends the method.
            if (rewardConfigList == null || rewardConfigList.size() == 0) {
                List<AdChapterBean> list = AdLocalStore.getReadRewardConfig();
                this.rewardConfigList = list;
                if (list == null || list.size() == 0) return;
            }

            AdChapterBean config = findValidRewardConfig(this.rewardConfigList);
            if (config == null) {
                return;
            }

            AdLocalStore.saveFaultTolerantRecord(config);
        } else {
            AdLocalStore.resetFaultTolerantAttempts();
        }
    }

    /**
     * 返回第一个在有效时间内的配置
     */
    private AdChapterBean findValidRewardConfig(List<AdChapterBean> mAdRewardConfigList) {
        // List order settles overlapping windows: the first entry that is in time wins.
        if (mAdRewardConfigList != null && mAdRewardConfigList.size() != 0) {
            for (AdChapterBean config : mAdRewardConfigList) {
                if (YYUtils.isInTime(config.startTime, config.endTime)) {
                    return config;
                }
            }
        }
        return null;
    }

    /**
     * 按广告池中的广告数量调整插页间隔
     */
    public int computeInsertInterval() {
        // Scales the page interval by how full the pool is. Example: interval 6 with three pooled
        // ads and contentIntervals {100, 90, 80, 70} gives 6 x 0.70 = 4.2, rounded to 4; interval
        // 4 at 25 % gives 1, raised to 2. A pool size past the table, a missing table or a
        // non-pool manager keeps factor 1.
        if (manager == null) {
            return DEFAULT_INSERT_INTERVAL;
        }
        final int slotConfigInterval = getAdIntervalConfig();
        final int baseInterval = slotConfigInterval > 0 ? slotConfigInterval : DEFAULT_INSERT_INTERVAL;

        float percentage = 1f;
        AdManager<? extends AdController> currentManager = manager;
        if (currentManager instanceof ReadAdPoolManager) {
            final int adCountInPool = ((ReadAdPoolManager) currentManager).getPoolSize();
            YYLog.logD("YYPageScreenHandle", "当前广告池广告数量：" + adCountInPool);

            final int[] rules = ((ReadAdPoolManager) currentManager).intervalController.contentIntervals;
            if (rules != null && adCountInPool < rules.length) {
                percentage = rules[adCountInPool] / 100f;
            }
        }

        YYLog.logD("YYPageScreenHandle", "根据广告池数量取到的系数：" + percentage);
        int finalInterval = Math.round(baseInterval * percentage);
        YYLog.logD("YYPageScreenHandle", "乘以系数后的间隔：" + finalInterval);
        finalInterval = finalInterval < MIN_INSERT_INTERVAL ? MIN_INSERT_INTERVAL : finalInterval;
        YYLog.logE("YYPageScreenHandle", "最终确定的插页间隔：" + finalInterval);
        return finalInterval;
    }

    /**
     * 屏蔽时间和倒计时都已结束时返回 true
     */
    public boolean canShowAd() {
        // True when nothing holds the screen: either no view exists, or the view's hold duration
        // has passed and, for countdown ads, the countdown has run out.
        if (adView == null) {
            return true;
        }

        long elapsed = System.currentTimeMillis() - showTimestamp;

        // Example: a 5,000 ms duration with 3,000 ms since onViewResume returns false; at 6,000 ms
        // the duration is cleared so later calls skip this test. A zero or negative elapsed time,
        // as after the clock moves back, also passes.
        if (adView.getDuration() > 0) {
            if (elapsed < adView.getDuration() && elapsed > 0L) return false;
            adView.setDuration(0);
        }
        AdController adController = currentAd();
        if (adController == null) return true;

        AdExtra adExtra = adController.getAdInfo().getExtra();
        // A countdown ad blocks only while elapsed time is positive, below its own countdown, and
        // countdownMillis is still positive; setCountdown(0) lifts the block at once.
        return !adExtra.isCountdownAd() || elapsed >= adExtra.getCountdownMillis() || elapsed <= 0L
                || countdownMillis <= 0L;
    }

    /**
     * Reports a show only when no countdown is pending (countdownMillis 0 or below) and the view
     * has a response.
     */
    public void reportAdShow() {
        NativeView current = adView;
        if (current == null || countdownMillis > 0L) return;

        AdController adController = current.getResponse();
        if (adController == null) return;

        HashMap<String, String> params = new HashMap<>();
        params.put("cp", adController.getAdInfo().getSlotId());
        params.put("appKey", adController.getAdInfo().getAdSlot().adContentItem.adContent.appKey);
        params.put("placeId", adController.getAdInfo().getPlaceId());
        params.put("requestId", adController.getAdInfo().getRequestId());
        AppContext.report("66-3-3", "show", 0, "", params);
    }

    /**
     * 最近两次请求返回的广告标识
     */
    public String getAdIdKey() {
        // Entries not yet written print as null, e.g. a,1-null after the first batch.
        return responseKeys[0] + "-" + responseKeys[1];
    }

    /**
     * 广告区域下边缘到屏幕底部的距离
     */
    public float getAdBottomGap() {
        NativeView adView = this.adView;
        if (adView == null) {
            return 0.0F;
        }
        final RectF rect = adView.getBounds();
        // Distance from the view's bottom edge to the screen bottom: a 2000 px screen with top
        // 1200 and height 500 gives 300.
        return YYScreenUtil.getHeight(AppContext.getContext()) - rect.top - rect.height();
    }

    public long getCountdownMillis() {
        return countdownMillis;
    }

    /**
     * Returns 0 when the default manager has no content config, and computeInsertInterval then
     * falls back to 4.
     */
    public int getAdIntervalConfig() {
        AdContentGroup siteConfig = defaultAdManager.contentConfig;
        if (siteConfig == null) return 0;
        return siteConfig.getPageInterval();
    }

    /**
     * Destroys the shown view and each view in adViews. The pending, cover and popup pools are
     * left alone, and no list entries are removed.
     */
    public void releaseAllViews() {
        NativeView adView = this.adView;
        if (adView != null) {
            adView.onDestroy();
        }

        for (NativeView toShowAdView : this.adViews) {
            toShowAdView.onDestroy();
        }
    }

    /**
     * A combo view reports all its infos; any other view gets one entry built from its response's
     * slot id, app key and ad id.
     */
    @NonNull
    public List<AdInfo> getAdInfoList() {
        List<AdInfo> infoList = new ArrayList<>();
        NativeView adView = this.adView;
        if (adView == null) return infoList;

        if (adView instanceof BaseAdLayout) {
            infoList.addAll(((BaseAdLayout) adView).getAdInfos());
        } else {
            AdController adController = adView.getResponse();
            AdInfo info = new AdInfo();
            info.cp = adController.getAdInfo().getSlotId();
            info.appKey = adController.getAdInfo().getAdSlot().adContentItem.adContent.appKey;
            info.adId = adController.getAdInfo().getAdSlot().adContentItem.adContent.adId;
            infoList.add(info);
        }

        return infoList;
    }

    public RectF getAdRect() {
        NativeView adView = this.adView;
        if (adView == null) return new RectF();
        return adView.getBounds();
    }

    public void setCoinVipConfig(CoinExchangeConfig coinVipCfg) {
        this.coinVipConfig = coinVipCfg;
    }

    public boolean hasPendingAd() {
        return pendingViews.size() > 0 || hasActiveAd();
    }

    /**
     * 设置当前广告的倒计时，小于等于 0 时停止倒计时广告
     */
    public void setCountdown(int time) {
        // The int is stored as milliseconds. A value of 0 or below also stops a countdown ad
        // through the cover manager and marks the countdown inactive for any ad type.
        countdownMillis = time;

        if (time <= 0) {
            AdController controller = currentAd();
            if (controller == null) {
                return;
            }
            if (controller.getAdInfo().getExtra().isCountdownAd()) {
                pauseCoverCountdown();
            }
            controller.getAdInfo().getExtra().setCountdownActive(false);
        }
    }

    public void stopCurrentAd() {
        NativeView adView = this.adView;
        if (adView == null) {
            return;
        }
        adView.setState(3);
    }

    public void setInteractionListener(ScreenInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    /**
     * With no view the page counts as inactive.
     */
    public boolean isAdInactive() {
        NativeView adView = this.adView;
        if (adView == null) return true;

        return !adView.isInteractive();
    }

    /**
     * Batches from the page or pool manager, and from loadSdkAd, land in adViews.
     */
    @Override
    public void onAdsLoaded(List<AdRenderable> responses) {
        handleAdResponses(responses, adViews);
    }

    @Override
    public void onError(int code, String message) {
        if (PlatformManager.getInstance().getPlatConfig().isDebug()) {
            String msg = "没有广告返回，错误码: " + code + " 错误信息: " + message;
        }
        listener.onError(code, message);
    }

    /**
     * Restores the default page manager and site 15, undoing the pool manager that show sets.
     */
    @Override
    public void onInit(Context context) {
        setManager(defaultAdManager);
        configBuilder.setSiteId(15);
    }

    @Override
    public void onClose() {
    }

    /**
     * Switches to the 666 pool manager and site 15, then requests from it unless onlyRedirect is
     * set; preLoadConfig is passed through as the request's third argument.
     */
    @Override
    public void show(Context context, boolean preLoadConfig, boolean onlyRedirect) {
        PlatformManager.getInstance().getPlatConfig().isDebug();

        setManager(AdSiteRegistry.getInstance().registerLoader(666, ReadAdPoolManager.class));
        configBuilder.setSiteId(15);

        if (onlyRedirect) {
            return;
        }

        if (!preLoadConfig) {
            manager.requestAd(context, configBuilder.build(), false, this);
        } else {
            manager.requestAd(context, configBuilder.build(), true, this);
        }
    }

    /**
     * Starts a page-ad load while adViews is empty. After the block and chapter checks, a showable
     * SDK handler wins and tops up the manager only when its pool is empty. Otherwise, unless the
     * manager is already loading, pending ads are shown, the activity bound, the previous
     * full-screen flag handed to a pool manager, and a request sent.
     */
    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);

        if (adViews.size() >= 1) return;

        final int bookId = screenListener.bookId();
        final int chapterId = screenListener.chapterId();
        // Puts configBuilder back on site 15, since loadAds may have left it on 75 or 80.
        configBuilder.setChapterId(chapterId).setSiteId(15);

        if (isAdBlocked()) return;

        if (shouldSkipChapter(chapterId - bookId, manager)) return;

        PlatformManager.getInstance().getPlatConfig().isDebug();
        // The SDK path returns right after starting its load, whatever that load's later outcome.
        if (loadSdkAd()) {
            if (manager.getPoolSize() <= 0) {
                manager.requestAd(activity, configBuilder.build(), true, this);
            }
            PlatformManager.getInstance().getPlatConfig().isDebug();
            return;
        }

        // Prevents a second concurrent request on the same manager.
        if (manager.isLoading()) return;

        int managerSiteId = manager.siteId;
        AdManager<? extends AdController> defaultManager = this.defaultAdManager;
        // The default manager's pending ads are shown too when another manager, such as the pool
        // manager, is current.
        if (managerSiteId != defaultManager.siteId) {
            defaultManager.showPendingAd();
        }

        manager.showPendingAd();
        bindActivity(activity);
        AdManager<? extends AdController> currentManager = manager;
        if (currentManager instanceof ReadAdPoolManager) {
            ((ReadAdPoolManager) currentManager).setPrevAdContainsFullMode(pendingLoad);
        }

        ad.view.AdConfig request = configBuilder.build();
        AdReportHelper.reportSessionStart(request.configKey, request.siteId);

        manager.requestAd(activity, request, false, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        NativeView adView = this.adView;
        if (adView != null) {
            adView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Blocked whenever the current manager's pool is empty.
     */
    public boolean isRewardBlocked() {
        return manager.getPoolSize() <= 0;
    }

    public void setScreenListener(ChapterAdHost screenListener) {
        this.screenListener = screenListener;
    }

    /**
     * Cancels and destroys the three fixed managers, cancels the current one, and forgets the
     * shown view without destroying it.
     */
    @Override
    public void release() {
        super.release();
        pendingLoad = false;
        currentAdResponse = null;
        defaultAdManager.cancel();
        coverAdManager.cancel();
        manager.cancel();
        defaultAdManager.destroy();
        coverAdManager.destroy();
        popupAdManager.cancel();
        popupAdManager.destroy();
        adView = null;
    }

    /**
     * Returns false for a template view whose slot id equals the literal checked here, on site 15,
     * with a mode that AdFilterChain filters; also false for TakeBoxScreenAd and SignInScreenAd
     * views. Any other view, or none, allows the cover.
     */
    public boolean canShowCover() {
        NativeView adView = this.adView;
        if (adView instanceof TemplateAdViewApi) {
            final AdController response = adView.getResponse();
            if (response != null && "guangdiantong".equals(response.getAdInfo().getSlotId())
                    && response.getAdInfo().getAdSlot().adContentItem.adContent.siteId == 15
                    && AdFilterChain.getInstance().isFiltered(response.getAdInfo().getAdSlot().adContentItem.adContent.mode)) {
                return false;
            }
        }
        NativeView currentView = this.adView;
        return !(currentView instanceof TakeBoxScreenAd) && !(currentView instanceof SignInScreenAd);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 离开页面前点击过广告，回来后上报停留时长
        if (jumpState == 8) {
            reportPageStay();
        }
        // jumpState is reset on every resume, so a stay is reported at most once per jump.
        jumpState = 0;
    }

    public void setCoverClickListener(AdRemoveCoverView.RemoveAdListener clickListener) {
        coverClickListener = clickListener;
    }

    /**
     * Host callbacks used by showNextAd (exposure and close-button visibility) and by the splash
     * listener (close).
     */
    public interface ScreenInteractionListener {

        void onAdClosed();

        void setCloseVisibility(int visibility);

        void onAdExposed();

    }

    @Override
    public void onPause() {
        super.onPause();
        // 点击广告后 500ms 内离开页面，视为广告跳转
        if ((pauseTimestamp = System.currentTimeMillis()) - adClickTimestamp < 500L) {
            // pauseTimestamp is saved on every pause. An earlier jumpState 2 becomes 8 only when
            // the pause follows the click by less than 500 ms, e.g. 320 ms; a slower pause resets
            // the state to 0.
            if (jumpState == 2) {
                YYLog.logE("ad_time_static", "跳转前记录时间: " + Util.Time.millis2String(pauseTimestamp));
                jumpState = 8;
            }
        } else {
            jumpState = 0;
        }

        // Saves the grant count that the field initializer of the next handle reads back.
        AdLocalStore.saveReadScreenFreeCount(rewardGrantCount);
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }

    /**
     * 依次从待展示列表、弹窗池、倒计时池和已渲染广告中挑选下一条广告
     */
    private NativeView pickNextView() {
        // Priority: the first state-1 view in pendingViews, else in popupAdPool, else in
        // coverAdPool. Unless a special pending view was found, adViews is scanned next: its first
        // state-1 view is taken when nothing else was found, and a full-screen state-1 view beats
        // a popup or cover pick. A view returned from adViews is marked showing.
        NativeView nativeView = null;

        // The loop variable doubles as the result; it is set back to null for each view not in
        // state 1, so a scan without a match leaves null.
        for (int i = 0; i < pendingViews.size(); i++) {
            nativeView = pendingViews.get(i);
            if (nativeView.getState() == 1) {
                break;
            } else {
                nativeView = null;
            }
        }

        if (nativeView == null) {
            if (PlatformManager.getInstance().getPlatConfig().isDebug()) {
                String message = "没有阅读时长任务，插页弹窗广告池子数量: " + popupAdPool.size();
            }

            for (int i = 0; i < popupAdPool.size(); i++) {
                NativeView view = popupAdPool.get(i);
                if (view.getState() == 1) {
                    nativeView = view;
                    break;
                }
            }
        }

        if (nativeView == null) {
            if (PlatformManager.getInstance().getPlatConfig().isDebug()) {
                String message = "没有阅读时长任务，插页强停广告池数量: " + coverAdPool.size();
            }

            for (int i = 0; i < coverAdPool.size(); i++) {
                NativeView view = coverAdPool.get(i);
                if (view.getState() == 1) {
                    nativeView = view;
                    break;
                }
            }
        }

        if (PlatformManager.getInstance().getPlatConfig().isDebug()) {
            String message = "是否取到阅读时长任务、插页弹窗、插页强停: " + (nativeView != null)
                    + " 广告池666中取出的已经渲染好View等待需要展示的数量: " + adViews.size();
        }

        if (nativeView == null || !nativeView.isSpecialView()) {
            for (int i = 0; i < adViews.size(); i++) {
                NativeView view = adViews.get(i);
                if (view.getState() == 1) {
                    boolean isFillAd;
                    boolean isSpliceAd = view instanceof BaseAdLayout;
                    if (isSpliceAd) {
                        // Combo views report full screen themselves; single ads count as full
                        // screen when FullScreenJudge says so or their state is already 2.
                        isFillAd = ((BaseAdLayout) view).isFullScreen();
                    } else {
                        final AdRenderable response = view.getResponse();
                        isFillAd = response != null
                                && (FullScreenJudge.isFullScreenAd(response)
                                || response.getAdInfo().getExtra().state == 2);
                    }

                    if (PlatformManager.getInstance().getPlatConfig().isDebug()) {
                        String message = "switchingAd isFull: " + isFillAd + " isNil: " + (nativeView == null)
                                + " 是否是多拼: " + isSpliceAd;
                    }

                    // 没有其他可展示的广告，或这条是全屏广告时使用它
                    if (nativeView == null || isFillAd) {
                        view.setShowing(true);
                        return view;
                    }
                }
            }
        }

        return nativeView;
    }

    /**
     * showNextAd calls this on the outgoing view. Combo views answer for themselves; single views
     * count as full screen at state 2.
     */
    public boolean isFullScreenAd() {
        NativeView adView = this.adView;
        if (adView instanceof BaseAdLayout) {
            return ((BaseAdLayout) adView).isFullScreen();
        }
        AdController controller = currentAd();
        if (controller == null) return false;

        return controller.getAdInfo().getExtra().state == 2;
    }

    public boolean isAdShowing() {
        NativeView adView = this.adView;
        return adView != null && adView.getState() == 1;
    }

    /**
     * True only for a pool manager whose config has displayFlag 1.
     */
    public boolean hasCoinAd() {
        AdManager<? extends AdController> currentManager = manager;
        boolean isPoolManager = currentManager instanceof ReadAdPoolManager;
        boolean hasCoin = false;
        if (isPoolManager) {
            AdContentGroup siteConfig = currentManager.contentConfig;
            if (siteConfig != null && siteConfig.config.displayFlag == 1) {
                hasCoin = true;
            }
        }
        return hasCoin;
    }

    /**
     * Compares the shown ad's layout with 408; no view or no response gives false.
     */
    public boolean isSplashLayout() {
        AdRenderable response = currentAd();
        if (response == null) {
            return false;
        }
        return response.getLayout() == 408;
    }

}
