/*
 * Drives the reader-page banner ad through a timer loop: the handler's message 1 calls
 * attachActivity, which always schedules the next message 1, then runs its gating checks and
 * either starts a banner reward-video load or asks the current manager for ads. Loaded ads arrive
 * in onAdsLoaded, which picks a binding path by layout; each bind path replaces the container's
 * child view, reschedules the refresh from the ad's own timing and wires view callbacks. The
 * ad-close callback sets returnState, pendingResume and possibly freeTimeReady; onPause and
 * onResume then use these to report time spent away, grant ad-free time or reload. lifecycleState
 * gates all scheduling, so the order is pause, stop timer, then resume and rebuild the remaining
 * delay.
 */
package ad.chapterend.config;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.ad.reader.view.page.YYReadPageBannerContainer;
import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;
import com.evveza.common.toast.YYToast;
import com.evveza.common.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import app.ad.core.AppContext;
import ad.content.item.AdContentGroup;
import app.ad.manager.AdSiteRegistry;
import ad.cpc.sort.FullScreenJudge;
import ad.cache.pool.AbsPoolManager;
import ad.config.AdSlotConfig;
import ad.config.TimeSlot;
import ad.view.AdPageBase;
import app.ad.core.base.NativeAdClickBinder;
import ad.view.container.ContainerAdListener;
import ad.request.AdRequest;
import app.ad.core.AdController;
import app.ad.core.AdData;
import ad.model.core.AdExtra;
import ad.model.core.AdResponseListener;
import ad.model.core.render.AdRenderable;
import app.ad.core.base.NativeAd2;
import app.sdk.api.core.ad.nativead.NativeAdLoadListener;
import app.ad.template.TemplateAdListener;
import app.ad.template.TemplateAdView;
import app.view.nativead.factory.NativeViewFactory;
import ad.layout.BaseAdLayout;
import ad.view.callback2.NativeAdViewApi;
import app.ad.core.base.view.template.TemplateAdViewApi;
import app.openbook.ad.BannerAdCallback;
import ad.page.manager.PageBannerManager;
import app.ad.banner.support.AdShowTracker;
import app.ad.banner.support.ReadAdPoolManager;
import ad.report.AdReportHelper;
import ad.local.store.AdLocalStore;
import app.ad.site.AdSiteManager;
import ad.cpc.sort.FullScreenStrategy;
import app.cache.ReadAdGate;
import app.ad.core.AdLogHelper;
import ad.manager.AdManager;

/**
 * 阅读页 Banner 广告处理类。
 */
public class PageBannerHandle extends AdPageBase<AdRenderable, ContainerAdListener> {

    // ====================================================================
    // 常量
    // ====================================================================

    public final String logTag = "YYPageBannerHandle";

    public final int bannerType = 1;

    // ====================================================================
    // 页面生命周期状态
    // ====================================================================

    /** 为 true 时，恢复阅读页后重新加载广告。 */
    public boolean pendingResume;
    public boolean adLoaded;
    /** 是否已调用过 attachActivity。 */
    public boolean activityStarted;
    /** 插页广告是否正在展示。 */
    public boolean adPageVisible;

    // ====================================================================
    // 广告加载与记录
    // ====================================================================

    /** Banner 广告位自身的加载器。 */
    public app.ad.manager.AdManager<? extends AdController> adLoader;
    /**
     * Set by each ad-close callback; onPause treats a pause within 500 ms of this time as leaving
     * the reader because of that ad.
     */
    public long lastAdLoadTime;
    /** 跳转状态：0=无，2=广告回调后，8=已因广告跳转离开阅读页。 */
    private int returnState;
    /** 页面生命周期状态：4=恢复，8=暂停。 */
    private int lifecycleState;
    /** 广告展示信息调试字符串。 */
    public StringBuilder adInfo;
    /** 最近展示的广告配置记录列表。 */
    public List<AdConfig> records;
    /** 插页广告关闭后是否需要重新加载广告。 */
    private boolean reloadPending;
    // ====================================================================
    // 当前展示状态
    // ====================================================================

    /** 点击全屏广告后发放的免广告分钟数。 */
    public int freeMinutes;
    /** 是否有待发放的免广告。 */
    public boolean freeTimeReady;
    /** 阅读页监听器，提供书籍/章节信息。 */
    public BannerAdCallback readerListener;
    /** 阅读页暂停时的时间戳（毫秒）。 */
    public long pauseTime;
    /** 已触发的点击奖励次数。 */
    public int extraShowCount;
    /** 下次允许触发点击奖励的阅读时长（秒）。 */
    public int nextAllowedTime;
    /** 点击奖励已触发，待回调后发放免广告。 */
    public boolean pendingExtraShow;
    /** 最近一次回调的广告。 */
    public AdController currentAd;
    /** 当前展示的 Banner 前端渲染对象。 */
    public AdRenderable currentBanner;

    /** 随机数生成器。 */
    public Random random;

    /** 动画监听器。 */
    public AnimationListener animationListener;

    // ====================================================================
    // 刷新定时器
    // ====================================================================

    /** 广告刷新间隔（秒），取自内容配置。 */
    public int refreshInterval;
    /** 上次调度刷新时的间隔（秒），用于恢复后计算剩余时间。 */
    private int scheduledInterval;
    /** 本次定时开始的时间戳（毫秒），用于重新计算定时。 */
    public long scheduleTime;
    // ====================================================================
    // Handler（用于定时刷新广告）
    // ====================================================================

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        // Message 1 is the only refresh message. Each delivery re-enters attachActivity, which
        // posts the next one, so the loop keeps running until a pause or release removes it.
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                // activity is null before the first attach, so an early message does nothing.
                if (activity != null) {
                    attachActivity(activity);
                }
            }
        }
    };

    // ====================================================================
    // 构造函数
    // ====================================================================

    /**
     * @param bookId  书籍 ID
     * @param chapterId 初始章节 ID
     */
    public PageBannerHandle(int bookId, int chapterId) {
        // Site id 5 is the same id used to register adLoader below and is set again in onInit and
        // show.
        super(5, bookId, chapterId);

        // Five seconds is also the floor that updateRefreshTime and scheduleRefresh apply to
        // configured values.
        refreshInterval = 5;
        scheduledInterval = 5;
        nextAllowedTime = 0;
        pendingExtraShow = false;
        freeTimeReady = false;
        random = new Random();
        scheduleTime = 0;
        pauseTime = 0;
        activityStarted = false;
        adPageVisible = false;
        lastAdLoadTime = 0;
        returnState = 0;
        lifecycleState = 0;
        adInfo = new StringBuilder();
        records = new ArrayList<>();
        reloadPending = false;

        // adLoader stays bound to site 5 for the life of this object. show() later replaces
        // manager with the site-666 pool, so manager and adLoader may be different objects, and
        // attachActivity compares their site ids.
        adLoader = AdSiteRegistry.getInstance().registerLoader(5, PageBannerManager.class);
        setManager(adLoader);
        configBuilder = new ad.view.AdConfig.Builder()
                .setSiteId(siteId)
                .setBookId(this.bookId)
                .setChapterId(this.chapterId)
                .setOriginId(siteId)
                .setExtra("");
        // The click-reward counter is read back from local storage and saved again in onPause, so
        // its cap holds across new instances of this class.
        extraShowCount = AdLocalStore.getReadBannerFreeCount();
    }

    // ====================================================================
    // 公开接口——展示与控制
    // ====================================================================

    /** 上报广告页停留时长。 */
    private void reportStayTime() {
        // currentAd is only set by an ad-close callback, so a resume with returnState 8 but no
        // closed ad logs and returns.
        if (currentAd == null) {
            YYLog.logE("ad_time_static", "异常：广告对象为空");
            return;
        }
        try {
            YYLog.logE("ad_time_static", "返回到阅读页时间: "
                    + (Util.Time.millis2String(System.currentTimeMillis())));
            // pauseTime comes from onPause. For example, a pause at 10:00:00 and a return at
            // 10:00:42 give timeMs 42000, reported as t = "42".
            long timeMs = System.currentTimeMillis() - pauseTime;

            HashMap<String, String> map = new HashMap<>();
            map.put("t", String.valueOf(timeMs / 1000L));
            map.put("cp", currentAd.getAdData().getCp());
            map.put("sid", String.valueOf(currentAd.getAdData().getAdSlot().adContentItem.adContent.siteId));
            map.put("pid", currentAd.getAdData().getPlaceId());
            YYLog.logE("ad_time_static", "广告页停留: " + (timeMs / 1000L)
                    + "秒，上报数据: " + map.toString());

            AppContext.reportEvent("12-52-1", "show", 0, "", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSpecialAd(TemplateAdView response) {
        // Binding happens later, in the download-flow callback, so adView still holds the previous
        // view until bindSpecialAd runs.
        response.openDownloadFlow(activity, view -> bindSpecialAd(response, view));
    }

    /** 根据内容配置更新默认刷新间隔，初始值为 5 秒。 */
    private void updateRefreshTime() {
        // Precedence: the current manager's timeout wins if it is at least 5. Otherwise, if the
        // manager is a pool, adLoader's timeout is used when it is at least 5. If neither applies,
        // the value stays 5. For example, pool timeout 3 and loader timeout 12 give 12.
        refreshInterval = 5;
        int configRefresh = 0;
        if (manager.contentConfig != null) {
            configRefresh = manager.contentConfig.config.timeout;
            String s = "666广告池配置刷新时间: " + configRefresh;
            if (configRefresh >= 5) {
                refreshInterval = configRefresh;
            }
        }
        // configRefresh stays 0 when the manager has no content config, so a pool manager without
        // config still falls back to adLoader's setting.
        if (manager instanceof AbsPoolManager && configRefresh < 5) {
            AdContentGroup loaderConfig = adLoader.contentConfig;
            if (loaderConfig != null) {
                int loaderRefresh = loaderConfig.config.timeout;
                String s = "5本身配置刷新时间: " + loaderRefresh;
                if (loaderRefresh >= 5) {
                    refreshInterval = loaderRefresh;
                }
            }
        }
        String s = "最终确认默认刷新时间: " + refreshInterval;
    }

    /**
     * 根据广告池中的广告数量获取系数并调整刷新间隔。
     *
     * @param originalInterval 原刷新间隔（秒）
     * @return 乘以系数后的刷新间隔（秒）
     */
    private int scaleByPoolCount(int originalInterval) {
        // Only a ReadAdPoolManager changes the interval; for other managers the input is returned
        // unchanged.
        int result = originalInterval;
        if (manager instanceof ReadAdPoolManager) {
            ReadAdPoolManager poolManager = (ReadAdPoolManager) manager;
            int currentAdCount = poolManager.getAdCount();
            YYLog.logD(logTag, "当前广告池广告数量：" + currentAdCount);

            float factor = 1;
            // refreshIntervals holds percentages indexed by the pool's current ad count. For
            // example, with [200,150,100] and one cached ad, the factor is 1.5 and 20 s becomes 30
            // s. A count past the end of the array, or a null array, keeps the factor at 1.
            int[] scaleArray = poolManager.intervalController.refreshIntervals;
            if (scaleArray != null && currentAdCount < scaleArray.length) {
                factor = (float) scaleArray[currentAdCount] / 100;
            }
            YYLog.logD(logTag, "根据广告池数量取到的系数：" + factor);

            // Math.round rounds to the nearest second, so 1.25 × 10 gives 13.
            result = Math.round(factor * originalInterval);
            YYLog.logD(logTag, "乘以系数后的时间间隔：" + result);
        }
        return result;
    }

    /**
     * 根据当前时间所在时间段获取对应系数，并乘以原刷新时间间隔得到最终值。
     *
     * @param originalInterval 原刷新间隔（秒）
     * @param timeSlots        时间段配置列表，为 null 则跳过
     * @return 乘以系数后的刷新间隔（秒）
     */
    private int applyTimeSlotRatio(int originalInterval, List<TimeSlot> timeSlots) {
        int result = originalInterval;
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String s = "根据时间段获取时间间隔，服务器返回的是否为空: "
                    + (timeSlots == null ? true : "false data: " + Util.Gson.toJson(timeSlots));
        }
        if (timeSlots != null) {
            // The zero-padded, fixed-width HH:mm:ss format makes a plain string compareTo follow
            // time order. A slot includes its start and excludes its end, and a slot whose start
            // is later than its end matches no time.
            String currentTime = YYUtils.getCurrDate("HH:mm:ss");
            for (TimeSlot slot : timeSlots) {
                if (currentTime.compareTo(slot.start) >= 0
                        && currentTime.compareTo(slot.end) < 0) {
                    // The first matching slot wins, and the cast truncates: value 0.5 applied to
                    // 25 s gives 12 s. The floor of 5 is applied later by scheduleRefresh.
                    result = (int) (slot.value * originalInterval);
                    if (AdManager.getInstance().getPlatConfig().isDebug()) {
                        String s = "根据时间段配置，Banner乘以系数之后时长为: "
                                + result
                                + " 乘系数之前刷新时间: " + originalInterval
                                + " 配置系数: " + slot.value;
                    }
                    break;
                }
            }
        }
        return result;
    }

    private boolean isCloseRefreshAd() {
        // True only for the pool manager with bannerCas equal to 1. scheduleRefresh then uses a
        // fixed 30-second delay after the close button is pressed.
        return manager instanceof ReadAdPoolManager
                && manager.contentConfig != null
                && manager.contentConfig.config.bannerCas == 1;
    }

    // ====================================================================
    // 公开接口——广告绑定与子页面管理
    // ====================================================================

    /**
     * 加载并展示单一广告响应。
     *
     * @param adData 广告数据
     */
    private void showSingleResponse(NativeAd2 adData) {
        // The view arrives asynchronously, and bindSingleAd runs with the same NativeAd2 that was
        // passed in.
        adData.bindListener(activity, view -> bindSingleAd(adData, view));
    }

    /**
     * 加载并展示多广告响应。
     *
     * @param layout 布局类型
     * @param data   广告数据列表
     */
    private void showMultiResponses(int layout, List<NativeAd2> data) {
        // The adapter callback passes the whole list to bindMultiAds, which takes its refresh time
        // from the first element.
        NativeViewFactory.createAdapter(activity, layout, data, view -> bindMultiAds(data, view));
    }

    /**
     * 还原广告视图的布局偏移。
     *
     * @param clickAd 是否由点击广告触发
     */
    public void closeAdView(boolean clickAd) {
        // With no view bound there is nothing to reset. clickAd does not change what is done.
        if (adView == null) {
            return;
        }
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String s = "cleanCVS clickAd: " + clickAd;
        }
        // Offset 0 with the flag set undoes the offset that the full-screen path in bindSingleAd
        // and bindSpecialAd applies.
        adView.setLayoutOffset(true, 0);
    }

    public boolean hasRefreshRule() {
        return adLoader != null && adLoader.contentConfig != null && adLoader.contentConfig.hasSecondaryAds();
    }

    public void clearCallbacks() {
        // This removes every pending message, including the refresh, so the timer stays stopped
        // until attachActivity or scheduleRefresh runs again.
        handler.removeCallbacksAndMessages(null);
    }

    /** 插页广告开始展示。 */
    public void showAdPage() {
        // While this flag is set, attachActivity only sets reloadPending and loads nothing.
        adPageVisible = true;
    }

    /** 插页广告关闭，若 reloadPending 为 true 则重新加载广告。 */
    public void onAdPageClose() {
        adPageVisible = false;
        if (reloadPending) {
            reloadPending = false;
            // Old messages are removed before posting a zero-delay message 1, so the reload goes
            // through handleMessage and attachActivity exactly once.
            handler.removeCallbacksAndMessages(null);
            YYUtils.sendEmptyMessageDelayed(handler, 1, 0L);
        }
    }

    public void onAdDisplayed() {

    }

    public void showReadPage2() {

    }

    /**
     * 重置 Banner 视图及免广告状态。
     */
    public void resetBanner() {
        // Clears any pending free-time grant as well as the view, so a later tryResumeAd will
        // reload rather than grant.
        if (adView != null) {
            adView.detach();
        }
        freeMinutes = 0;
        freeTimeReady = false;
        closeAdView(false);
    }

    /** 设置动画监听器。 */
    public void setAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }

    /** 设置阅读页监听器。 */
    public void setReaderListener(BannerAdCallback listener) {
        this.readerListener = listener;
    }

    /**
     * Always returns false; the arguments only feed a debug string.
     */
    public boolean switchingPage(boolean isAdPage, int paddingTop) {
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String s = "switchingPage isAdPage: " + isAdPage + " paddingTop:" + paddingTop;
        }
        return false;
    }

    public void refreshConfig(boolean reset, int readTime) {
        // The built config is stored on adLoader only when reset is true.
        ad.view.AdConfig config = configBuilder.build();
        if (reset) {
            adLoader.siteConfig = config;
        }
    }


    // ====================================================================
    // 公开接口——广告查询
    // ====================================================================

    /** 获取当前广告布局类型。 */
    public int getCurrentLayout() {
        // 302 is returned when no banner has been loaded yet, the same value as the multi-ad
        // layout handled in onAdsLoaded.
        if (currentBanner == null) {
            return 302;
        }
        return currentBanner.getLayout();
    }

    /** 获取广告池缓存广告数量（仅 {@link AbsPoolManager} 类型有效）。 */
    public int getPoolAdCount() {
        // Managers that are not pools report 0.
        return (manager instanceof AbsPoolManager)
                ? ((AbsPoolManager) manager).getAdCount()
                : 0;
    }

    /** 获取已展示的广告配置记录列表。 */
    public @NonNull List<AdConfig> getRecords() {
        return records;
    }

    public int getBannerWeight() {
        // Returns flipSwitch from adLoader's config, or 0 when adLoader or its config is absent.
        return (adLoader != null && adLoader.hasContentConfig())
                ? adLoader.contentConfig.config.flipSwitch
                : 0;
    }

    /** 获取当前 Banner 的广告位配置。 */
    public AdSlotConfig getCurrentAdConfig() {
        if (currentBanner == null) {
            return null;
        }
        return currentBanner.getAdData().getAdSlot().adContentItem.adContent;
    }

    /** 获取广告展示信息调试字符串。 */
    public String getAdInfo() {
        return adInfo.toString();
    }

    /** 获取 Banner 视图的命中区域矩形。 */
    public RectF getBannerRect() {
        // An empty rect is returned when no view exists, so hit tests against it find nothing.
        if (adView == null) {
            return new RectF();
        }
        return adView.getHitRect();
    }

    public boolean getAdLoaded() {
        return adLoaded;
    }

    /**
     * 加载成功回调：记录广告信息，并按布局类型绑定视图。
     *
     * @param responses 广告响应列表
     */
    @Override
    public void onAdsLoaded(List<AdRenderable> responses) {
        // The gate is checked again because loading is asynchronous and reader state may have
        // changed. responses must not be empty, since element 0 is read without a check.
        if (!canShowAd()) {
            return;
        }
        adInfo = new StringBuilder();
        // rs ends as the response with the highest real eCPM and is used only for the count
        // report. The banner shown is always responses.get(0).
        AdController rs = responses.get(0);
        int size = responses.size();
        AdSlotConfig ad;
        for (int i = 0; i < size; i++) {
            AdRenderable each = responses.get(i);
            if (each.getAdData().getRealEcpm() > rs.getAdData().getRealEcpm()) {
                rs = each;
            }
            ad = each.getAdData().getAdSlot().adContentItem.adContent;
            if (i != 0) {
                adInfo.append("|");
            }
            // adInfo takes the form cp,placeId joined by "|", for example "a,100|b,200" for two
            // responses.
            adInfo.append(each.getAdData().getCp()).append(",")
                    .append(ad.placeId);
        }
        listener.onAdLoaded();
        AdRenderable xgRs = responses.get(0);
        currentBanner = xgRs;
        AdLogHelper.reportAdCount(siteId, rs.getAdData().getSortEcpm(), rs.getAdData().getCp());
        // records is cleared and then refilled by recordAd for whatever this load shows.
        records.clear();
        int templateType = xgRs.getLayout();
        // Layouts other than 230, 232, 301, 302 and 305 bind nothing, though currentBanner and
        // records have already been updated.
        switch (templateType) {
            case 302: {
                // Tracker ids are cleared only on the multi-ad path; the single and template paths
                // add to them on click.
                AdShowTracker.getInstance().clearResponseIds();
                List<NativeAd2> list = new ArrayList<>();
                for (AdRenderable each : responses) {
                    list.add((NativeAd2) each);
                    recordAd(each);
                }
                showMultiResponses(templateType, list);
                break;
            }
            case 230:
            case 232:
            case 301: {
                recordAd(xgRs);
                showSingleResponse((NativeAd2) xgRs);
                break;
            }
            case 305: {
                recordAd(xgRs);
                showSpecialAd((TemplateAdView) xgRs);
                break;
            }
        }
    }

    /** 广告回调后标记恢复时需重新加载，并处理已触发的点击奖励。 */
    public void onReaderShow() {
        // pendingResume makes the next tryResumeAd reload. A click reward flagged by
        // tryShowExtraAd becomes freeTimeReady here, so grantFreeTime runs before that reload.
        pendingResume = true;
        if (pendingExtraShow) {
            freeTimeReady = true;
            pendingExtraShow = false;
        }
    }

    public boolean isAdViewActive() {
        return adView != null && adView.isShowing();
    }

    // ====================================================================
    // 广告回调处理
    // ====================================================================

    /**
     * 广告以全屏点击方式展示时，还原视图并准备免广告。
     *
     * @param response 广告响应
     */
    public void onFullScreenAdShown(AdController response) {
        // showMode 3 is set only by the bind methods when an ad is full-screen, so other ads leave
        // the view and free time alone.
        if (response.getAdData().getExtra().showMode != 3) {
            return;
        }
        closeAdView(true);
        // A strategy value of 0 minutes grants nothing.
        if (FullScreenStrategy.getInstance().getClickFreeMinutes() != 0) {
            freeMinutes = FullScreenStrategy.getInstance().getClickFreeMinutes();
            freeTimeReady = true;
        }
    }

    /** 记录最近展示的广告配置。 */
    private void recordAd(AdController response) {
        // The record stores cp as title, the ad type as type and placeId as url.
        AdConfig ac = new AdConfig();
        ac.title = response.getAdData().getCp();
        ac.type = response.getAdData().getAdSlot().adContentItem.adContent.adType;
        ac.url = response.getAdData().getAdSlot().adContentItem.adContent.placeId;
        this.records.add(ac);
    }

    // ====================================================================
    // 内部——广告绑定
    // ====================================================================

    /**
     * 绑定并展示单一广告响应。
     * 替换旧视图 → 绑定新视图 → 设置全屏标志
     */
    private void bindSingleAd(NativeAd2 response, NativeAdViewApi nai) {
        // Order matters: the old view is destroyed before adView is replaced, and the refresh is
        // scheduled before the full-screen check, which reads currentBanner as set by onAdsLoaded.
        animationListener.onAnimationEnd();
        YYReadPageBannerContainer cvs = (YYReadPageBannerContainer) listener.getContainer();
        cvs.removeAllViews();
        if (adView != null) {
            adView.onDestroy();
        }
        adView = nai;
        nai.setParentContainer(cvs);
        cvs.setChildView(adView);
        nai.setOrder(skinTheme);
        scheduleRefreshForResponse(response);
        boolean isFull = FullScreenJudge.isFullScreenAd(response);
        tryShowExtraAd(isFull);
        if (isFull) {
            // The per-cp count from the strategy is used as both the container's full-screen value
            // and the view's layout offset.
            int isClick = FullScreenStrategy.getInstance().getCpSubtypeCount(response.getAdData().getCp());
            cvs.setFullScreen(isClick);
            adView.setLayoutOffset(false, isClick);
            // Marks the ad so onFullScreenAdShown acts on it when its close callback fires.
            response.getAdData().getExtra().showMode = 3;
        } else {
            cvs.setFullScreen(0);
        }
        nai.setCallback(new AdResponseListener() {
            @Override
            public void onAdExpose(AdController response) {
                listener.onAdClose();
            }

            @Override
            public void onStartDownload() {

            }

            @Override
            public void onAdError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                // Dismissing the download tips dialog either grants pending free time or reloads
                // if pendingResume is set.
                tryResumeAd(activity);
            }

            @Override
            public void onAdClick(AdController response) {
                // The clicked response is added to the tracker before the listener is told.
                AdShowTracker.getInstance().recordResponse(response);
                listener.onAdExposed();
            }

            @Override
            public void onAdClose(AdController response) {
                // Records the ad and the time, then sets returnState 2; a pause within 500 ms
                // turns this into 8, and the next resume reports stay time. onReaderShow arms the
                // reload.
                currentAd = response;
                lastAdLoadTime = System.currentTimeMillis();
                returnState = 2;
                onReaderShow();
                onFullScreenAdShown(response);
                listener.onAdReady(response);
            }
        });
        // bindView runs last, after the callback is set, so no early event is lost.
        nai.bindView();
    }

    /**
     * 绑定多广告视图。
     */
    private void bindMultiAds(List response, BaseAdLayout nai) {
        // Follows the same replace sequence as bindSingleAd. tryShowExtraAd(false) returns at once
        // here because onAdsLoaded only reaches this path for layout 302.
        animationListener.onAnimationEnd();
        YYReadPageBannerContainer cvs = (YYReadPageBannerContainer) listener.getContainer();
        cvs.removeAllViews();
        if (adView != null) {
            adView.onDestroy();
        }
        adView = nai;
        nai.setParentContainer(cvs);
        cvs.setChildView(adView);
        nai.setOrder(skinTheme);

        tryShowExtraAd(false);
        boolean isFull = false;
        boolean source = false;
        // The refresh is taken from the first ad only. The first full-screen ad in list order sets
        // the container's value and stops the scan; no layout offset is applied on this path.
        for (Object o : response) {
            if (!source) {
                source = true;
                scheduleRefreshForResponse((NativeAd2) o);
            }
            isFull = FullScreenJudge.isFullScreenAd((NativeAd2) o);
            if (isFull) {
                cvs.setFullScreen(FullScreenStrategy.getInstance().getCpSubtypeCount(((NativeAd2) o).getAdData().getCp()));
                ((NativeAd2) o).getAdData().getExtra().showMode = 3;
                break;
            }
        }
        if (!isFull) {
            cvs.setFullScreen(0);
        }
        nai.setCallback(new AdResponseListener() {
            @Override
            public void onAdExpose(AdController response) {
                listener.onAdClose();
            }

            @Override
            public void onStartDownload() {

            }

            @Override
            public void onAdError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                tryResumeAd(activity);
            }

            @Override
            public void onAdClick(AdController response) {
                // Unlike the single and template paths, the click is not recorded in the tracker
                // here.
                listener.onAdExposed();
            }

            @Override
            public void onAdClose(AdController response) {
                currentAd = response;
                lastAdLoadTime = System.currentTimeMillis();
                returnState = 2;
                onReaderShow();
                listener.onAdReady(response);
                onFullScreenAdShown(response);
            }
        });
        nai.bindView();
    }

    /**
     * 特殊广告绑定：绑定并展示模板广告。
     */
    private void bindSpecialAd(TemplateAdView response, TemplateAdViewApi nai) {
        // Same steps as bindSingleAd, but for template views with a TemplateAdListener.
        animationListener.onAnimationEnd();
        YYReadPageBannerContainer cvs = (YYReadPageBannerContainer) listener.getContainer();
        cvs.removeAllViews();
        if (adView != null) {
            adView.onDestroy();
        }
        adView = nai;
        nai.setParentContainer(cvs);
        cvs.setChildView(adView);
        nai.setOrder(skinTheme);

        scheduleRefreshForResponse(response);
        boolean isFull = FullScreenJudge.isFullScreenAd(response);
        tryShowExtraAd(isFull);
        if (isFull) {
            int isClick = FullScreenStrategy.getInstance().getCpSubtypeCount(response.getAdData().getCp());
            cvs.setFullScreen(isClick);
            adView.setLayoutOffset(false, isClick);
            response.getAdData().getExtra().showMode = 3;
        } else {
            cvs.setFullScreen(0);
        }
        nai.setListener(new TemplateAdListener() {
            @Override
            public void onAdExpose(AdController response) {
                listener.onAdClose();
            }

            @Override
            public void onStartDownload() {

            }

            @Override
            public void onAdError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                tryResumeAd(activity);
            }

            @Override
            public void onAdClick(AdController response) {
                AdShowTracker.getInstance().recordResponse(response);
                listener.onAdExposed();
            }

            @Override
            public void onAdClose(AdController response) {
                currentAd = response;
                lastAdLoadTime = System.currentTimeMillis();
                returnState = 2;
                onReaderShow();
                onFullScreenAdShown(response);
                listener.onAdReady(response);
            }
        });
        nai.bindView();
    }

    /**
     * 尝试加载 banner 专用的激励视频。
     *
     * @return true=支持加载激励视频，false=不加载
     */
    private boolean tryLoadRewardVideo() {
        // When the feature flag is on, the method returns false without loading. Otherwise it
        // returns the handler's canShow result; when that is true a load has started and
        // attachActivity skips its normal request.
        if (AdManager.getInstance().isFeatureOn()) {
            return false;
        }
        // A handler must exist for siteId, since canShow is called on it without a check.
        ad.slot.base.AdListener2<?> slotHandler = AdSiteManager.getHandler(siteId);
        boolean b = slotHandler.canShow();
        if (b) {
            int layout = slotHandler.getLayout();
            AdRequest slot = slotHandler.buildRequest(configBuilder.build());
            manager.createSlotHandler(slot).onAdLoad(activity, slot, new NativeAdClickBinder() {
                @Override
                public void bindClickViews(@NonNull List<NativeAd2> responses) {
                    List<AdRenderable> target = new ArrayList<>();
                    // Only the first response is used. Its layout comes from the slot handler and
                    // its refreshTime from the slot's time, which scheduleRefreshForResponse then
                    // uses if it is at least 5.
                    NativeAd2 response = responses.get(0);
                    response.setLayout(layout);
                    response.getAdData().getExtra().refreshTime = response.getAdData().getAdSlot().adContentItem.adContent.time;
                    YYLog.logE("banner_reward_video", "banner激励视频刷新时间："
                            + response.getAdData().getAdSlot().adContentItem.adContent.time);
                    target.add(response);
                    // Success goes through the normal onAdsLoaded path, including its canShowAd
                    // check.
                    PageBannerHandle.this.onAdsLoaded(target);
                }

                @Override
                public void onFailed(int errorCode, String message, AdRequest extra) {
                    // A failure is passed to this class's onError.
                    PageBannerHandle.this.onError(errorCode, message);
                }

                @Override
                public void onError(int code, String msg, AdRequest slot) {
                    AdLogHelper.logAdError(this, code, msg, slot);
                }

                @Override
                public void onAdLoaded(AdController ad) {
                    AdLogHelper.reportAdExpose(this, ad);
                }
            });
        }
        return b;
    }

    /**
     * 尝试触发点击奖励。
     *
     * @param isFullClick 是否为全屏点击广告
     */
    private void tryShowExtraAd(boolean isFullClick) {
        // Nothing happens when no banner is set or it uses the multi-ad layout 302.
        if (currentBanner == null || currentBanner.getLayout() == 302) {
            return;
        }
        AdData data = currentBanner.getAdData();
        AdExtra extra = data.getExtra();
        // A full-screen ad with nonzero strategy free minutes is marked fullClick 1 and clickType
        // 2. No reward counter is touched on this branch.
        if (isFullClick && FullScreenStrategy.getInstance().getClickFreeMinutes() != 0) {
            extra.fullClick = 1;
            extra.clickType = 2;
        } else {
            int level = data.getAdSlot().adContentItem.adContent.priority;
            AdContentGroup config = adLoader.contentConfig;
            // All conditions must hold: couldFullTouch above 0; the count under clickRewardTimes,
            // where 0 means no cap; read seconds at least clickRewardReadTime minutes and at least
            // nextAllowedTime; and priority in [10, 20). For example, with read time 10 and
            // interval 5, the first trigger needs 600 s; a trigger at 700 s sets the next allowed
            // time to 1000 s.
            if (config != null
                    && config.config.couldFullTouch > 0
                    && (extraShowCount < config.config.clickRewardTimes
                    || config.config.clickRewardTimes == 0)
                    && AppContext.getReadSeconds(activity) >= adLoader.contentConfig.config.clickRewardReadTime * 60
                    && AppContext.getReadSeconds(activity) >= nextAllowedTime
                    && 10 <= level && level < 20) {
                extra.clickType = 1;
                pendingExtraShow = true;
                // The count is kept in memory here and saved to local storage in onPause.
                extraShowCount++;
                nextAllowedTime = AppContext.getReadSeconds(activity) + adLoader.contentConfig.config.clickRewardInterval * 60;
                // Shake gets a random value from 0 to 9 and couldFullTouch as its delay.
                animationListener.onShake(random.nextInt(10), adLoader.contentConfig.config.couldFullTouch);
            }
        }
    }

    // ====================================================================
    // 内部——工具方法
    // ====================================================================

    /**
     * 按广告自带的刷新时间规划下次刷新。
     */
    private void scheduleRefreshForResponse(AdController response) {
        // The ad's own refreshTime is used when it is at least 5; otherwise the config timeout
        // replaces it. scheduleRefresh, called with needUpdateByConfig true, still raises any
        // value below 5.
        int delay = response.getAdData().getExtra().refreshTime;
        if (adLoader.contentConfig != null && delay < 5) {
            // 广告无自定义时间间隔时使用配置的刷新间隔
            delay = adLoader.contentConfig.config.timeout;
        }
        scheduleRefresh(delay, true, false);
    }

    // ====================================================================
    // 动画接口
    // ====================================================================

    public interface AnimationListener {
        /**
         * Called from grantFreeTime when ad-free time starts.
         */
        void onAnimationStart();

        /**
         * Called at the start of every bind method, before the container is cleared.
         */
        void onAnimationEnd();

        /**
         * Called when a click reward triggers.
         */
        void onShake(int progress, int delay);
    }

    // ====================================================================
    // AdPageBase 实现
    // ====================================================================

    @Override
    public void onInit(Context context) {
        // Site id 5 is forced into the builder even though show() may later point manager at the
        // pool.
        setManager(adLoader);
        configBuilder.setSiteId(5);
    }


    @Override
    public void show(Context context, boolean preLoadConfig, boolean onlyRedirect) {
        AdManager.getInstance().getPlatConfig().isDebug();
        // The manager becomes the site-666 pool, while requests are still built with site id 5.
        setManager(AdSiteRegistry.getInstance()
                .registerLoader(666, ReadAdPoolManager.class));
        configBuilder.setSiteId(5);
        // 同步 Banner 的刷新时间到广告池 Manager
        ((ReadAdPoolManager) manager).setBannerRefreshTime(adLoader.contentConfig.config.timeout);
        if (onlyRedirect) {
            // With onlyRedirect the manager swap still happens, but no request is made.
            return;
        }
        manager.requestAd(context, configBuilder.build(), false, this);
    }

    @Override
    public void attachActivity(Activity activity) {
        // Scheduling comes before every gate, so each return below still leaves the next refresh
        // message pending.
        super.attachActivity(activity);
        activityStarted = true;
        // The interval is recomputed from the current configs on every pass.
        updateRefreshTime();
        scheduleRefresh(refreshInterval, true, false);
        if (adPageVisible) {
            // Loading waits for onAdPageClose, which sees this flag and posts an immediate
            // refresh.
            reloadPending = true;
            YYLog.logE(logTag, "插页广告正在展示，不加载广告");
            return;
        }
        reloadPending = false;
        if (!canShowAd()) {
            YYLog.logE(logTag, "广告加载条件不满足，不加载广告");
            return;
        }
        // A started reward-video load replaces the normal request for this pass.
        if (tryLoadRewardVideo()) {
            YYLog.logD(logTag, "满足banner激励视频展示条件，去加载banner看视频图片 --- ");
            return;
        }
        if (isAdAllowed()) {
            return;
        }
        // The chapter is read from the reader on each pass, so requests follow page turns.
        int chapterId = readerListener.chapterId();
        configBuilder.setChapterId(chapterId);
        YYLog.logD(logTag, "满足广告加载条件，去加载banner广告 --- ");
        // When the pool and the banner loader differ, both get showPendingAd.
        if (manager.siteId != adLoader.siteId) {
            adLoader.showPendingAd();
        }
        manager.showPendingAd();
        AdContentGroup loaderConfig = adLoader.contentConfig;
        if (loaderConfig != null && manager instanceof ReadAdPoolManager) {
            ((ReadAdPoolManager) manager).setBannerRefreshTime(loaderConfig.config.timeout);
        }
        // The transaction key must be set before the request, so that a click leaving the reader
        // reports this session's config key.
        setTransId(activity);
        ad.view.AdConfig requestConfig = configBuilder.build();
        AdReportHelper.reportSessionStart(requestConfig.configKey, requestConfig.siteId);
        manager.requestAd(activity, requestConfig, false, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Forwarded so the bound view can handle results from screens it opened.
        if (adView != null) {
            adView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * - 广告可能在加载过程中，所有回调任务都要停掉，避免回到空容器
     */
    @Override
    public void release() {
        // Clearing the handler stops a pending message 1 from calling attachActivity after
        // release.
        super.release();
        adLoader.resetState();
        adLoader.release();
        manager.resetState();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // State 4 allows scheduleRefresh to run again.
        lifecycleState = 4;
        // 8 means onPause happened right after an ad close, so time away is reported; returnState
        // then goes back to 0.
        if (returnState == 8) {
            reportStayTime();
        }
        returnState = 0;
        // Without a prior attach there is no timer to restore.
        if (!activityStarted) {
            return;
        }
        // The time already counted runs from scheduling to pause. For example, 20 s scheduled with
        // a pause after 12 s leaves 8 s; 20 s or more elapsed gives 5.
        long elapsedMs = pauseTime - scheduleTime;
        int elapsedSec = Math.max((int) (elapsedMs / 1000L), 0);
        int residueTime = scheduledInterval - elapsedSec;
        YYLog.logE(logTag, "暂停前过了 " + elapsedSec + "秒，还需要曝光" + residueTime + "秒");
        // needUpdateByConfig is false, so the remaining time is not rescaled and may be below 5.
        // It also becomes the new scheduledInterval.
        scheduleRefresh(residueTime <= 0 ? 5 : residueTime,
                false, false);
        tryResumeAd(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        // State 8 turns scheduleRefresh into a no-op, so callbacks that fire while paused post no
        // timer.
        lifecycleState = 8;
        pauseTime = System.currentTimeMillis();
        // A pause within 500 ms of an ad close with returnState 2 means the ad took the user away,
        // giving 8. A later pause resets the state to 0.
        if (pauseTime - lastAdLoadTime < 500L) {
            if (returnState == 2) {
                YYLog.logE("ad_time_static", "跳转前记录时间: " + (Util.Time.millis2String(pauseTime)));
                returnState = 8;
            }
        } else {
            returnState = 0;
        }
        YYLog.logE(logTag, "阅读页暂停，取消延迟消息，待恢复后继续计时");
        // Pending refreshes are dropped; onResume rebuilds them from scheduleTime and pauseTime.
        handler.removeCallbacksAndMessages(null);
        AdLocalStore.saveReadBannerFreeCount(extraShowCount);
        closeAdView(false);
    }

    /**
     * Marks this request's session (its config key) as the app's current ad key, which the
     * start-activity hook reports with an ad click that leaves the reader.
     */
    private void setTransId(Activity activity) {
        AppContext.getInstance().setCurrentTransId(configBuilder.build().configKey);
    }

    /**
     * 判断当前章节是否可以展示 Banner 广告。
     */
    public boolean canShowAd() {
        // readerListener must be set before attachActivity or onAdsLoaded runs, as it is used
        // without a check.
        int bookId = readerListener.bookId();
        int chapterId = readerListener.chapterId();
        if (readerListener.getAdConfig() != null) {
            String s = "canShowAd config: " + Util.Gson.toJson(readerListener.getAdConfig());
        }
        // Any one of these conditions blocks the banner. The banner_free_time key is the one
        // written by grantFreeTime.
        if (AppContext.getInstance().isPopupShowing()
                || AdLocalStore.isLongTimeInFuture("banner_free_time")
                || AppContext.isAdFreeUser()
                || !AppContext.isBookAdEnabled(bookId, chapterId)
                || ReadAdGate.getInstance().isChapterAllowed(bookId, chapterId - bookId)) {
            return false;
        }
        int readPage = chapterId - readerListener.bookId();
        // Otherwise the manager decides, from the commerce flag, the chapter-based page value and
        // the reader's ad config.
        return manager.isChapterAdAllowed(readerListener.hasCommerce(), readPage,
                readerListener.getAdConfig());
    }

    /**
     * 发放免广告。
     *
     * @return true=已发放，false=不发放
     */
    public boolean grantFreeTime() {
        // The grant happens once: the flag is cleared before anything else is written.
        if (!freeTimeReady) {
            return false;
        }
        freeTimeReady = false;
        // Both banner and screen free time end freeMinutes from now; for example, 3 minutes is
        // stored as now plus 180000 ms.
        AdLocalStore.saveLaterTimestamp("banner_free_time", freeMinutes * 60000L
                + System.currentTimeMillis());
        AdLocalStore.saveLaterTimestamp("screen_free_time", freeMinutes * 60000L
                + System.currentTimeMillis());
        animationListener.onAnimationStart();
        YYToast.showToast(AppContext.getAppContext(), freeMinutes + "分钟内免广告", Toast.LENGTH_LONG,
                AppContext.getToastStyle());
        return true;
    }

    /**
     * 尝试恢复广告展示。
     * + 先发放免广告；否则 pendingResume 为 true 时重新加载并置为 false。
     *
     * @param activity 界面
     */
    public void tryResumeAd(Activity activity) {
        // Granting takes precedence and leaves pendingResume set, so a later call still reloads.
        if (grantFreeTime()) {
            return;
        }
        if (pendingResume) {
            pendingResume = false;
            // Reloading through attachActivity also restarts the refresh timer.
            attachActivity(activity);
        }
    }

    /**
     * 取消之前的定时并重新调度刷新。
     *
     * @param refreshTime        延迟时间（秒）
     * @param needUpdateByConfig 是否按配置调整刷新时长（调整后至少 5 秒）
     * @param clickCloseBtn      是否由关广告按钮触发了刷新
     */
    public void scheduleRefresh(int refreshTime, boolean needUpdateByConfig, boolean clickCloseBtn) {
        // While paused nothing is scheduled, and scheduledInterval keeps the value onResume needs.
        if (lifecycleState == 8) {
            return;
        }
        // A zero or negative delay falls back to refreshInterval even when needUpdateByConfig is
        // false.
        if (refreshTime <= 0) {
            refreshTime = refreshInterval;
        }
        if (needUpdateByConfig && refreshTime < 5) {
            refreshTime = refreshInterval;
        }
        // Example: input 3 becomes refreshInterval 15, a pool factor of 1.2 makes 18, a time-slot
        // value of 0.5 makes 9, and that is kept since it is at least 5.
        if (needUpdateByConfig) {
            refreshTime = scaleByPoolCount(refreshTime);
            YYLog.logE(logTag, "banner 乘以系数之后时长为：" + refreshTime);
            if (manager != null && manager.contentConfig != null) {
                refreshTime = applyTimeSlotRatio(refreshTime,
                        manager.contentConfig.config.bannerTimeRefreshList);
            }
            if (refreshTime < 5) {
                refreshTime = 5;
            }
        }
        if (clickCloseBtn && isCloseRefreshAd()) {
            // After the close button, with bannerCas 1, a fixed 30 s replaces every earlier
            // adjustment.
            refreshTime = 30;
        }
        scheduledInterval = refreshTime;
        YYLog.logE(logTag, "最终使用的刷新时长：" + refreshTime + " " + refreshTime + "秒后刷新广告，是否点击关闭按钮: " + clickCloseBtn);
        // Only one refresh is ever pending, because the older message 1 is removed before the new
        // one is posted.
        handler.removeMessages(1);
        YYUtils.sendEmptyMessageDelayed(handler, 1, refreshTime * 1000L);
        // The start time is taken after posting; onResume measures from it against pauseTime.
        scheduleTime = System.currentTimeMillis();
    }

    @Override
    public void onError(int code, String errorMsg) {

    }

    @Override
    public void onClose() {

    }
}
