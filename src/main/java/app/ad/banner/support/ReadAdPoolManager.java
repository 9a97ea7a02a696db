/*
 * Keeps a cache of loaded reader ads in the inherited bidding and shared pools plus five exclusive
 * lists, and hands the best of them to the banner slot (site 5) and the screen slot (site 15).
 * requestAds builds AdRequest slots from the current level's content items and dispatches them,
 * moving to a background dispatcher when called on the main thread. Loaded ads return through
 * onLoaded into handleResponses, which filters and prices each ad and files it into one list,
 * tagging its extra category. onStageFinished then prunes invalid ads, answers a waiting slot
 * through tryFillAd, and chooses between filling again, a dynamic round, trimming to ceilingLimit
 * or the next level. Each placement, removal and drop is reported through reportAdEvent with the
 * total ad count at that moment.
 */
package app.ad.banner.support;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lrz.coroutine.Dispatcher;
import com.evveza.common.YYLog;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.ad.core.AppContext;
import ad.config.AdSlotConfig;
import ad.content.item.AdContentGroup;
import ad.content.item.AdContentItem;
import ad.constant.AdErrorCode;
import app.view.params.ViewParams;
import app.ad.manager.AdLoadListener;
import app.ad.manager.AdRequestState;
import app.ads.pool.AbstractAdPool;
import app.ads.pool.OptimizedAdPool;
import app.ads.pool.LayeredAdPool;
import app.ad.dynamicrequest.DynamicRequestStrategy;
import ad.cache.pool.AbsPoolManager;
import reader.ads.core.base.loader.report.AdLoadReporter;
import app.ad.userlevel.FailTimeController;
import app.ad.manager.AdSiteRegistry;
import app.ad.manager.AdSortHelper;
import app.ad.multi.style.AdLogUtil;
import app.ad.view.group.style.model.AdStyleGroup;
import app.wall.interval.IntervalController;
import reader.ads.core.base.loader.report.AdReportBridge;
import ad.request.AdRequest;
import app.ad.core.AdController;
import app.ad.core.AdData;
import ad.model.core.render.AdRenderable;
import app.ad.core.model.obj.info.NativeAdInfo;
import reader.ads.core.base.response.screen.AdRenderableFeed;
import app.ad.core.base.NativeAd2;
import app.ad.template.TemplateAdView;
import ad.view.AdConfig;
import ad.cpc.sort.CpcManager;
import ad.cpc.sort.FullScreenJudge;
import ad.cpc.sort.FullScreenStrategy;
import ad.pool.AdActionUtil;
import app.ad.filter.manager.AdFilterChain;
import ad.report.AdReportHelper;
import ad.nativeutil.AdTypeNames;
import ad.nativeutil.LogTags;
import ad.nativeutil.NativeAdUtils;
import reader.ads.debug.DebugConfig;
import ad.filter.AdFilter;
import reader.ads.strategy.common.AdSdkHelper;
import reader.ads.strategy.common.MultiSiteConfigHolder;
import ad.report2.BidReportBean;
import ad.report2.BiddingManager;
import app.ad.config.bean.MultiSiteCfg;
import sdk.task.core.executor.AsyncExecutor;

/**
 * 阅读广告聚合请求管理器.
 */
public class ReadAdPoolManager extends AbsPoolManager<AdRenderable>
        implements AdPoolSource, AdCachePool, BannerAdHost, AdPoolCondition {

    // Log tags
    public final String logTagPool = "YYReadPoolManager";
    /**
     * Passed to LogTags together with logTagPool and logTagOptimize when the multi-site configs
     * are logged, and used as the tag for the mixed-group logs written by logGroupAds.
     */
    public final String logTagMixture = "CheckMixtureInfo";
    public final String logTagOptimize = "OptimizeRequestAdapter";
    public final String logTagGdt = "GDTRepeatAd";

    // 广告存储列表
    public final List<AdRenderable> screenTemplateAds = new ArrayList<>(); // 插屏模板广告池(开屏)
    /**
     * Each exclusive list stamps extra.category on the ads it takes: 3 for screenTemplateAds, 5
     * for screenOnlyAds, 6 for bannerOnlyAds, 7 for bannerTemplateAds and 4 for banner203Ads. The
     * matching remove helper returns at once when the tag differs, so the tag must stay in step
     * with the list that holds the ad. Additions and removals on a list lock that list.
     */
    public final List<AdRenderable> screenOnlyAds = new ArrayList<>(); // 仅插屏可用广告池
    public final List<AdRenderable> bannerOnlyAds = new ArrayList<>(); // 仅Banner可用广告池
    public final List<AdRenderable> bannerTemplateAds = new ArrayList<>(); // Banner模板广告池
    public final List<AdRenderable> banner203Ads = new ArrayList<>(); // 20:3 Banner广告池

    // 广告位多个的配置
    public MultiSiteCfg splashPoolConfig;
    /**
     * Filled by initPoolConfigs from MultiSiteConfigHolder by site id (5 banner, 15 screen, 1
     * splash) and nulled by release. matchBannerAd reads bannerPoolConfig, matchScreenAd reads
     * screenPoolConfig, and splashPoolConfig sets the read-time and exposure rules for putting a
     * template ad on the screen slot.
     */
    public MultiSiteCfg screenPoolConfig;
    public MultiSiteCfg bannerPoolConfig;

    /**
     * Set from outside through setPrevAdContainsFullMode and passed to FullScreenJudge.judge by
     * both selectors. In selectScreenAd a true value sends every candidate through the judged
     * branch, so no ad is taken on the free-show shortcut.
     */
    public boolean prevAdContainsFullMode;
    /**
     * Starts at 0 and is changed only by setBannerRefreshTime. It is passed to fillBannerList and
     * getRefreshTime, which derive the banner interval of the ads handed out.
     */
    public int bannerRefreshTime;
    /**
     * Reset to 0 each time requestAds dispatches a level, and incremented only by addCachedAd,
     * which handles non-bidding ads going to the shared pool. onStageFinished reads it to decide
     * whether the level returned any insurance ad.
     */
    public int insuranceReturnCount;
    /**
     * continueFilling and dynamicFillFlag are set only in onStageFinished. While either is true,
     * the stage end skips matchNormalAd. dynamicFillFlag also makes shouldFilterRequest drop
     * non-dynamic content items. requestAds clears both when a level has nothing left to request.
     */
    public boolean continueFilling = false;
    public boolean dynamicFillFlag = false;
    /** Binds the banner refresh and chapter interval tables of the pool's configuration. */
    public final IntervalController intervalController = new IntervalController();
    /** The take-out order number of the last ad handed out (AdCachePool.nextSequence). */
    private int takeSequence;
    /**
     * Set by onSlotReady for site 15 and site 5, and cleared only by release. While a flag is set,
     * refreshPendingPool preloads that site again each time either site becomes ready.
     */
    public boolean screenRequestPending = false;
    public boolean bannerRequestPending = false;

    /**
     * 构造函数，读取多广告位配置
     */
    public ReadAdPoolManager() {
        // The multi-site configs are read once here. A change in MultiSiteConfigHolder reaches
        // this manager only if initPoolConfigs is called again.
        super();
        bannerRefreshTime = 0;
        initPoolConfigs();
    }

    /**
     * Final step of handleResponses for a bidding ad that passed the reserve and ceiling checks
     * and that no exclusive list took. It calls super.addToPool on purpose, because the addToPool
     * override in this class removes the ad from every list instead of adding it.
     */
    private void addAboveInsuranceAd(AdRenderable nativeAd) {
        if (DebugConfig.getInstance().getSettings().isDebug()) {
            AdData adData = nativeAd.getAdData();
            String text = "广告价格大于等于保价，放入池子中 cp: " + adData.getCp()
                    + " 配置代码位: " + adData.getConfigPlaceId()
                    + " 实际请求代码位: " + adData.getPlaceId()
                    + " 广告类型type: " + adData.getAdStyle()
                    + " 池子大小：" + getPoolCount()
                    + " 广告竞价价格: " + adData.getEcpm()
                    + " 广告价格权重: " + adData.getPriceWeight()
                    + " 广告排序价格: " + adData.getSortPrice()
                    + " 广告保价: " + adData.getReservePrice();
        }
        super.addToPool(nativeAd);
        // The event is reported after the insertion, so the pool size it carries already counts
        // this ad.
        reportAdEvent(nativeAd, 1, "", getTotalAdCount(), "", null, 0);
    }

    /**
     * 记录请求的成功或失败
     */
    private void reportRequestResult(AdContentItem adContentItem, boolean fail) {
        AdReportBridge.recordResult(adContentItem, fail);
    }

    /**
     * First placement attempt in handleResponses. It returns false only for usage type 0 without a
     * blocked-word hit, which lets the caller try banner203Ads, then screenTemplateAds, then the
     * inherited pools. Any other outcome returns true, and the caller stops placing that ad.
     */
    private boolean addAdToPool(AdRenderable nativeAd, boolean hitBlockedWords) {
        if (nativeAd.getAdData().getUsageType() == 0 && !hitBlockedWords) {
            return false;
        }
        AdData adData = nativeAd.getAdData();
        if (AdFilterChain.getInstance().isScreenOnly(adData.getUsageType())) {
            if (DebugConfig.getInstance().getSettings().isDebug()) {
                String text = "广告放入仅插屏可用池子中 cp: " + adData.getCp()
                        + " 配置代码位: " + adData.getConfigPlaceId()
                        + " 实际请求代码位: " + adData.getPlaceId()
                        + " 广告类型type: " + adData.getAdStyle()
                        + " 池子大小：" + getPoolCount()
                        + " 广告竞价价格: " + adData.getEcpm()
                        + " 广告价格权重: " + adData.getPriceWeight()
                        + " 广告排序价格: " + adData.getSortPrice()
                        + " 广告保价: " + adData.getReservePrice();
            }
            // A screen-only ad that is an AdRenderableFeed goes to screenTemplateAds without
            // further checks. Every other screen-only ad is subject to the containsAd rule.
            if (nativeAd instanceof AdRenderableFeed) {
                synchronized (screenTemplateAds) {
                    nativeAd.getAdData().getExtra().category = 3;
                    screenTemplateAds.add(nativeAd);
                }
            } else {
                synchronized (screenOnlyAds) {
                    // The ad is added only when containsAd, delegating to
                    // AdPoolRules.needsMoreAds, returns true for the current screenOnlyAds
                    // contents.
                    if (containsAd(nativeAd, screenOnlyAds)) {
                        nativeAd.getAdData().getExtra().category = 5;
                        screenOnlyAds.add(nativeAd);
                    }
                }
            }
        } else if (AdFilterChain.getInstance().isBannerOnly(adData.getUsageType())
                || hitBlockedWords) {
            // Banner-only ads requested with type 15 go to bannerTemplateAds (category 7). Every
            // other type goes to bannerOnlyAds (category 6).
            if (nativeAd.getAdData().getAdRequest().requestAdType == 15) {
                if (DebugConfig.getInstance().getSettings().isDebug()) {
                    String text = "广告放入仅Banner模板广告池子中 cp: " + adData.getCp()
                            + " 配置代码位: " + adData.getConfigPlaceId()
                            + " 实际请求代码位: " + adData.getPlaceId()
                            + " 广告类型type: " + adData.getAdStyle()
                            + " 池子大小：" + getPoolCount()
                            + " 广告竞价价格: " + adData.getEcpm()
                            + " 广告价格权重: " + adData.getPriceWeight()
                            + " 广告排序价格: " + adData.getSortPrice()
                            + " 广告保价: " + adData.getReservePrice();
                }
                synchronized (bannerTemplateAds) {
                    nativeAd.getAdData().getExtra().category = 7;
                    bannerTemplateAds.add(nativeAd);
                }
            } else {
                if (DebugConfig.getInstance().getSettings().isDebug()) {
                    String text = "广告放入仅Banner可用池子中 cp: " + adData.getCp()
                            + " 配置代码位: " + adData.getConfigPlaceId()
                            + " 实际请求代码位: " + adData.getPlaceId()
                            + " 广告类型type: " + adData.getAdStyle()
                            + " 池子大小：" + getPoolCount()
                            + " 广告竞价价格: " + adData.getEcpm()
                            + " 广告价格权重: " + adData.getPriceWeight()
                            + " 广告排序价格: " + adData.getSortPrice()
                            + " 广告保价: " + adData.getReservePrice();
                }
                synchronized (bannerOnlyAds) {
                    nativeAd.getAdData().getExtra().category = 6;
                    bannerOnlyAds.add(nativeAd);
                }
            }
        }
        reportAdEvent(nativeAd, 1, "", getTotalAdCount(), "", null, 0);
        return true;
    }

    /**
     * Third placement attempt in handleResponses. It accepts only AdRenderableFeed ads. Other ads
     * return false, which sends them to the inherited bidding or shared pool.
     */
    private boolean addCachedScreenAd(AdRenderable adInfo) {
        if (adInfo instanceof AdRenderableFeed) {
            synchronized (screenTemplateAds) {
                adInfo.getAdData().getExtra().category = 3;
                screenTemplateAds.add(adInfo);
            }
            reportAdEvent(adInfo, 1, "", getTotalAdCount(), "", null, 0);
            if (DebugConfig.getInstance().getSettings().isDebug()) {
                AdData adData = adInfo.getAdData();
                String text = "addAd 添加缓存广告到插屏模板(开屏)广告池 cp: " + adData.getCp()
                        + " 配置代码位: " + adData.getConfigPlaceId()
                        + " 实际请求代码位: " + adData.getPlaceId()
                        + " 广告类型type: " + adData.getAdStyle()
                        + " 广告竞价价格: " + adData.getEcpm()
                        + " 广告价格权重: " + adData.getPriceWeight()
                        + " 广告排序价格: " + adData.getSortPrice()
                        + " 广告保价: " + adData.getReservePrice();
            }
            return true;
        }
        return false;
    }

    /**
     * Central pool reporter. When AdActionUtil counts poolAct as interactive, the ad is destroyed
     * before anything else. The report is sent only for a non-null ad while reporting is on, and a
     * missing contentGroup counts as on, matching isReportEnabled. ceilingLimit, floorLimit and
     * poolSize are sent as strings, together with the winning ad and the price factor for bid
     * outcomes.
     */
    private void reportAdEvent(AdController response,
                               int poolAct,
                               String poolLoser,
                               int poolSize,
                               String origSiteId,
                               AdController biddingSuccessResponse,
                               int priceFactor) {
        if (AdActionUtil.isInteractive(poolAct)) {
            destroyAd(response);
        }
        if (response != null && (contentGroup == null || contentGroup.config.reportAdPool)) {
            AdReportHelper.reportPoolResult(response, String.valueOf(poolAct), poolLoser,
                    String.valueOf(ceilingLimit), String.valueOf(poolSize), origSiteId,
                    String.valueOf(floorLimit), biddingSuccessResponse, priceFactor);
        }
    }

    /**
     * Used for cached bidding ads. It gathers all seven lists, sorts them with sortAds and takes
     * the first ad in that order whose original eCPM lies in (maxEcpm, own original]. If none
     * fits, it falls back to maxEcpm. Example: own 500, maxEcpm 200, sorted originals 800, 450,
     * 300 give 450. Callers remove the ad from the lists first, so it cannot match itself.
     */
    private void adjustEcpmWithRanking(AdRenderable nativeAd, int maxEcpm) {
        int initialEcpm = nativeAd.getAdData().getOriginalEcpm();
        logPoolStatus();
        List<AdRenderable> orderedAds = new ArrayList<>();
        orderedAds.addAll(sharedPool);
        orderedAds.addAll(banner203Ads);
        orderedAds.addAll(pool);
        orderedAds.addAll(screenTemplateAds);
        orderedAds.addAll(screenOnlyAds);
        orderedAds.addAll(bannerOnlyAds);
        orderedAds.addAll(bannerTemplateAds);
        sortAds(orderedAds);

        int newEcpm = maxEcpm;
        for (AdRenderable ad : orderedAds) {
            int adEcpm = ad.getAdData().getOriginalEcpm();
            if (adEcpm <= initialEcpm && adEcpm > maxEcpm) {
                newEcpm = adEcpm;
                break;
            }
        }
        nativeAd.setAdStatus(newEcpm);
        nativeAd.getAdData().getExtra().adjustedEcpm = newEcpm;

        int poolAvgEcpm = nativeAd.getAdData().getPoolAvgEcpm();
        nativeAd.getAdData().setPoolAvgEcpm(poolAvgEcpm);
    }

    /**
     * Settles the price of an ad that has been taken out. Non-bidding ads are only reported. A
     * bidding ad that is cached is ranked, a destroyed one goes through updateMaxEcpm, and any
     * other keeps its own eCPM as status. The single-ad paths pass maxEcpm 0, and the mixed paths
     * pass each ad's mixBaseEcpm.
     */
    private void settleAdEcpm(AdRenderable nativeAd, int siteId, int maxEcpm) {
        if (nativeAd.getAdData().isBidding()) {
            if (nativeAd.isCached()) {
                adjustEcpmWithRanking(nativeAd, maxEcpm);
            } else if (nativeAd.isDestroyed()) {
                updateMaxEcpm(nativeAd, maxEcpm);
            } else {
                nativeAd.setAdStatus(nativeAd.getAdData().getEcpm());
            }
        }
        reportAdEvent(nativeAd, 2, "", getTotalAdCount(), String.valueOf(siteId), null, 0);
    }

    /**
     * Builds one request slot sized 690x338 by default. Only an OptimizedAdPool adapter with the
     * first cp literal supplies extra view params. For the second cp literal with request type 15,
     * screen-only mode asks for screen width minus 30 px (in dp), and any other mode asks for full
     * width in dp with height 54.
     */
    private AdRequest buildAdSlot(AdContentItem contentItem, AdConfig requestConfig, int requestType, AbstractAdPool adapter) {
        int width = 690, height = 338;
        ViewParams extraConfig = null;
        if (adapter instanceof OptimizedAdPool && "toutiao".equals(contentItem.adContent.cp)) {
            extraConfig = ((OptimizedAdPool) adapter).buildAdInfo(contentItem.adContent);
        }
        if (contentItem.adContent.cp.equals("guangdiantong") && requestType == 15) {
            if (AdFilterChain.getInstance().isScreenOnly(contentItem.adContent.mode)) {
                int screenWidth = YYScreenUtil.getWidth(AppContext.getContext());
                int screenHeight = YYScreenUtil.getHeight(AppContext.getContext());
                width = YYUtils.px2dp(YYScreenUtil.getWidth(context) - 30);
                // 屏幕宽高比决定插屏模板的高度
                float ratio = (float) screenWidth / screenHeight;
                if (ratio <= 0.5624f) {
                    height = 600;
                } else {
                    height = 470;
                }
            } else {
                width = YYUtils.px2dp(YYScreenUtil.getWidth(context));
                height = 54;
            }
        }
        // Every slot built here has scene 0 and site config id 1, whatever the content item holds.
        AdRequest adSlot = buildAdRequest(contentItem, requestConfig, requestType, width, height, extraConfig)
                .setScene(0).setSiteCfgId(1).build();
        // The request id is handed to addRequestId before the slot is returned, so it is known
        // before any load for it starts.
        addRequestId(adSlot.requestId);
        if (DebugConfig.getInstance().getSettings().isDebug()) {
            String str = adSlot.adContentItem.isBidding() ? "竞价广告 " : "保价广告 ";
            String text = str + " 缓存池开始请求广告"
                    + " cp: " + adSlot.adContentItem.adContent.cp
                    + " placeId: " + adSlot.adContentItem.adContent.placeId
                    + " 阶数: " + adSlot.adContentItem.adContent.priority
                    + " 广告请求类型：" + AdTypeNames.getAdTypeName(adSlot.adContentItem.adContent.adType)
                    + " 广告展示样式：" + AdTypeNames.getStyleName(adSlot.adContentItem.adContent.style)
                    + " 位置: " + adSlot.adContentItem.adContent.siteId
                    + " 请求数量：" + adSlot.adContentItem.adContent.reqCount
                    + " slot.requestAdType：" + adSlot.requestAdType
                    + " 需要广告的广告位：" + adSlot.siteId
                    + " 请求模式：" + getRequestMode();
        }
        return adSlot;
    }

    /**
     * Re-preloads each pending site through AdSiteRegistry with the force flag, but only while a
     * contentGroup exists. With both flags set, the readiness of either site preloads both.
     */
    private void refreshPendingPool() {
        if (contentGroup != null && screenRequestPending) {
            AdSiteRegistry.getInstance().preload(15, contentGroup, true);
        }
        if (contentGroup != null && bannerRequestPending) {
            AdSiteRegistry.getInstance().preload(5, contentGroup, true);
        }
    }

    /**
     * Stage-end match. findEntry(true) picks the slot, and attemptFitAd false means a slot other
     * than 5 or 15 is answered with onAdLoaded(null) instead of being left waiting.
     */
    private void matchNormalAd() {
        Map.Entry<Integer, AdRequestState<AdRenderable>> entry = findEntry(true);

        String text = "正常匹配广告，需要使用的广告位: " + (entry != null ?
                "是否已经预加载: " + entry.getValue().preLoadAd +
                        " 是否已经匹配广告: " + entry.getValue().alreadyFit : "空");

        tryFillAd(entry, false);
    }

    /**
     * Does nothing when there is no slot, or when the slot is preloaded or already fitted. Sites 5
     * and 15 are matched from the pools, and alreadyFit is set only when a match reports success.
     */
    private void tryFillAd(Map.Entry<Integer, AdRequestState<AdRenderable>> nextSlot, boolean attemptFitAd) {
        if (nextSlot == null || nextSlot.getValue().preLoadAd || nextSlot.getValue().alreadyFit) {
            return;
        }

        int targetSiteId = nextSlot.getKey();
        AdRequestState<AdRenderable> adRequestState = nextSlot.getValue();

        if (DebugConfig.getInstance().getSettings().isDebug()) {
            LogTags.log(new String[]{logTagPool, logTagOptimize},
                    "需要使用广告的广告位: " + targetSiteId
                    + " 竞价广告池数量: " + pool.size()
                    + " 保价广告池数量: " + sharedPool.size()
                    + " 仅Banner可用数量: " + bannerOnlyAds.size()
                    + " 仅插页可用广告数量: " + screenOnlyAds.size()
                    + " banner模板: " + bannerTemplateAds.size()
                    + " 20:3Banner: " + banner203Ads.size()
                    + " 插页模板: " + screenTemplateAds.size());
        }

        // setFitting brackets the match, and every listener callback runs inside it. An exception
        // is caught so that setFitting(false) still runs. The slot's alreadyFit then stays false,
        // so a later stage or onPrepare can try again.
        setFitting(true);
        try {
            boolean success = false;

            if (targetSiteId == 5) {
                success = matchBannerAd(adRequestState.listener, targetSiteId);
            } else if (targetSiteId == 15) {
                success = matchScreenAd(adRequestState.listener, targetSiteId);
            } else {
                if (!attemptFitAd) {
                    adRequestState.listener.onAdLoaded(null);
                }
            }

            if (success) {
                adRequestState.setAlreadyFit(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setFitting(false);

        logPoolStatus();
    }

    /**
     * Picks the banner ad or ad group. Common candidates come from pool, sharedPool and
     * bannerOnlyAds. The best 20:3 or template ad is compared with the best common ad by sort
     * price. A mixed group from fillBannerList is preferred unless the 20:3 or template side wins,
     * and a single ad is the last resort.
     */
    private boolean matchBannerAd(AdLoadListener listener, int useSiteId) {
        List<AdRenderable> bannerAds = new ArrayList<>();
        bannerAds.addAll(pool);
        bannerAds.addAll(sharedPool);
        bannerAds.addAll(bannerOnlyAds);
        sortAds(bannerAds);

        if (DebugConfig.getInstance().getSettings().isDebug()) {
            String text = "Banner可以使用的广告数量: " + bannerAds.size();
            for (AdRenderable adInfo : bannerAds) {
                AdData adData = adInfo.getAdData();
                AdSlotConfig adTypeConfig = adData.getAdRequest().adContentItem.adContent;
                boolean isSelfRender = false;
                boolean supportShake = false;
                boolean isShakeControllable = false;
                if (adInfo instanceof NativeAd2) {
                    NativeAd2 nativeAdInfo = (NativeAd2) adInfo;
                    isShakeControllable = nativeAdInfo.isSupportCreative();
                    supportShake = nativeAdInfo.isSupportShake();
                    isSelfRender = true;
                }
                text = "Banner可以使用的广告: " + adData.getCp()
                        + " 类型: " + adData.getAdStyle()
                        + " 配置代码位: " + adData.getConfigPlaceId()
                        + " 实际请求代码位: " + adData.getPlaceId()
                        + " 阶数: " + adTypeConfig.priority
                        + " 广告竞价价格: " + adData.getEcpm()
                        + " 广告价格权重: " + adData.getPriceWeight()
                        + " 广告排序价格: " + adData.getSortPrice()
                        + " 广告保价: " + adData.getReservePrice()
                        + " 类型: " + adData.getMaterialType()
                        + " 是否是自渲染广告: " + isSelfRender
                        + " 是否支持摇一摇: " + supportShake
                        + " 摇一摇是否可控: " + isShakeControllable;
            }
        }

        // With no common candidate, bannerBestPrice stays 0, so any 20:3 or template ad with a
        // positive sort price wins.
        AdRenderable bestBannerAd = selectBannerAd(bannerAds);
        int bannerBestPrice = 0;
        if (bestBannerAd != null) {
            bannerBestPrice = bestBannerAd.getAdData().getSortPrice();
            if (DebugConfig.getInstance().getSettings().isDebug()) {
                AdData adData = bestBannerAd.getAdData();
                String text = "公共广告池中取到的最优"
                        + " 广告商: " + adData.getCp()
                        + " 这并不是最终需要使用的广告"
                        + " appKey: " + adData.getAdRequest().adContentItem.adContent.appKey
                        + " 配置代码位: " + adData.getConfigPlaceId()
                        + " 实际请求代码位: " + adData.getPlaceId()
                        + " 广告竞价价格: " + adData.getEcpm()
                        + " 广告价格权重: " + adData.getPriceWeight()
                        + " 广告排序价格: " + adData.getSortPrice()
                        + " 广告保价: " + adData.getReservePrice()
                        + " obj: " + bestBannerAd;
                LogTags.log(new String[]{logTagPool, logTagOptimize}, text);
            }
        } else {
            DebugConfig.getInstance().getSettings().isDebug();
        }

        AdRenderable bestBanner203AdTemplateAd = pickBanner(banner203Ads, bannerTemplateAds);
        boolean equal203Banner = false;
        if (bestBanner203AdTemplateAd != null) {
            int banner203BestPrice = bestBanner203AdTemplateAd.getAdData().getSortPrice();
            // The 20:3 or template side needs a strictly higher sort price: best common 300
            // against 300 keeps the common path, while 301 switches to it.
            equal203Banner = (banner203BestPrice > bannerBestPrice);

            if (DebugConfig.getInstance().getSettings().isDebug()) {
                AdData adData = bestBanner203AdTemplateAd.getAdData();
                String text = "20:3和BANNER模板广告池中取到的最优"
                        + " 广告商: " + adData.getCp()
                        + " 这并不是最终需要使用的广告"
                        + " appKey: " + adData.getAdRequest().adContentItem.adContent.appKey
                        + " 配置代码位: " + adData.getConfigPlaceId()
                        + " 实际请求代码位: " + adData.getPlaceId()
                        + " 广告竞价价格: " + adData.getEcpm()
                        + " 广告价格权重: " + adData.getPriceWeight()
                        + " 广告排序价格: " + adData.getSortPrice()
                        + " 广告保价: " + adData.getReservePrice();
                LogTags.log(new String[]{logTagPool, logTagOptimize}, text);
            }
        } else {
            DebugConfig.getInstance().getSettings().isDebug();
        }

        if (!equal203Banner) {
            // A non-null list from fillBannerList is handed out whole. Each member is removed from
            // every pool and settled against its own mixBaseEcpm before the listener hears of it.
            List<AdRenderable> adList = fillBannerList(bannerAds, bannerPoolConfig, contentGroup, bannerRefreshTime, 5);
            if (adList != null) {
                for (AdRenderable ad : adList) {
                    removeFromPools(ad);
                    settleAdEcpm(ad, useSiteId, ad.getAdData().getExtra().mixBaseEcpm);
                }
                // Read after the removals, so it is the sort price of the best unused ad still
                // pooled on the banner side. When it is 0, meaning none remains, each ad keeps its
                // own sort price as nextAdPrice.
                int nextPrice = getFirstAvailablePrice();
                for (AdRenderable ad : adList) {
                    int price = ad.getAdData().getSortPrice();
                    if (nextPrice != 0) {
                        price = nextPrice;
                    }
                    String text = "Banner多拼 匹配广告，记录使用广告的下一个广告价格是: " + (price);
                    ad.getAdData().getExtra().nextAdPrice = price;
                }
                listener.onAdLoaded(adList);
                return true;
            }
        }

        AdRenderable finalAd;
        // The 20:3 winner gets layout 301 for ad style 65, 305 when it is a TemplateAdView, and is
        // rejected otherwise. On the common side a TemplateAdView gets 305, a NativeAd2 gets 230,
        // or 232 when AdSdkHelper reports the special label, and any other type is rejected.
        if (equal203Banner) {
            if (bestBanner203AdTemplateAd.getAdData().getAdStyle() == 65) {
                bestBanner203AdTemplateAd.setLayout(301);
                finalAd = bestBanner203AdTemplateAd;
            } else if (!(bestBanner203AdTemplateAd instanceof TemplateAdView)) {
                finalAd = null;
            } else {
                bestBanner203AdTemplateAd.setLayout(305);
                finalAd = bestBanner203AdTemplateAd;
            }
        } else if (bestBannerAd instanceof TemplateAdView) {
            bestBannerAd.setLayout(305);
            finalAd = bestBannerAd;
        } else if (bestBannerAd instanceof NativeAd2) {
            bestBannerAd.setLayout(230);
            if (AdSdkHelper.isSpecialLabel((NativeAd2) bestBannerAd)) {
                bestBannerAd.setLayout(232);
            }
            finalAd = bestBannerAd;
        } else {
            finalAd = null;
        }

        // With no usable ad, the listener receives 20005 and NO_FILL, and false leaves the slot
        // unfitted.
        if (finalAd == null) {
            DebugConfig.getInstance().getSettings().isDebug();
            listener.onAdFailed(20005, AdErrorCode.NO_FILL);
            return false;
        }

        // The ad is removed from every list before settleAdEcpm ranks it against the remaining
        // ads. Settlement always uses site 5 and maxEcpm 0 here, whatever useSiteId is.
        finalAd.setChildrenIndex(0);
        finalAd.getAdData().getExtra().bannerInterval = getRefreshTime(finalAd, contentGroup, bannerRefreshTime);
        finalAd.getAdData().getExtra().useSiteId = useSiteId;

        removeFromPools(finalAd);
        settleAdEcpm(finalAd, 5, 0);

        int price = finalAd.getAdData().getSortPrice();
        int nextPrice = getFirstAvailablePrice();
        if (nextPrice != 0) {
            price = nextPrice;
        }
        String text = "Banner 匹配广告，记录使用广告的下一个广告价格是: " + (price);
        finalAd.getAdData().getExtra().nextAdPrice = price;

        if (DebugConfig.getInstance().getSettings().isDebug()) {
            AdData adData = finalAd.getAdData();
            AdSlotConfig adTypeConfig = adData.getAdRequest().adContentItem.adContent;
            String title = "";
            String desc = "";
            if (finalAd instanceof NativeAd2) {
                NativeAd2 nativeAdInfo = (NativeAd2) finalAd;
                title = nativeAdInfo.getTitle();
                desc = nativeAdInfo.getDesc();
            }
            text = "banner使用广告 广告商: " + adData.getCp()
                    + " appKey: " + adTypeConfig.appKey
                    + " 配置代码位: " + adData.getConfigPlaceId()
                    + " 实际请求代码位: " + adData.getPlaceId()
                    + " 广告竞价价格: " + adData.getEcpm()
                    + " 广告价格权重: " + adData.getPriceWeight()
                    + " 广告排序价格: " + adData.getSortPrice()
                    + " 广告保价: " + adData.getReservePrice()
                    + " 是否特惠标签样式: " + (finalAd.getLayout() == 232)
                    + " 标题: " + title + " 描述: " + desc;
            LogTags.log(new String[]{logTagPool, logTagOptimize}, text);
            logResponse(finalAd, "banner使用单一广告商", "ReadBannerAdSupport");
        }

        List<AdRenderable> resultList = new ArrayList<>();
        resultList.add(finalAd);
        listener.onAdLoaded(resultList);
        return true;
    }

    /**
     * Picks the screen ad or ad group. The two heads, the best of screenTemplateAds and the best
     * of the other screen candidates, are compared to decide whether the template path applies.
     * Otherwise a mixed group is tried when the best ad is not eligible, and a single ad with a
     * layout chosen by its type is handed out last.
     */
    private boolean matchScreenAd(AdLoadListener listener, int useSiteId) {
        int adCount = getSharedPoolCount() + getPoolCount()
                + screenTemplateAds.size() + screenOnlyAds.size();
        if (adCount <= 0) {
            listener.onAdFailed(20005, AdErrorCode.NO_FILL);
            return false;
        }

        List<AdRenderable> usableAds = new ArrayList<>();
        usableAds.addAll(sharedPool);
        usableAds.addAll(pool);
        usableAds.addAll(screenOnlyAds);
        if (usableAds.size() > 1) {
            sortAds(usableAds);
        }

        // This sorts the live screenTemplateAds list in place, so get(0) on the template path
        // below is its best ad.
        if (screenTemplateAds.size() > 1) {
            sortAds(screenTemplateAds);
        }

        List<AdRenderable> listToCompare = new ArrayList<>();
        if (screenTemplateAds.size() > 0) {
            listToCompare.add(screenTemplateAds.get(0));
        }
        if (usableAds.size() > 0) {
            listToCompare.add(usableAds.get(0));
        }
        if (listToCompare.size() > 1) {
            sortAds(listToCompare);
        }

        AdRenderable bestAdTemplate = listToCompare.get(0);
        int bestCid = bestAdTemplate.getAdData().getAdRequest().adContentItem.adContent.adType;
        boolean shouldUseTemplate = false;

        // 插屏位置兼容开屏模板广告，需满足阅读时长与曝光数量
        if (bestCid == 10 && !AppContext.isSplashBlocked()) {
            // Compared with splashPoolConfig.exposureCount, together with today's reading time,
            // before the template path is allowed.
            int disPlayCount = AdShowTracker.getInstance().getResponseIdCount();
            if (DebugConfig.getInstance().getSettings().isDebug()) {
                String desc = "检测是否能匹配插屏广告，配置是否为空: " + (splashPoolConfig != null);
                if (splashPoolConfig != null) {
                    desc = desc + " 阅读时间是否满足: " + (AppContext.getTodayReadSeconds() > splashPoolConfig.readDuration * 60);
                    desc = desc + " 曝光数量是否满足: " + (disPlayCount >= splashPoolConfig.exposureCount);
                    desc = desc + " 配置曝光数量: " + splashPoolConfig.exposureCount;
                    desc = desc + " 曝光广告数量: " + disPlayCount;
                }
            }

            // Both limits must not be zero together, reading must exceed readDuration minutes, and
            // at least exposureCount ads must have been shown. Example: readDuration 5 and
            // exposureCount 3 need more than 300 seconds read today and 3 or more shown.
            if (splashPoolConfig != null
                    && (splashPoolConfig.readDuration + splashPoolConfig.exposureCount > 0)
                    && AppContext.getTodayReadSeconds() > splashPoolConfig.readDuration * 60
                    && disPlayCount >= splashPoolConfig.exposureCount) {
                shouldUseTemplate = true;
            }
        }

        if (DebugConfig.getInstance().getSettings().isDebug()) {
            String text = "插屏可以使用的广告数量: " + usableAds.size();
            for (AdRenderable adInfo : usableAds) {
                AdData adData = adInfo.getAdData();
                AdSlotConfig adTypeConfig = adData.getAdRequest().adContentItem.adContent;
                String text1 = "插屏可以使用的广告: " + adData.getCp()
                        + " 类型: " + adData.getAdStyle()
                        + " 配置代码位: " + adData.getConfigPlaceId()
                        + " 实际请求代码位: " + adData.getPlaceId()
                        + " 阶数: " + adTypeConfig.priority
                        + " 广告竞价价格: " + adData.getEcpm()
                        + " 广告价格权重: " + adData.getPriceWeight()
                        + " 广告排序价格: " + adData.getSortPrice()
                        + " 广告保价: " + adData.getReservePrice()
                        + " 类型: " + adData.getMaterialType()
                        + " 广告尺寸: " + (adInfo.isLoaded() ? "竖版" : "横版")
                        + " 广告请求类型：" + AdTypeNames.getAdTypeName(adTypeConfig.adType)
                        + " 广告展示样式：" + AdTypeNames.getStyleName(adTypeConfig.style)
                        + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                            Locale.CHINA).format(new Date(adData.getLoadTime()));
            }
        }

        // selectScreenAd works on usableAds, so screenTemplateAds is never a single-ad candidate
        // except through the template path.
        AdRenderable bestAd = selectScreenAd(usableAds);

        if (!shouldUseTemplate && !isEligible(bestAd)) {
            // Mixing is tried only off the template path and only when the best single ad fails
            // isEligible. A non-null list is removed, settled against each ad's mixBaseEcpm and
            // returned whole.
            List<AdRenderable> adList = matchScreenMixAds(usableAds, screenPoolConfig, bestAd, useSiteId);
            if (adList != null) {
                for (AdRenderable ad : adList) {
                    removeFromPools(ad);
                    settleAdEcpm(ad, useSiteId, ad.getAdData().getExtra().mixBaseEcpm);
                }
                int nextPrice = getScreenPrice();
                for (AdRenderable ad : adList) {
                    int price = ad.getAdData().getSortPrice();
                    if (nextPrice != 0) {
                        price = nextPrice;
                    }
                    String text = "插页多拼 匹配广告，记录使用广告的下一个广告价格是: " + (price);
                    ad.getAdData().getExtra().nextAdPrice = price;
                }
                listener.onAdLoaded(adList);
                return true;
            }
        }

        if (shouldUseTemplate) {
            bestAd = screenTemplateAds.get(0);
            bestAd.setLayout(408);
        } else {
            // When there is no usable ad at this point, false is returned without calling the
            // listener, unlike the empty-pool check at the top.
            if (usableAds.size() <= 0 || bestAd == null) {
                return false;
            }
            // The checks run in order and the first match wins: a shake NativeAdInfo 407, an ad
            // that supports close 418, a TemplateAdView 421 for screen-only usage or 420
            // otherwise, a special-label NativeAd2 425, and anything else 402.
            if (bestAd instanceof NativeAdInfo && ((NativeAdInfo) bestAd).isShakeAd()) {
                bestAd.setLayout(407);
            } else if (bestAd.supportsClose()) {
                bestAd.setLayout(418);
            } else if (bestAd instanceof TemplateAdView) {
                if (AdFilterChain.getInstance().isScreenOnly(bestAd.getAdData().getUsageType())) {
                    bestAd.setLayout(421);
                } else {
                    bestAd.setLayout(420);
                }
            } else if (bestAd instanceof NativeAd2 && AdSdkHelper.isSpecialLabel((NativeAd2) bestAd)) {
                bestAd.setLayout(425);
            } else {
                bestAd.setLayout(402);
            }
        }

        // Removed before settlement so the ranking does not see the ad itself. nextAdPrice comes
        // from getScreenPrice, which looks only at the screen-side lists.
        removeFromPools(bestAd);
        settleAdEcpm(bestAd, 15, 0);

        int price = bestAd.getAdData().getSortPrice();
        int nextPrice = getScreenPrice();
        if (nextPrice != 0) {
            price = nextPrice;
        }
        String text = "插页 匹配广告，记录使用广告的下一个广告价格是: " + (price);
        bestAd.getAdData().getExtra().nextAdPrice = price;

        if (DebugConfig.getInstance().getSettings().isDebug()) {
            AdData adData = bestAd.getAdData();
            AdSlotConfig adTypeConfig = adData.getAdRequest().adContentItem.adContent;
            text = "插屏使用广告"
                    + " 广告商: " + adData.getCp()
                    + " appKey: " + adTypeConfig.appKey
                    + " 配置代码位: " + adData.getConfigPlaceId()
                    + " 实际请求代码位: " + adData.getPlaceId()
                    + " 广告竞价价格: " + adData.getEcpm()
                    + " 广告价格权重: " + adData.getPriceWeight()
                    + " 广告排序价格: " + adData.getSortPrice()
                    + " 广告保价: " + adData.getReservePrice();

            LogTags.log(new String[]{logTagPool, logTagOptimize}, text);
            logResponse(bestAd, "插屏使用单一广告商", "ReadScreenMultiAd");
        }
        List<AdRenderable> adList = new ArrayList<>();
        bestAd.getAdData().getExtra().useSiteId = useSiteId;
        adList.add(bestAd);
        listener.onAdLoaded(adList);
        return true;
    }

    /**
     * Sort price of the first ad, in sortAds order, that is not isUsed, across sharedPool, pool,
     * bannerOnlyAds, banner203Ads and bannerTemplateAds. Returns 0 when every ad is used or the
     * lists are empty.
     */
    private int getFirstAvailablePrice() {
        List<AdRenderable> orderedAds = new ArrayList<>();
        orderedAds.addAll(sharedPool);
        orderedAds.addAll(pool);
        orderedAds.addAll(bannerOnlyAds);
        orderedAds.addAll(banner203Ads);
        orderedAds.addAll(bannerTemplateAds);
        sortAds(orderedAds);

        AdRenderable bestAd = null;
        for (AdRenderable adInfo : orderedAds) {
            if (adInfo.isUsed()) {
                continue;
            }
            bestAd = adInfo;
            break;
        }
        int nextPrice = 0;
        if (bestAd != null) {
            nextPrice = bestAd.getAdData().getSortPrice();
        }
        return nextPrice;
    }

    /**
     * First pass, in compareAdsForPool order: each ad is reset, and ads that are not banner-only
     * are judged by FullScreenJudge until a reserved ad is fixed or a full-screen ad has been
     * seen. Later ads are only reset. The returned ad comes from the second pass: the first ad in
     * the caller's sorted bannerAds whose isUsed is false. The first pass affects that choice only
     * through the state it leaves on each ad.
     */
    private AdRenderable selectBannerAd(List<AdRenderable> bannerAds) {
        int orderedSize = bannerAds.size();
        AdRenderable bestAd = null;
        AdRenderable reservedAd = null;
        int processed = 0;
        boolean reservedFound = false;
        boolean preHasFullScreen = false;

        for (AdRenderable adInfo : compareAdsForPool(bannerAds, bannerOnlyAds)) {
            adInfo.reset();
            processed++;

            if (!reservedFound && !preHasFullScreen
                    && !AdFilterChain.getInstance().isBannerOnly(adInfo.getAdData().getUsageType())) {
                preHasFullScreen = FullScreenJudge.isFullScreenAd(adInfo);
                boolean isLastAd = processed == orderedSize;
                FullScreenJudge.judge(adInfo, reservedAd, 5, isLastAd, prevAdContainsFullMode, false);

                // Plain mode: no white list, no cp index, and either no active mode or a cpcFlag
                // of 0. Unused ads are skipped, and a used ad replaces the previous reservation,
                // resetting it. An ad whose use state is done ends further judging.
                if (!CpcManager.getInstance().isWhiteListMode()
                        && !CpcManager.getInstance().isCpIndexMode()
                        && (!CpcManager.getInstance().isAnyModeActive()
                        || adInfo.getAdData().getExtra().cpcFlag == 0)) {
                    if (!adInfo.isUsed()) {
                        continue;
                    }
                    if (reservedAd != null) {
                        reservedAd.reset();
                    }
                    if (adInfo.isUseStateDone()) {
                        reservedAd = adInfo;
                        reservedFound = true;
                        continue;
                    }
                } else {
                    // CPC mode: when shouldReplaceReservedAd keeps the earlier reservation,
                    // judging stops with that reservation. Otherwise a used ad takes over the
                    // reservation as in plain mode.
                    if (shouldReplaceReservedAd(reservedAd, adInfo, 5)) {
                        DebugConfig.getInstance().getSettings().isDebug();
                        reservedFound = true;
                        continue;
                    }
                    if (!adInfo.isUsed()) {
                        continue;
                    }
                    if (reservedAd != null) {
                        reservedAd.reset();
                    }
                }
                reservedAd = adInfo;
            }
        }

        // 返回排序后第一个未预加载的广告
        for (AdRenderable adInfo : bannerAds) {
            if (!adInfo.isUsed()) {
                bestAd = adInfo;
                break;
            }
        }
        return bestAd;
    }

    /**
     * All candidates are reset first. The loop stops at the first full-screen ad. An eligible ad
     * that may show freely, while the previous ad had no full mode, is taken at once with its
     * price factor, pool average and bid floor cleared. Other ads are judged and may become the
     * preload candidate, which wins over bestAd once its use state is done. With no result, the
     * first ad in screenAds that is unused and valid is returned, else null.
     */
    private AdRenderable selectScreenAd(List<AdRenderable> screenAds) {
        for (AdRenderable adInfo : screenAds) {
            adInfo.reset();
        }

        List<AdRenderable> usableAds = compareAdsForPool(screenAds, screenOnlyAds);

        int orderedSize = screenAds.size();

        AdRenderable bestAd = null;
        AdRenderable preLoadAd = null;
        int processed = 0;

        for (AdRenderable adInfo : usableAds) {
            processed++;
            if (FullScreenJudge.isFullScreenAd(adInfo)) {
                break;
            }

            if (!isEligible(adInfo) || prevAdContainsFullMode || !FullScreenJudge.canShowFree(adInfo)) {
                FullScreenJudge.judge(adInfo, preLoadAd, 15, processed == orderedSize,
                        prevAdContainsFullMode, false);

                // The first ad left used but not done becomes the preload candidate, and the loop
                // moves on to find a ready ad behind it.
                if (preLoadAd == null && adInfo.isUsed() && !adInfo.isUseStateDone()) {
                    preLoadAd = adInfo;
                    continue;
                }

                if (!CpcManager.getInstance().isWhiteListMode()
                        && !CpcManager.getInstance().isCpIndexMode()
                        && (!CpcManager.getInstance().isAnyModeActive()
                        || adInfo.getAdData().getExtra().cpcFlag == 0)) {
                    if (!adInfo.isUsed() || !adInfo.isUseStateDone()) {
                        continue;
                    }
                    if (preLoadAd != null) {
                        preLoadAd.reset();
                    }
                    if (!adInfo.isUseStateDone()) {
                        break;
                    }
                } else {
                    // In CPC mode a preload candidate whose use state is done is returned at once.
                    // shouldReplaceReservedAd returning true also ends the search, leaving the
                    // candidate in charge.
                    if (preLoadAd != null && preLoadAd.isUseStateDone()) {
                        DebugConfig.getInstance().getSettings().isDebug();
                        bestAd = preLoadAd;
                        break;
                    }
                    if (shouldReplaceReservedAd(preLoadAd, adInfo, 15)) {
                        DebugConfig.getInstance().getSettings().isDebug();
                        break;
                    }
                    if (!adInfo.isUsed()) {
                        continue;
                    }
                    if (!adInfo.isUseStateDone()) {
                        preLoadAd = adInfo;
                        continue;
                    }
                    if (preLoadAd != null) {
                        preLoadAd.reset();
                    }
                }
            } else {
                adInfo.getAdData().setPriceFactor(0);
                adInfo.getAdData().setPoolAvgEcpm(0);
                adInfo.getAdData().setBidFloor(0);
            }
            bestAd = adInfo;
            break;
        }

        AdRenderable result = bestAd;
        if (preLoadAd != null && preLoadAd.isUseStateDone()) {
            result = preLoadAd;
        }

        if (result == null) {
            for (AdRenderable adInfo : screenAds) {
                if (adInfo.isUsed()) {
                    continue;
                }
                if (!adInfo.isValid()) {
                    continue;
                }
                result = adInfo;
                break;
            }
        }
        return result;
    }

    /**
     * Same seven-list total as getPoolSizeAll, built from getSharedPoolCount and getPoolCount for
     * the inherited pools. It is the pool size sent with every report and the count that
     * trimExcessAds tests against ceilingLimit.
     */
    private int getTotalAdCount() {
        return getSharedPoolCount() + getPoolCount()
                + banner203Ads.size()
                + screenTemplateAds.size() + screenOnlyAds.size()
                + bannerOnlyAds.size() + bannerTemplateAds.size();
    }

    /**
     * Skips items removed by the dynamic filter, by frequency control for this site, or by
     * meetsCount against a limit counted once from screenOnlyAds before the loop. Ad type 0 is
     * requested as 63. Types 11, 12, 13, 14, 16 and 69 never become slots: an item with type 0
     * yields a type-63 slot, and one with type 12 yields nothing.
     */
    private List<AdRequest> buildSlots(List<AdContentItem> requestContentList, AdConfig handleSlot) {
        List<AdRequest> slotList = new ArrayList<>();
        int displayLimit = countSimilar(screenOnlyAds);

        for (AdContentItem contentItem : requestContentList) {
            if (shouldFilterRequest(contentItem)) {
                String text = "动态请求过滤，广告商: " + contentItem.adContent.cp + " 代码位: " + contentItem.adContent.placeId;
                continue;
            }

            if (AdFilterChain.getInstance().isFrequencyLimited(contentItem, handleSlot.siteId)) {
                String text = "广告进行频控，广告商: " + contentItem.adContent.cp + " 代码位: " + contentItem.adContent.placeId;
                continue;
            }

            if (meetsCount(contentItem, displayLimit)) {
                continue;
            }

            int requestType = contentItem.adContent.adType;
            if (requestType == 0) {
                requestType = 63;
            }
            if (requestType != 11
                    && requestType != 12
                    && requestType != 13
                    && requestType != 14
                    && requestType != 16
                    && requestType != 69) {
                slotList.add(buildAdSlot(contentItem, handleSlot, requestType, adapter));
            }
        }
        return slotList;
    }

    /**
     * Used for a LayeredAdPool adapter. It applies the same type mapping and exclusions as
     * buildSlots, but none of its filters.
     */
    private List<AdRequest> buildSlotsSimple(List<AdContentItem> requestContentList, AdConfig handleSlot) {
        List<AdRequest> slotList = new ArrayList<>();
        for (AdContentItem contentItem : requestContentList) {
            int requestType = contentItem.adContent.adType;
            if (requestType == 0) {
                requestType = 63;
            }

            if (requestType != 11
                    && requestType != 12
                    && requestType != 13
                    && requestType != 14
                    && requestType != 16
                    && requestType != 69) {
                slotList.add(buildAdSlot(contentItem, handleSlot, requestType, adapter));
            }
        }
        return slotList;
    }

    /**
     * updateAdRequestState runs first, so the adapter's strategy reports according to the current
     * contentGroup. When the first item needs a fallback, the items returned by another
     * getContentItems call for the site are appended as extra slots. An empty downgrade list
     * leaves only the first slots. get(0) relies on requestAds having returned early for an empty
     * list.
     */
    private List<AdRequest> buildSlotsWithRetry(List<AdContentItem> requestContentList, AdConfig requestConfig) {
        updateAdRequestState();
        int siteId = requestConfig.siteId;
        List<AdRequest> slotList = buildSlots(requestContentList, requestConfig);
        if (requestContentList.get(0).needsFallback()) {
            boolean isSufficient = false;
            while (!isSufficient) {
                List<AdContentItem> downgradeList = getContentItems(siteId);
                if (downgradeList.size() > 0) {
                    List<AdRequest> retrySlots = buildSlots(downgradeList, requestConfig);
                    if (retrySlots.size() <= 0) {
                        continue;
                    }
                    slotList.addAll(retrySlots);
                }
                isSufficient = true;
            }
        }
        return slotList;
    }

    /**
     * Without a CPC type (0 or less), it returns the caller's own list unless priority is
     * triggered, in which case it returns a copy sorted by compareByPriority. With a CPC type, the
     * caller's list is ignored: a new list of pool, then sharedPool, then onlyUseList is sorted by
     * compareByEcpm. Only ads from pool get an average eCPM from CpcManager, and only when the
     * type is not 6.
     */
    private List<AdRenderable> compareAdsForPool(List<AdRenderable> list, List<AdRenderable> onlyUseList) {
        if (CpcManager.getInstance().getCurrentType() <= 0) {
            if (CpcManager.getInstance().isPriorityTriggered()) {
                List<AdRenderable> sortedAds = new ArrayList<>(list);
                Collections.sort(sortedAds, (first, second) -> compareByPriority(first, second));
                return sortedAds;
            }
            return list;
        }

        List<AdRenderable> combinedAds = new ArrayList<>(pool);
        if (CpcManager.getInstance().getCurrentType() != 6) {
            for (AdRenderable ad : combinedAds) {
                ad.getAdData().setAverageEcpm(CpcManager.getInstance().getCpmAverage(ad));
            }
        }
        combinedAds.addAll(sharedPool);
        combinedAds.addAll(onlyUseList);

        Collections.sort(combinedAds, (first, second) -> compareByEcpm(first, second));

        if (DebugConfig.getInstance().getSettings().isDebug()) {
            for (AdRenderable ad : combinedAds) {
                AdData adData = ad.getAdData();
                AdSlotConfig adTypeConfig = adData.getAdRequest().adContentItem.adContent;
                String text = "预留前广告列表 缓存池广告: " + adData.getCp()
                        + " 类型: " + adData.getAdStyle()
                        + " 代码位: " + adTypeConfig.placeId
                        + " 阶数: " + adTypeConfig.priority
                        + " 广告竞价价格: " + adData.getEcpm()
                        + " 广告价格权重: " + adData.getPriceWeight()
                        + " 广告排序价格: " + adData.getSortPrice()
                        + " 广告保价: " + adData.getReservePrice()
                        + " 广告均价: " + adData.getAvgPrice()
                        + " 广告尺寸: " + (ad.isLoaded() ? "竖版" : "横版")
                        + " 广告请求类型：" + AdTypeNames.getAdTypeName(adTypeConfig.adType)
                        + " 广告展示样式：" + AdTypeNames.getStyleName(adTypeConfig.style)
                        + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                            Locale.CHINA).format(new Date(adData.getLoadTime()));
            }
        }
        return combinedAds;
    }

    /**
     * Screen-side counterpart of getFirstAvailablePrice, over sharedPool, pool, screenOnlyAds and
     * screenTemplateAds. Returns 0 when no unused ad remains.
     */
    private int getScreenPrice() {
        List<AdRenderable> orderedAds = new ArrayList<>();
        orderedAds.addAll(sharedPool);
        orderedAds.addAll(pool);
        orderedAds.addAll(screenOnlyAds);
        orderedAds.addAll(screenTemplateAds);
        sortAds(orderedAds);

        AdRenderable bestAd = null;
        for (AdRenderable adInfo : orderedAds) {
            if (adInfo.isUsed()) {
                continue;
            }
            bestAd = adInfo;
            break;
        }
        int nextPrice = 0;
        if (bestAd != null) {
            nextPrice = bestAd.getAdData().getSortPrice();
        }
        return nextPrice;
    }

    /**
     * Returns true, keeping the earlier reservation, only when priority is triggered, the reserved
     * ad's cp is allowed to show first and is in the CPC list, and the new ad's cp is not allowed.
     * On site 15 a reserved ad whose full mode is 2 also gets use state 2 before the method
     * returns.
     */
    private boolean shouldReplaceReservedAd(AdRenderable firstReservedAd, AdRenderable response, int siteId) {
        if (firstReservedAd == null) {
            return false;
        }

        if (!CpcManager.getInstance().isPriorityTriggered()) {
            return false;
        }

        if (FullScreenStrategy.getInstance().isCpFirstShowAllowed(firstReservedAd.getAdData().getCp())
                && CpcManager.getInstance().isInCpList(firstReservedAd)
                && !FullScreenStrategy.getInstance().isCpFirstShowAllowed(response.getAdData().getCp())) {
            if (FullScreenJudge.getFullMode(firstReservedAd, false) == 2 && siteId == 15) {
                if (DebugConfig.getInstance().getSettings().isDebug()) {
                    YYLog.logD("CheckFullScreen", "旧广告满足广点通、头条、百度优先执行，新广告不满足，旧广告设置满上执行");
                }
                firstReservedAd.setUseState(2);
            }
            return true;
        }
        return false;
    }

    /**
     * CpcManager.getCpIndex runs for both ads before their priorities are read. Higher priority
     * sorts first, then higher sort price, then the earlier load time. Example: with equal
     * priorities, 500 sorts before 300, and with equal prices, a load time of 1000 sorts before
     * 2000.
     */
    private int compareByPriority(AdRenderable primary, AdRenderable counterpart) {
        CpcManager.getInstance().getCpIndex(primary);
        CpcManager.getInstance().getCpIndex(counterpart);

        int primaryPriority = primary.getAdData().getPriority();
        int counterpartPriority = counterpart.getAdData().getPriority();
        if (primaryPriority != counterpartPriority) {
            return counterpartPriority - primaryPriority;
        }

        int ecpmCompare = counterpart.getAdData().getSortPrice() - primary.getAdData().getSortPrice();
        if (ecpmCompare == 0) {
            return Long.compare(primary.getAdData().getLoadTime(), counterpart.getAdData().getLoadTime());
        }
        return ecpmCompare;
    }

    /**
     * Priority decides first. Prices are compared only for CPC types 4 and 5, where a bidding ad
     * with a positive average price is ranked by that average. Example: A bidding with sort price
     * 500 and average 300 against B non-bidding at 400 puts B first. Under any other type, equal
     * priorities fall straight through to load time.
     */
    private int compareByEcpm(AdRenderable primary, AdRenderable counterpart) {
        CpcManager.getInstance().getCpIndex(primary);
        CpcManager.getInstance().getCpIndex(counterpart);

        int primaryPriority = primary.getAdData().getPriority();
        int counterpartPriority = counterpart.getAdData().getPriority();
        if (primaryPriority != counterpartPriority) {
            return counterpartPriority - primaryPriority;
        }

        int ecpmCompare = 0;
        if (CpcManager.getInstance().getCurrentType() == 4
                || CpcManager.getInstance().getCurrentType() == 5) {
            int counterpartPrice = counterpart.getAdData().getSortPrice();
            if (counterpart.getAdData().isBidding()) {
                int counterpartAvg = counterpart.getAdData().getAvgPrice();
                if (counterpartAvg > 0) {
                    counterpartPrice = counterpartAvg;
                }
            }

            int primaryPrice = primary.getAdData().getSortPrice();
            if (primary.getAdData().isBidding()) {
                int primaryAvg = primary.getAdData().getAvgPrice();
                if (primaryAvg > 0) {
                    primaryPrice = primaryAvg;
                }
            }
            ecpmCompare = counterpartPrice - primaryPrice;
        }

        if (ecpmCompare == 0) {
            return Long.compare(primary.getAdData().getLoadTime(), counterpart.getAdData().getLoadTime());
        }
        return ecpmCompare;
    }

    /**
     * Used only on the background path. An exception stops the remaining slots and is printed and
     * reported. When dispatchSlots is called inline, an exception reaches the caller of requestAds
     * instead.
     */
    private void runSlotsSafely(List<AdRequest> slotList) {
        try {
            dispatchSlots(slotList);
        } catch (Exception e) {
            e.printStackTrace();
            AppContext.reportException(e);
        }
    }

    /**
     * Request type 10 loads as a splash ad, 15 as a multi ad, and every other type through
     * loadBySlotType. Slots load one after another in list order.
     */
    private void dispatchSlots(List<AdRequest> adSlots) {
        for (AdRequest slot : adSlots) {
            int requestAdType = slot.requestAdType;
            if (requestAdType == 10) {
                loadSplashAd(slot);
            } else if (requestAdType == 15) {
                loadMultiAd(slot);
            } else {
                loadBySlotType(slot);
            }
        }
    }

    /**
     * Debug-only scan of all seven lists for ads with the same cp literal that isAvailable
     * deduplicates. isAvailable calls it before and after its check.
     */
    private void logGdtAds(String prefix) {
        if (!DebugConfig.getInstance().getSettings().isDebug()) {
            return;
        }
        List<AdRenderable> allAds = new ArrayList<>();
        allAds.addAll(sharedPool);
        allAds.addAll(pool);
        allAds.addAll(bannerOnlyAds);
        allAds.addAll(screenOnlyAds);
        allAds.addAll(screenTemplateAds);
        allAds.addAll(banner203Ads);
        allAds.addAll(bannerTemplateAds);
        for (AdRenderable adInfo : allAds) {
            if (!"guangdiantong".equals(adInfo.getAdData().getCp())) {
                continue;
            }
            String text = prefix + "池子中，检测广告商: " + adInfo.getAdData().getCp()
                    + " 广告价格: " + adInfo.getAdData().getEcpm()
                    + " 广告请求Id: " + adInfo.getAdData().getAdRequestId()
                    + " category: " + adInfo.getAdData().getExtra().category;
        }
    }

    /**
     * Debug-only. It also logs the two inherited pools through logNormalPool and logSharedPool,
     * and walks copies of the exclusive lists. bannerOnlyAds and bannerTemplateAds are listed
     * together as banner-only.
     */
    private void logPoolStatus() {
        if (!DebugConfig.getInstance().getSettings().isDebug()) {
            return;
        }
        String text = "缓存池"
                + " 广告数量: " + getTotalAdCount()
                + " 竞价池子数量: " + getPoolCount()
                + " 共用数量: " + getSharedPoolCount()
                + " 20:3Banner数量: " + banner203Ads.size()
                + " 插屏模板数量(开屏): " + screenTemplateAds.size()
                + " 仅插屏可用数量: " + screenOnlyAds.size()
                + " 仅Banner可用数量: " + (bannerOnlyAds.size() + bannerTemplateAds.size());
        logNormalPool(logTagPool);
        logSharedPool(logTagPool);

        List<AdRenderable> copiedBanner203Ads = new ArrayList<>(banner203Ads);
        for (AdRenderable adInfo : copiedBanner203Ads) {
            AdData adData = adInfo.getAdData();
            AdSlotConfig adTypeConfig = adData.getAdRequest().adContentItem.adContent;
            String adText = "Banner20:3 缓存池广告: " + adData.getCp()
                    + " 类型: " + adData.getAdStyle()
                    + " 配置代码位: " + adData.getConfigPlaceId()
                    + " 实际请求代码位: " + adData.getPlaceId()
                    + " 阶数: " + adTypeConfig.priority
                    + " 广告竞价价格: " + adData.getEcpm()
                    + " 广告价格权重: " + adData.getPriceWeight()
                    + " 广告排序价格: " + adData.getSortPrice()
                    + " 广告保价: " + adData.getReservePrice()
                    + " 广告尺寸: " + (adInfo.isLoaded() ? "竖版" : "横版")
                    + " 广告请求类型：" + AdTypeNames.getAdTypeName(adTypeConfig.adType)
                    + " 广告展示样式：" + AdTypeNames.getStyleName(adTypeConfig.style)
                    + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                        Locale.CHINA).format(new Date(adData.getLoadTime()));
        }
        List<AdRenderable> copiedBannerTemplateAds = new ArrayList<>(bannerTemplateAds);
        for (AdRenderable adInfo : copiedBannerTemplateAds) {
            AdData adData = adInfo.getAdData();
            AdSlotConfig adTypeConfig = adData.getAdRequest().adContentItem.adContent;
            String adText = "Banner模板 缓存池广告: " + adData.getCp()
                    + " 类型: " + adData.getAdStyle()
                    + " 配置代码位: " + adData.getConfigPlaceId()
                    + " 实际请求代码位: " + adData.getPlaceId()
                    + " 阶数: " + adTypeConfig.priority
                    + " 广告竞价价格: " + adData.getEcpm()
                    + " 广告价格权重: " + adData.getPriceWeight()
                    + " 广告排序价格: " + adData.getSortPrice()
                    + " 广告保价: " + adData.getReservePrice()
                    + " 广告尺寸: " + (adInfo.isLoaded() ? "竖版" : "横版")
                    + " 广告请求类型：" + AdTypeNames.getAdTypeName(adTypeConfig.adType)
                    + " 广告展示样式：" + AdTypeNames.getStyleName(adTypeConfig.style)
                    + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                        Locale.CHINA).format(new Date(adData.getLoadTime()));
        }

        List<AdRenderable> copiedScreenTemplateAds = new ArrayList<>(screenTemplateAds);
        for (AdRenderable adInfo : copiedScreenTemplateAds) {
            AdData adData = adInfo.getAdData();
            AdSlotConfig adTypeConfig = adData.getAdRequest().adContentItem.adContent;
            String adText = "插屏模板(开屏) 缓存池广告: " + adData.getCp()
                    + " 类型: " + adData.getAdStyle()
                    + " 配置代码位: " + adData.getConfigPlaceId()
                    + " 实际请求代码位: " + adData.getPlaceId()
                    + " 阶数: " + adTypeConfig.priority
                    + " 广告竞价价格: " + adData.getEcpm()
                    + " 广告价格权重: " + adData.getPriceWeight()
                    + " 广告排序价格: " + adData.getSortPrice()
                    + " 广告保价: " + adData.getReservePrice()
                    + " 广告尺寸: " + (adInfo.isLoaded() ? "竖版" : "横版")
                    + " 广告请求类型：" + AdTypeNames.getAdTypeName(adTypeConfig.adType)
                    + " 广告展示样式：" + AdTypeNames.getStyleName(adTypeConfig.style)
                    + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                        Locale.CHINA).format(new Date(adData.getLoadTime()));
        }
        List<AdRenderable> copiedScreenOnlyAds = new ArrayList<>(screenOnlyAds);
        for (AdRenderable adInfo : copiedScreenOnlyAds) {
            AdData adData = adInfo.getAdData();
            AdSlotConfig adTypeConfig = adData.getAdRequest().adContentItem.adContent;
            String adText = "仅插屏可用广告 缓存池广告: " + adData.getCp()
                    + " 类型: " + adData.getAdStyle()
                    + " 配置代码位: " + adData.getConfigPlaceId()
                    + " 实际请求代码位: " + adData.getPlaceId()
                    + " 阶数: " + adTypeConfig.priority
                    + " 广告竞价价格: " + adData.getEcpm()
                    + " 广告价格权重: " + adData.getPriceWeight()
                    + " 广告排序价格: " + adData.getSortPrice()
                    + " 广告保价: " + adData.getReservePrice()
                    + " 广告尺寸: " + (adInfo.isLoaded() ? "竖版" : "横版")
                    + " 广告请求类型：" + AdTypeNames.getAdTypeName(adTypeConfig.adType)
                    + " 广告展示样式：" + AdTypeNames.getStyleName(adTypeConfig.style)
                    + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                        Locale.CHINA).format(new Date(adData.getLoadTime()));
        }

        List<AdRenderable> copiedBannerOnlyAds = new ArrayList<>();
        copiedBannerOnlyAds.addAll(bannerOnlyAds);
        copiedBannerOnlyAds.addAll(bannerTemplateAds);
        for (AdRenderable adInfo : copiedBannerOnlyAds) {
            AdData adData = adInfo.getAdData();
            AdSlotConfig adTypeConfig = adData.getAdRequest().adContentItem.adContent;
            String adText = "仅Banner可用广告 缓存池广告: " + adData.getCp()
                    + " 类型: " + adData.getAdStyle()
                    + " 配置代码位: " + adData.getConfigPlaceId()
                    + " 实际请求代码位: " + adData.getPlaceId()
                    + " 阶数: " + adTypeConfig.priority
                    + " 广告竞价价格: " + adData.getEcpm()
                    + " 广告价格权重: " + adData.getPriceWeight()
                    + " 广告排序价格: " + adData.getSortPrice()
                    + " 广告保价: " + adData.getReservePrice()
                    + " 广告尺寸: " + (adInfo.isLoaded() ? "竖版" : "横版")
                    + " 是否是模板广告: " + (adInfo instanceof TemplateAdView)
                    + " 广告请求类型：" + AdTypeNames.getAdTypeName(adTypeConfig.adType)
                    + " 广告展示样式：" + AdTypeNames.getStyleName(adTypeConfig.style)
                    + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                        Locale.CHINA).format(new Date(adData.getLoadTime()));
        }
    }

    /**
     * Ignores null. It always asks both inherited pools to remove the ad. Each exclusive remove
     * returns at once unless the ad's category tag names its list, and then removes at most one
     * entry matched by identity.
     */
    private void removeFromPools(AdRenderable adInfo) {
        if (adInfo == null) {
            return;
        }
        removeFromPool(adInfo);
        removeFromSharedPool(adInfo);
        removeScreenTemplateAd(adInfo);
        removeScreenOnlyAd(adInfo);
        removeBannerOnlyAd(adInfo);
        removeBannerTemplateAd(adInfo);
        removeBanner203Ad(adInfo);
    }

    /**
     * Acts only on category 4. It removes the first entry that is the same object, under the
     * list's lock.
     */
    private void removeBanner203Ad(AdRenderable adInfo) {
        if (adInfo.getAdData().getExtra().category != 4) {
            return;
        }
        synchronized (banner203Ads) {
            Iterator<AdRenderable> iterator = banner203Ads.iterator();
            while (iterator.hasNext()) {
                AdRenderable item = iterator.next();
                if (item == adInfo) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Acts only on category 7. It removes the first identical entry from bannerTemplateAds, under
     * that list's lock.
     */
    private void removeBannerTemplateAd(AdRenderable adInfo) {
        if (adInfo.getAdData().getExtra().category != 7) {
            return;
        }
        synchronized (bannerTemplateAds) {
            Iterator<AdRenderable> iterator = bannerTemplateAds.iterator();
            while (iterator.hasNext()) {
                AdRenderable item = iterator.next();
                if (item == adInfo) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    private void trimExcessAds() {
        int totalSize = getTotalAdCount();
        // Trimming runs only when the combined count of all seven pools is above ceilingLimit. At
        // or below the cap nothing is removed.
        if (totalSize <= ceilingLimit) {
            return;
        }

        // limit is the number of protected shared ads that actually exist. When the shared pools
        // hold fewer than floorLimit, fewer slots are reserved for them in the kept total.
        int limit = floorLimit;
        if (getSharedPoolCount() < floorLimit) {
            limit = getSharedPoolCount();
        }

        List<AdRenderable> filteredAds = new ArrayList<>();
        filteredAds.addAll(sharedPool);
        filteredAds.addAll(pool);

        sortAds(filteredAds);

        List<AdRenderable> cleanedAds = new ArrayList<>();

        // The first floorLimit entries of the sorted shared pools (insurance plus bidding) are
        // protected and are never candidates for removal. Everything after them competes with the
        // exclusive pools.
        for (int currentPosition = floorLimit; currentPosition < filteredAds.size(); currentPosition++) {
            cleanedAds.add(filteredAds.get(currentPosition));
        }

        cleanedAds.addAll(banner203Ads);

        cleanedAds.addAll(screenTemplateAds);

        cleanedAds.addAll(screenOnlyAds);

        cleanedAds.addAll(bannerOnlyAds);

        cleanedAds.addAll(bannerTemplateAds);

        sortAds(cleanedAds);

        List<AdRenderable> pendingRemovalAds = new ArrayList<>();
        // Only the first ceilingLimit - limit candidates survive. Example: max 10, min 4 and 6
        // shared ads give limit 4. Shared indexes 4 and 5 join the exclusive ads, and every
        // candidate from index 6 on is removed.
        for (int currentPosition = ceilingLimit - limit; currentPosition < cleanedAds.size(); currentPosition++) {
            AdRenderable adInfo = cleanedAds.get(currentPosition);
            pendingRemovalAds.add(adInfo);
        }

        if (DebugConfig.getInstance().getSettings().isDebug()) {
            String text = "移除多余广告之前，广告池广告数量: " + getTotalAdCount()
                    + " 下限: " + floorLimit
                    + " 上限: " + ceilingLimit
                    + " 公共广告池: " + getSharedPoolCount()
                    + " 竞价广告池: " + getPoolCount()
                    + " 插屏模板数量(开屏): " + screenTemplateAds.size()
                    + " Banner20:3广告池: " + banner203Ads.size()
                    + " 仅插屏可用广告池: " + screenOnlyAds.size()
                    + " 仅Banner可用广告池: " + (bannerOnlyAds.size() + bannerTemplateAds.size());
            logPoolStatus();
        }
        // The benchmark is the higher-priced head of the two sorted lists, with a tie going to the
        // head of the candidate list. Each removed bidding ad is reported as having lost to it.
        AdRenderable compareAd1 = null;
        AdRenderable compareAd2 = null;
        if (filteredAds.size() > 0) {
            compareAd1 = filteredAds.get(0);
        }

        if (cleanedAds.size() > 0) {
            compareAd2 = cleanedAds.get(0);
        }

        if (compareAd2 != null && (compareAd1 == null ||
                compareAd1.getAdData().getSortPrice() <= compareAd2.getAdData().getSortPrice())) {
            compareAd1 = compareAd2;
        }

        for (AdRenderable adInfo : pendingRemovalAds) {
            int priceFactor = 0;
            AdController bidAd = null;

            // A bidding ad gets a loss report with code 4 against the benchmark before removal,
            // and its price factor goes into the pool event. A non-bidding ad is removed with no
            // winner and a factor of 0. Each removal is reported with act 5 and the ad's request
            // id.
            if (adInfo.getAdData().isBidding()) {
                int maxEcpm = 0;
                String maxEcpmCp = "";
                if (compareAd1 != null) {
                    maxEcpm = compareAd1.getAdData().getSortPrice();
                    maxEcpmCp = compareAd1.getAdData().getCp();
                }
                BidReportBean bidReportBean = BiddingManager.buildReport(adInfo.getAdData().getOriginalEcpm(),
                        adInfo.getAdData().getCp(), maxEcpm, maxEcpmCp, adInfo.getAdData().isBidding(),
                        NativeAdUtils.getNativeTitle(adInfo), NativeAdUtils.getNativeAppName(adInfo),
                        NativeAdUtils.getNativePackageName(adInfo));
                adInfo.reportError(bidReportBean.price, 4,
                        bidReportBean.winAd, bidReportBean);
                priceFactor = bidReportBean.priceFactor;
                bidAd = compareAd1;
            }
            removeFromPools(adInfo);
            reportAdEvent(adInfo, 5, adInfo.getAdData().getRequestId(), getTotalAdCount(), "", bidAd, priceFactor);
        }

        if (DebugConfig.getInstance().getSettings().isDebug()) {
            logPoolStatus();
        }
    }

    /**
     * pickBestAd picks the best ad from all seven lists after sorting, and that ad is passed to
     * AdSortHelper.removeInvalidAds for each list in turn, under that list's lock. It runs at
     * stage end, on release, on pool changes, before preparing, and for removeExpired.
     */
    private void refreshAllPools() {
        List<AdRenderable> allAds = new ArrayList<>();

        allAds.addAll(banner203Ads);
        allAds.addAll(screenTemplateAds);
        allAds.addAll(pool);
        allAds.addAll(sharedPool);
        allAds.addAll(screenOnlyAds);
        allAds.addAll(bannerOnlyAds);
        allAds.addAll(bannerTemplateAds);

        sortAds(allAds);
        AdRenderable highestAd = pickBestAd(allAds);
        synchronized (banner203Ads) {
            AdSortHelper.removeInvalidAds(this, banner203Ads, highestAd);
        }
        synchronized (screenTemplateAds) {
            AdSortHelper.removeInvalidAds(this, screenTemplateAds, highestAd);
        }

        synchronized (pool) {
            AdSortHelper.removeInvalidAds(this, pool, highestAd);
        }

        synchronized (sharedPool) {
            AdSortHelper.removeInvalidAds(this, sharedPool, highestAd);
        }
        synchronized (screenOnlyAds) {
            AdSortHelper.removeInvalidAds(this, screenOnlyAds, highestAd);
        }

        synchronized (bannerOnlyAds) {
            AdSortHelper.removeInvalidAds(this, bannerOnlyAds, highestAd);
        }
        synchronized (bannerTemplateAds) {
            AdSortHelper.removeInvalidAds(this, bannerTemplateAds, highestAd);
        }
    }

    /**
     * Acts only on category 6. It removes the first identical entry from bannerOnlyAds under its
     * lock.
     */
    private void removeBannerOnlyAd(AdRenderable adInfo) {
        if (adInfo.getAdData().getExtra().category != 6) {
            return;
        }
        synchronized (bannerOnlyAds) {
            Iterator<AdRenderable> iterator = bannerOnlyAds.iterator();
            while (iterator.hasNext()) {
                AdRenderable item = iterator.next();
                if (item == adInfo) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Acts only on category 5. It removes the first identical entry from screenOnlyAds under its
     * lock.
     */
    private void removeScreenOnlyAd(AdRenderable adInfo) {
        if (adInfo.getAdData().getExtra().category != 5) {
            return;
        }
        synchronized (screenOnlyAds) {
            Iterator<AdRenderable> iterator = screenOnlyAds.iterator();
            while (iterator.hasNext()) {
                AdRenderable item = iterator.next();
                if (item == adInfo) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Acts only on category 3. It removes the first identical entry from screenTemplateAds under
     * its lock.
     */
    private void removeScreenTemplateAd(AdRenderable adInfo) {
        if (adInfo.getAdData().getExtra().category != 3) {
            return;
        }
        synchronized (screenTemplateAds) {
            Iterator<AdRenderable> iterator = screenTemplateAds.iterator();
            while (iterator.hasNext()) {
                AdRenderable item = iterator.next();
                if (item == adInfo) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Reports that response lost to winPrice from winAd. It builds the bid report, sends
     * reportError with code 0, and records act 7 with the response itself as the bidding ad.
     * isAvailable uses it for both sides of a same-request conflict.
     */
    private void reportWinPrice(AdRenderable response, int winPrice, String winAd) {
        BidReportBean bidReportBean = BiddingManager.buildReport(response.getAdData().getOriginalEcpm(),
                response.getAdData().getCp(), winPrice, winAd, response.getAdData().isBidding(),
                NativeAdUtils.getNativeTitle(response), NativeAdUtils.getNativeAppName(response),
                NativeAdUtils.getNativePackageName(response));
        response.reportError(bidReportBean.price, 0, bidReportBean.winAd, bidReportBean);
        int priceFactor = bidReportBean.priceFactor;
        reportAdEvent(response, 7, response.getAdData().getRequestId(), getTotalAdCount(), "", response, priceFactor);
    }

    /**
     * Runs the same search as adjustEcpmWithRanking over all seven lists but only sets the status.
     * Example: own original 400, maxEcpm 100, sorted originals 600, 350 give 350. With no ad in
     * range, the status is maxEcpm.
     */
    private void updateMaxEcpm(AdRenderable nativeAd, int maxEcpm) {
        int initialEcpm = nativeAd.getAdData().getOriginalEcpm();
        logPoolStatus();

        List<AdRenderable> virtualMaxSortList = new ArrayList<>();
        virtualMaxSortList.addAll(sharedPool);
        virtualMaxSortList.addAll(banner203Ads);

        virtualMaxSortList.addAll(pool);

        virtualMaxSortList.addAll(screenTemplateAds);

        virtualMaxSortList.addAll(screenOnlyAds);

        virtualMaxSortList.addAll(bannerOnlyAds);

        virtualMaxSortList.addAll(bannerTemplateAds);

        sortAds(virtualMaxSortList);
        int newEcpm = maxEcpm;
        for (AdRenderable ad : virtualMaxSortList) {
            int adEcpm = ad.getAdData().getOriginalEcpm();
            if (adEcpm <= initialEcpm && adEcpm > maxEcpm) {
                newEcpm = adEcpm;
                break;
            }
        }
        nativeAd.setAdStatus(newEcpm);
    }

    /**
     * Fallback for non-bidding ads that no exclusive list took. It adds the ad to the shared pool
     * and increments insuranceReturnCount, which onStageFinished reads, before reporting act 1.
     */
    private void addCachedAd(AdRenderable nativeAd) {
        addToSharedPool(nativeAd);
        insuranceReturnCount++;
        if (DebugConfig.getInstance().getSettings().isDebug()) {
            AdData adData = nativeAd.getAdData();
            String text = "addAd 添加缓存广告到公共广告池 cp: " + adData.getCp()
                    + " 配置代码位: " + adData.getConfigPlaceId()
                    + " 实际请求代码位: " + adData.getPlaceId()
                    + " 广告类型type: " + adData.getAdStyle()
                    + " 广告竞价价格: " + adData.getEcpm()
                    + " 广告价格权重: " + adData.getPriceWeight()
                    + " 广告排序价格: " + adData.getSortPrice()
                    + " 广告保价: " + adData.getReservePrice();
        }
        reportAdEvent(nativeAd, 1, "", getTotalAdCount(), "", null, 0);
    }

    /**
     * With no adapter, nothing happens. The adapter's strategy reports only when a contentGroup
     * exists and has reportAdPool set, which is stricter than reportAdEvent, where a missing group
     * counts as enabled.
     */
    private void updateAdRequestState() {
        AbstractAdPool currentAdapter = adapter;
        if (currentAdapter == null) {
            return;
        }
        DynamicRequestStrategy callback = currentAdapter.auctionHelper;
        AdContentGroup group = contentGroup;
        callback.setReportEnabled(group != null && group.config.reportAdPool);
    }

    /**
     * Called for an ad that lost a comparison. A bidding ad first gets a loss report with code 2
     * against optimalAd's sort price and cp, or 0 and an empty string when optimalAd is null. The
     * pool event uses act 11 for reused ads and 4 otherwise, and the base handling runs last.
     */
    @Override
    public void onAdCompared(AdRenderable nativeAd, AdRenderable optimalAd) {
        int priceFactor = 0;
        AdRenderable bidAd = null;
        if (nativeAd.getAdData().isBidding()) {
            int bestEcpm = 0;
            String bestCp = "";
            if (optimalAd != null) {
                bestEcpm = optimalAd.getAdData().getSortPrice();
                bestCp = optimalAd.getAdData().getCp();
            }
            BidReportBean bidReportBean = BiddingManager.buildReport(nativeAd.getAdData().getOriginalEcpm(),
                    nativeAd.getAdData().getCp(), bestEcpm, bestCp, nativeAd.getAdData().isBidding(),
                    NativeAdUtils.getNativeTitle(nativeAd), NativeAdUtils.getNativeAppName(nativeAd),
                    NativeAdUtils.getNativePackageName(nativeAd));
            nativeAd.reportError(bidReportBean.price, 2, bidReportBean.winAd, bidReportBean);
            priceFactor = bidReportBean.priceFactor;
            bidAd = optimalAd;
        }
        if (DebugConfig.getInstance().getSettings().isDebug()) {
            String text = "广告过期 placeId:  配置代码位: " + nativeAd.getAdData().getConfigPlaceId()
                    + " 实际请求代码位: " + nativeAd.getAdData().getPlaceId();
        }
        reportAdEvent(
                nativeAd,
                nativeAd.getAdData().getExtra().reused ? 11 : 4,
                nativeAd.getAdData().getRequestId(),
                getTotalAdCount(),
                "",
                bidAd, priceFactor
        );
        super.onAdCompared(nativeAd, optimalAd);
    }

    /**
     * Counts all seven lists by size. getPoolSize and getAdCount both return this.
     */
    @Override
    public int getPoolSizeAll() {
        return pool.size()
                + sharedPool.size()
                + screenTemplateAds.size()
                + banner203Ads.size()
                + bannerOnlyAds.size()
                + bannerTemplateAds.size()
                + screenOnlyAds.size();
    }

    /**
     * Returns 0 without a contentGroup or without a poolConfig, and otherwise the configured cap.
     */
    public int getCurrentAdLimit() {
        AdContentGroup group = contentGroup;
        if (group == null) {
            return 0;
        }
        return group.config.poolConfig == null ? 0 : group.config.poolConfig.cap;
    }

    /**
     * Returns the number of candidate ads for the site. For 15 that is pool, sharedPool and both
     * screen lists, and for 5 it is pool, sharedPool and the three banner lists. Any other site
     * gives 0. Example: pool 2, shared 3 and screenOnly 1 give 6 for site 15.
     */
    @Override
    public int getSlotPriority(int siteId) {
        int priority = 0;
        if (siteId == 15) {
            priority += pool.size()
                    + sharedPool.size()
                    + screenTemplateAds.size()
                    + screenOnlyAds.size();
        } else if (siteId == 5) {
            priority += pool.size()
                    + sharedPool.size()
                    + banner203Ads.size()
                    + bannerOnlyAds.size()
                    + bannerTemplateAds.size();
        }
        return priority;
    }

    /**
     * Only ads whose cp equals the literal are checked, and every other ad is accepted. With a
     * non-empty ad request id, the lists are searched for an ad with the same request id and place
     * id. The first match priced at or below the new ad is removed, after a loss report if it was
     * bidding. A cheaper new ad is rejected and, if bidding, reported as losing to the matched
     * price. Example: existing 300 and new 300 replace the old ad, while new 250 is refused.
     */
    @Override
    public boolean isAvailable(AdRenderable response) {
        boolean canAdd = true;
        if ("guangdiantong".equals(response.getAdData().getCp())) {
            if (DebugConfig.getInstance().getSettings().isDebug()) {
                logGdtAds("移除之前");
                String text = "等待添加到池子的广告商: " + response.getAdData().getCp()
                        + " 广告价格: " + response.getAdData().getEcpm()
                        + " 广告请求Id: " + response.getAdData().getAdRequestId();
            }
            int currentEcpm = response.getAdData().getEcpm();
            String currentPlaceId = response.getAdData().getPlaceId();
            String newAdRequestId = response.getAdData().getAdRequestId();
            if (newAdRequestId == null) {
                newAdRequestId = "";
            }
            if (!TextUtils.isEmpty(newAdRequestId)) {
                List<AdRenderable> sameRequestList = new ArrayList<>();
                sameRequestList.addAll(sharedPool);
                sameRequestList.addAll(pool);
                sameRequestList.addAll(bannerOnlyAds);
                sameRequestList.addAll(screenOnlyAds);
                sameRequestList.addAll(screenTemplateAds);
                sameRequestList.addAll(banner203Ads);
                sameRequestList.addAll(bannerTemplateAds);
                AdRenderable sameRequestAd = null;
                canAdd = true;
                int sameRequestEcpm = 0;
                for (AdRenderable ad : sameRequestList) {
                    if (ad == null
                            || !newAdRequestId.equals(ad.getAdData().getAdRequestId())
                            || !currentPlaceId.equals(ad.getAdData().getPlaceId())) {
                        continue;
                    }
                    sameRequestEcpm = ad.getAdData().getEcpm();
                    if (DebugConfig.getInstance().getSettings().isDebug()) {
                        String text = "发现相同request_id的代码位，新广告是否能替换旧广告: " + (currentEcpm >= sameRequestEcpm);
                    }
                    if (currentEcpm < sameRequestEcpm) {
                        canAdd = false;
                        continue;
                    }
                    if (ad.getAdData().isBidding()) {
                        if (DebugConfig.getInstance().getSettings().isDebug()) {
                            String text = "已经在池子的广点通广告，上报竞价失败，相同request_id的广告价格是: " + currentEcpm;
                        }
                        reportWinPrice(ad, currentEcpm, "guangdiantong");
                    }
                    sameRequestAd = ad;
                    break;
                }
                removeFromPools(sameRequestAd);
                if (canAdd) {
                    if (DebugConfig.getInstance().getSettings().isDebug()) {
                        String text = "添加到广告池中 adRequestId: " + response.getAdData().getAdRequestId()
                                + " requestId: " + response.getAdData().getAdRequest().requestId
                                + " category: " + response.getAdData().getExtra().category;
                    }
                } else {
                    if (response.getAdData().isBidding()) {
                        if (DebugConfig.getInstance().getSettings().isDebug()) {
                            String text = "新返回的广点通，上报竞价失败，相同request_id的广告价格是: " + sameRequestEcpm;
                        }
                        reportWinPrice(response, sameRequestEcpm, "guangdiantong");
                    }
                }
            }
            logGdtAds("检测完之后");
        }
        return canAdd;
    }

    /**
     * True only when a contentGroup with a poolConfig exists, nothing is loading, and the shared
     * count is below lowerCap. Example: lowerCap 4 with 3 shared ads gives true.
     */
    public boolean isPoolFillNeeded() {
        AdContentGroup group = contentGroup;
        if (group != null && group.config.poolConfig != null && !isLoading()) {
            String text = "是否需要填充下限 竞价+保价广告数量: " + getSharedPoolCount()
                    + " 配置加速请求下限: " + contentGroup.config.poolConfig.lowerCap;
            return getSharedPoolCount() < contentGroup.config.poolConfig.lowerCap;
        }
        String text = "是否需要填充下限 配置为空 isLoadingAds: " + isLoading();
        return false;
    }

    @Override
    public int getPoolSize() {
        return getPoolSizeAll();
    }

    /** The ads the pool holds (= getPoolSize), as the wall ads ask. */
    public int getAdCount() {
        return getPoolSize();
    }

    /**
     * This override removes the ad from every list and adds nothing. Code in this class that needs
     * the inherited insertion calls super.addToPool.
     */
    @Override
    public void addToPool(AdRenderable resp) {
        removeFromPools(resp);
    }

    /**
     * Each call returns a new list built from the seven lists, so changes to the result do not
     * touch the pools.
     */
    @NonNull
    @Override
    public List<AdRenderable> getPoolAds() {
        List<AdRenderable> list = new ArrayList<>();
        list.addAll(sharedPool);
        list.addAll(pool);
        list.addAll(screenOnlyAds);
        list.addAll(screenTemplateAds);
        list.addAll(bannerOnlyAds);
        list.addAll(banner203Ads);
        list.addAll(bannerTemplateAds);
        return list;
    }

    /**
     * Filtering applies only while an adapter exists and a dynamic fill is running. In that state
     * an item is dropped when it is not a dynamic request, when its cp is not dynamic, or when
     * that cp has already filled a user value. Outside it, nothing is filtered.
     */
    public boolean shouldFilterRequest(AdContentItem contentItem) {
        if (adapter != null && dynamicFillFlag) {
            if (!contentItem.isDynamicRequest()) {
                return true;
            }
            String cpName = contentItem.adContent.cp;
            if (!AdReportBridge.isDynamicCp(cpName)) {
                return true;
            }
            boolean isFill = AdReportBridge.hasFilledUserValue(cpName);
            if (DebugConfig.getInstance().getSettings().isDebug()) {
                String text = "是否需要过滤掉该条请求 广告商: " + cpName + " 是否有填充过用户价值: " + isFill;
            }
            return isFill;
        }

        return false;
    }

    /**
     * Records the failure for the request's content item, then reports the code and message
     * against the request's site id.
     */
    @Override
    public void onLoadFailed(int code, String message, AdRequest adRequest) {
        if (DebugConfig.getInstance().getSettings().isDebug()) {
            String text = "广告返回错误 cp: " + adRequest.adContentItem.adContent.cp
                    + " 错误码: " + code
                    + " 错误信息: " + message
                    + " placeId: " + adRequest.adContentItem.adContent.placeId
                    + " 阶数: " + adRequest.adContentItem.adContent.priority
                    + " 是否是Bidding竞价:" + adRequest.adContentItem.isBidding();
        }
        reportRequestResult(adRequest.adContentItem, true);
        AdLoadReporter.reportFail(adRequest.adContentItem, code, message, adRequest.siteId);
    }

    /**
     * Any config for the same site that comes later replaces an earlier one. Null entries and
     * other site ids are skipped, and a null config list leaves the fields as they were.
     */
    public void initPoolConfigs() {
        if (MultiSiteConfigHolder.getConfigs() != null) {
            for (MultiSiteCfg adConfigBean : MultiSiteConfigHolder.getConfigs()) {
                if (adConfigBean == null) {
                    continue;
                }
                int siteId = adConfigBean.siteId;
                if (siteId == 5) {
                    bannerPoolConfig = adConfigBean;
                } else if (siteId == 15) {
                    screenPoolConfig = adConfigBean;
                } else if (siteId == 1) {
                    splashPoolConfig = adConfigBean;
                }
            }
        }
        if (DebugConfig.getInstance().getSettings().isDebug()) {
            if (bannerPoolConfig != null) {
                String text = "双Banner多配置"
                        + " 阅读时长: " + bannerPoolConfig.readDuration
                        + " 广告池满足条件广告数量: " + bannerPoolConfig.conformCount
                        + " 曝光广告数量: " + bannerPoolConfig.exposureCount;
                LogTags.log(new String[]{logTagPool, logTagMixture, logTagOptimize}, text);
            }
            if (screenPoolConfig != null) {
                String text = "插屏多拼多配置"
                        + " 阅读时长: " + screenPoolConfig.readDuration
                        + " 广告池满足条件广告数量: " + screenPoolConfig.conformCount
                        + " 曝光广告数量: " + screenPoolConfig.exposureCount;
                LogTags.log(new String[]{logTagPool, logTagMixture, logTagOptimize}, text);
            }
            if (splashPoolConfig != null) {
                String text = "插屏兼容开屏"
                        + " 阅读时长: " + splashPoolConfig.readDuration
                        + " 广告池满足条件广告数量: " + splashPoolConfig.conformCount
                        + " 曝光广告数量: " + splashPoolConfig.exposureCount;
                LogTags.log(new String[]{logTagPool, logTagMixture, logTagOptimize}, text);
            }
        }
    }

    /**
     * The interval tables are updated after the base initialisation, from whatever contentGroup it
     * left. Registration with AdSiteRegistry under this manager's siteId happens only when init is
     * true.
     */
    @Override
    public void initConfig(Context context, boolean init) {
        super.initConfig(context, init);
        intervalController.update(contentGroup);
        if (init) {
            AdSiteRegistry.getInstance().register(siteId, this);
        }
    }

    /**
     * Placement runs first. Success is then recorded for every ad in the batch, including ads that
     * handleResponses dropped.
     */
    @Override
    public void onLoaded(List<AdRenderable> responses) {
        handleResponses(responses);
        for (AdRenderable response : responses) {
            reportRequestResult(response.getAdData().getAdRequest().adContentItem, false);
        }
    }

    /**
     * Runs one request level. With no content items or a null slot, the round ends: a
     * LayeredAdPool adapter with unmatched sites gets onNoAd, both fill flags are cleared, and the
     * pools are trimmed. Otherwise slots are built, onNoAd runs when none remain, and the base
     * request starts before the level's slots are dispatched.
     */
    @Override
    public void requestAds(Context context, AdConfig slot) {
        int siteId = 0;
        if (slot != null) {
            siteId = slot.siteId;
        }
        List<AdContentItem> requestContentList = getContentItems(siteId);

        if (requestContentList.size() <= 0 || slot == null) {
            if (DebugConfig.getInstance().getSettings().isDebug()) {
                String text = "一轮请求结束 adapter: " + adapter;
                LogTags.log(new String[]{logTagPool, logTagOptimize}, text);
            }
            if (requestContentList.size() <= 0 && adapter instanceof LayeredAdPool && !allSitesMatched()) {
                onNoAd();
            }
            continueFilling = false;
            dynamicFillFlag = false;
            trimExcessAds();
            return;
        }

        List<AdRequest> slotList;
        if (adapter instanceof LayeredAdPool) {
            slotList = buildSlotsSimple(requestContentList, slot);
        } else {
            slotList = buildSlotsWithRetry(requestContentList, slot);
        }

        if (DebugConfig.getInstance().getSettings().isDebug() && contentGroup != null) {
            String text = "请求一层广告，使用广告配置: " + contentGroup.config.siteCfgId
                    + " 是否达到下限动态请求填充价格: " + dynamicFillFlag
                    + " 请求模式: " + getRequestMode();
            LogTags.log(new String[]{logTagPool, logTagOptimize}, text);
        }

        if (slotList.size() <= 0) {
            DebugConfig.getInstance().getSettings().isDebug();
            onNoAd();
            return;
        }

        super.requestAds(context, slot);

        if (DebugConfig.getInstance().getSettings().isDebug()) {
            String text = "loadAd 并发请求广告数量: " + slotList.size();
            LogTags.log(new String[]{logTagPool, logTagOptimize}, text);
        }

        // Reset before dispatch so that onStageFinished counts only the insurance ads returned by
        // this level.
        insuranceReturnCount = 0;

        if (NativeAdUtils.isMainThread()) {
            AsyncExecutor.launch(Dispatcher.BACKGROUND, () -> {
                runSlotsSafely(slotList);
            });
        } else {
            dispatchSlots(slotList);
        }
    }

    @Override
    public void onStageFinished() {
        super.onStageFinished();
        if (DebugConfig.getInstance().getSettings().isDebug()) {
            String text = "当前层请求结束 保价广告返回数量: " + insuranceReturnCount
                    + " adapter: " + adapter
                    + " 共用广告数量: " + getSharedPoolCount();
            LogTags.log(new String[]{logTagPool, logTagOptimize}, text);
        }

        // The adapter is told the cycle ended and whether the shared pools reached floorLimit. It
        // is told again after matching, because the matching may take ads out of those pools.
        if (adapter != null) {
            adapter.onCycleEnd();
            boolean adEnough = getSharedPoolCount() >= floorLimit;
            adapter.onLowerLimit(adEnough);
        }
        refreshAllPools();

        // A level that returned no insurance ad and has nothing still loading moves straight to
        // the next level and requests again, with no matching.
        boolean hasReserveAd = insuranceReturnCount > 0;

        if (!hasReserveAd && isLoading()) {
            hasReserveAd = true;
        }

        if (!hasReserveAd) {
            if (DebugConfig.getInstance().getSettings().isDebug()) {
                String text = "当前请求阶中没有保价返回广告，直接请求下一阶: "
                        + " 共用广告数量: " + getSharedPoolCount()
                        + " 是否达到广告池下限: " + (getSharedPoolCount() >= floorLimit)
                        + " 配置下限: " + floorLimit;
                LogTags.log(new String[]{logTagPool, logTagOptimize}, text);
            }
            nextLevel();
            requestAds(context, requestState.slot);
            return;
        }

        // Matching is skipped during a continued or dynamic fill round, so only the first pass of
        // a level hands ads to waiting slots.
        if (!dynamicFillFlag && !continueFilling) {
            matchNormalAd();
        }
        if (adapter != null) {
            adapter.onLowerLimit(getSharedPoolCount() >= floorLimit);
        }

        if (allSitesMatched()) {
            boolean canFill = false;
            if (!isLoading()) {
                // Once the shared pools reach floorLimit, filling stops unless the adapter is
                // dynamic. While results are pending, filling never continues.
                if (getSharedPoolCount() >= floorLimit
                        && !(adapter instanceof LayeredAdPool)) {
                    canFill = false;
                } else {
                    canFill = true;
                }
            }
            if (canFill) {
                if (DebugConfig.getInstance().getSettings().isDebug()) {
                    String text = "本轮请求未结束，继续填广告池，是否达到广告池下限: "
                            + (getSharedPoolCount() >= floorLimit)
                            + " 共用广告数量: " + getSharedPoolCount()
                            + " 配置下限: " + floorLimit;
                    LogTags.log(new String[]{logTagPool, logTagOptimize}, text);
                }
                continueFilling = true;
                requestAds(context, requestState.slot);
            } else {
                continueFilling = false;
                // When further filling is stopped, one dynamic fill round is run unless
                // AdReportBridge reports the dynamic fill as done. Otherwise the round ends with
                // trimming to ceilingLimit.
                if (!AdReportBridge.isDynamicDone()) {
                    if (DebugConfig.getInstance().getSettings().isDebug()) {
                        String text = "达到下限后，动态请求填充价格: "
                                + " 共用广告数量: " + getSharedPoolCount();
                        LogTags.log(new String[]{logTagPool, logTagOptimize}, text);
                    }
                    dynamicFillFlag = true;
                    requestAds(context, requestState.slot);
                } else {
                    dynamicFillFlag = false;
                    if (DebugConfig.getInstance().getSettings().isDebug()) {
                        String text = "本轮请求结束: "
                                + " 共用广告数量: " + getSharedPoolCount();
                        LogTags.log(new String[]{logTagPool, logTagOptimize}, text);
                    }
                    trimExcessAds();
                }
            }
            nextLevel();
        } else {
            if (DebugConfig.getInstance().getSettings().isDebug()) {
                // findEntry(false) is expected to be non-null on this branch, because
                // allSitesMatched returned false.
                String text = "还有需要获取广告的代码位: " + findEntry(false).getKey()
                        + " 共用广告数量: " + getSharedPoolCount()
                        + " 是否达到下限: "
                        + (getSharedPoolCount() >= floorLimit);
                LogTags.log(new String[]{logTagPool, logTagOptimize}, text);
            }
            // Some site still waits for an ad, so both fill flags are cleared and loadAd starts
            // again on the next level.
            nextLevel();
            continueFilling = false;

            dynamicFillFlag = false;
            loadAd(context);
        }
    }

    /**
     * Only the inherited pools are emptied here. The exclusive lists lose only the ads that
     * refreshAllPools finds invalid. The pending flags and the three multi-site configs are reset,
     * so initPoolConfigs must run again before the configs are used.
     */
    @Override
    public void release() {
        super.release();
        refreshAllPools();
        clearPool();
        clearSharedPool();
        screenRequestPending = false;
        bannerRequestPending = false;
        bannerPoolConfig = null;
        screenPoolConfig = null;
        splashPoolConfig = null;
    }

    @Override
    public void onPoolsChanged() {
        refreshAllPools();
    }

    @Override
    public int getLowerLimit() {
        return floorLimit;
    }

    @Override
    public int getRequestLevel() {
        return requestLevel;
    }

    @Override
    public void onStart(Context context, AdConfig config) {
        // A new request hands out the pool's sources again from the first, as RewardInfoChecker does.
        if (adapter != null && !isLoading()) {
            // Skipped while a load is running, so a request in flight keeps its place in the
            // adapter's source order.
            adapter.reset();
        }
        super.onStart(context, config);
    }

    /**
     * Only sites 5 and 15 mark their pending flag and trigger a preload. Any other site gets only
     * the base handling.
     */
    @Override
    public void onSlotReady(AdConfig slot) {
        super.onSlotReady(slot);
        switch (slot.siteId) {
            case 5:
                bannerRequestPending = true;
                refreshPendingPool();
                break;
            case 15:
                screenRequestPending = true;
                refreshPendingPool();
                break;
        }
    }

    /**
     * Invalid ads are pruned before the pool is matched. findEntry(false) picks the slot, and
     * attemptFitAd true keeps a slot other than 5 or 15 from being answered with null here.
     */
    @Override
    public void onPrepare() {
        super.onPrepare();
        refreshAllPools();
        Map.Entry<Integer, AdRequestState<AdRenderable>> nextSlot = findEntry(false);

        String text = "优先匹配广告，再请求广告，需要使用的广告位: " + (nextSlot != null ?
                "是否已经预加载: " + nextSlot.getValue().preLoadAd +
                        " 是否已经匹配广告: " + nextSlot.getValue().alreadyFit : "空");

        tryFillAd(nextSlot, true);
    }

    /**
     * Removes from screenOnlyAds only, and only ads that support close and whose extra bookId
     * equals bookId. No pool event is reported for these removals.
     */
    public void removeBookAds(int bookId) {
        synchronized (screenOnlyAds) {
            Iterator<AdRenderable> it = screenOnlyAds.iterator();
            while (it.hasNext()) {
                AdRenderable adInfo = it.next();
                if (!adInfo.supportsClose()) {
                    continue;
                }
                if (adInfo.getAdData().getExtra()
                        .bookId != bookId) {
                    continue;
                }
                it.remove();
            }
        }
    }

    /**
     * Per ad, in this order: a blocked-word check applied only to ads that fail isEligible, a
     * reserve-price drop and a ceiling drop for bidding ads, the adapter's onAdResponse, the
     * duplicate check in isAvailable, then placement. Dropped ads are reported as failed loads and
     * do not stop the loop.
     */
    public void handleResponses(List<AdRenderable> responses) {
        for (AdRenderable cacheInfoResponse : responses) {
            boolean needFilterResponse;
            if (!isEligible(cacheInfoResponse)) {
                needFilterResponse = AdFilter.hitBlockedWords(cacheInfoResponse);
            } else {
                needFilterResponse = false;
            }

            boolean isScreenOnly = AdFilterChain.getInstance()
                    .isScreenOnly(cacheInfoResponse.getAdData().getUsageType());

            // 命中屏蔽词且开启屏蔽或仅插页可用时不进池子
            if ((AdFilter.isEnabled() || isScreenOnly) && needFilterResponse) {
                if (DebugConfig.getInstance().getSettings().isDebug()) {
                    String text = "广告命中屏蔽词, 是否开启屏蔽: "
                            + AdFilter.isEnabled() + " 是否是仅插页可用: "
                            + isScreenOnly + "，所以不放入池子中: ";
                }
                AdLoadReporter.reportFail(cacheInfoResponse.getAdData().getAdRequest().adContentItem,
                        0, "", cacheInfoResponse.getAdData().getAdRequest().siteId);
                reportAdEvent(cacheInfoResponse, 9,
                        cacheInfoResponse.getAdData().getRequestId(), getTotalAdCount(), "", null, 0);
                continue;
            }

            AdData adData = cacheInfoResponse.getAdData();
            if (adData.isBidding()) {
                // A bidding ad under its reserve is dropped and reported as losing to the reserve
                // price under its own cp. Example: ecpm 80 against reserve 100 is dropped, while
                // 120 goes on to the ceiling check.
                if (adData.getEcpm() < adData.getReservePrice()) {
                    if (DebugConfig.getInstance().getSettings().isDebug()) {
                        String text = "广告价格小于保价，不放入池子中 cp: " + adData.getCp()
                                + " 配置代码位: " + adData.getConfigPlaceId()
                                + " 实际请求代码位: " + adData.getPlaceId()
                                + " 广告类型type: " + adData.getAdStyle()
                                + " 广告竞价价格: " + adData.getEcpm()
                                + " 广告价格权重: " + adData.getPriceWeight()
                                + " 广告排序价格: " + adData.getSortPrice()
                                + " 广告保价: " + adData.getReservePrice();
                    }
                    AdLoadReporter.reportFail(cacheInfoResponse.getAdData().getAdRequest().adContentItem,
                            0, "", cacheInfoResponse.getAdData().getAdRequest().siteId);
                    String adCp = cacheInfoResponse.getAdData().getCp();
                    BidReportBean bidReportBean = BiddingManager.buildReport(cacheInfoResponse.getAdData().getEcpm(),
                            adCp, cacheInfoResponse.getAdData().getReservePrice(), adCp,
                            cacheInfoResponse.getAdData().isBidding(),
                            NativeAdUtils.getNativeTitle(cacheInfoResponse),
                            NativeAdUtils.getNativeAppName(cacheInfoResponse),
                            NativeAdUtils.getNativePackageName(cacheInfoResponse));
                    cacheInfoResponse.reportError(bidReportBean.price, 0,
                            bidReportBean.winAd, bidReportBean);
                    int priceFactor = bidReportBean.priceFactor;
                    reportAdEvent(
                            cacheInfoResponse,
                            7,
                            cacheInfoResponse.getAdData().getRequestId(),
                            getTotalAdCount(),
                            "", cacheInfoResponse, priceFactor
                    );
                    continue;
                }
                // An ad for which exceedsFloorPrice returns true is logged and destroyed at once,
                // without a pool event.
                if (adData.getAdRequest().adContentItem.exceedsFloorPrice(adData.getEcpm())) {
                    YYLog.logD(logTagPool,
                            "广告限高，不进池子，直接丢弃" +
                                    ", 配置限高价格: " + adData.getAdRequest().adContentItem.adContent.biddingUpper
                                    + " 代码位: " + adData.getAdRequest().adContentItem.adContent.placeId
                                    + " 广告竞价价格: " + adData.getEcpm());
                    AdLoadReporter.reportFail(cacheInfoResponse.getAdData().getAdRequest().adContentItem,
                            0, "", cacheInfoResponse.getAdData().getAdRequest().siteId);
                    destroyAd(cacheInfoResponse);
                    continue;
                }
                AdLoadReporter.reportBidding(cacheInfoResponse, adData.getAdRequest().siteId);
            }
            AbstractAdPool currentAdapter = adapter;
            if (currentAdapter != null) {
                currentAdapter.onAdResponse(cacheInfoResponse);
            }
            if (!isAvailable(cacheInfoResponse)) {
                AdLoadReporter.reportFail(cacheInfoResponse.getAdData().getAdRequest().adContentItem,
                        0, "", cacheInfoResponse.getAdData().getAdRequest().siteId);
                continue;
            }
            // The fail count for the item and site is reset only for ads that passed every check
            // above.
            FailTimeController.resetAdFailCount(adData.getAdRequest().adContentItem, adData.getAdRequest().siteId);
            // Placement runs as a chain and the first taker wins: addAdToPool, then banner203Ads,
            // then screenTemplateAds. An ad that none of them takes goes to the bidding or shared
            // pool according to isBidding.
            if (addAdToPool(cacheInfoResponse, needFilterResponse)
                    || addBanner203Ad(cacheInfoResponse)
                    || addCachedScreenAd(cacheInfoResponse)) {
                continue;
            }

            if (cacheInfoResponse.getAdData().isBidding()) {
                addAboveInsuranceAd(cacheInfoResponse);
            } else {
                addCachedAd(cacheInfoResponse);
            }
        }
    }

    public void setBannerRefreshTime(int bannerRefreshTime) {
        this.bannerRefreshTime = bannerRefreshTime;
    }

    /**
     * Read by selectBannerAd and selectScreenAd during matching, so it must be set before the slot
     * is matched.
     */
    public void setPrevAdContainsFullMode(boolean prevAdContainsFullMode) {
        this.prevAdContainsFullMode = prevAdContainsFullMode;
    }

    /**
     * Takes every ad of style 65 that reaches it and tags it category 4. It comes second in the
     * chain, so an ad already taken by addAdToPool never gets here.
     */
    private boolean addBanner203Ad(AdRenderable adInfo) {
        if (adInfo.getAdData().getAdStyle() == 65) {
            synchronized (banner203Ads) {
                adInfo.getAdData().getExtra().category = 4;
                banner203Ads.add(adInfo);
            }
            reportAdEvent(adInfo, 1, "", getTotalAdCount(), "", null, 0);
            if (DebugConfig.getInstance().getSettings().isDebug()) {
                AdData adData = adInfo.getAdData();
                String text = "addAd 添加缓存广告到20:3广告池 cp: " + adData.getCp()
                        + " 配置代码位: " + adData.getConfigPlaceId()
                        + " 实际请求代码位: " + adData.getPlaceId()
                        + " 广告类型type: " + adData.getAdStyle()
                        + " 广告竞价价格: " + adData.getEcpm()
                        + " 广告价格权重: " + adData.getPriceWeight()
                        + " 广告排序价格: " + adData.getSortPrice()
                        + " 广告保价: " + adData.getReservePrice();
            }
            return true;
        }
        return false;
    }

    @Override
    public void logAd(AdStyleGroup group, String tag) {
        AdLogUtil.logMultiAds(this, group, tag);
    }

    @Override
    public int resolveRefreshTime(int type, AdContentGroup group, int count) {
        return BannerAdHelper.pickRefreshTime(this, type, group, count);
    }

    @Override
    public void prepareMixedAds(List ads, boolean show, boolean refresh) {
        ScreenMixHelper.prepareMixedAds(this, ads, show, refresh);
    }

    @Override
    public void logResponse(AdRenderable ad, String message, String tag) {
        AdLogUtil.logAdDetails(this, ad, message, tag);
    }

    @Override
    public AdStyleGroup buildMixedGroup(List ads) {
        return ScreenMixHelper.buildMixedGroup(this, ads);
    }

    @Override
    public AdStyleGroup pickMixedGroup(LinkedHashMap groups, boolean isScreen) {
        return ScreenMixHelper.pickMixedGroup(this, groups, isScreen);
    }

    /**
     * Used by handleResponses, where only ineligible ads are checked for blocked words, and by
     * both screen selection paths.
     */
    @Override
    public boolean isEligible(AdRenderable ad) {
        return AdPoolRules.isAdValid(this, ad);
    }

    @Override
    public List filterBanners(List ads, MultiSiteCfg config) {
        return BannerAdHelper.numberBanners(this, ads, config);
    }

    @Override
    public void reportPoolEvent(String event, Map params, int siteId, int count) {
        // The count is sent as a string under logTagPool, with the event name and site id.
        AppContext.report(logTagPool, event, siteId, String.valueOf(count), params);
    }

    @Override
    public boolean isReportEnabled() {
        // Same condition reportAdEvent applies: with no contentGroup, reporting counts as enabled.
        return contentGroup == null || contentGroup.config.reportAdPool;
    }

    @Override
    public AdStyleGroup pickBetterGroup(AdStyleGroup first, AdStyleGroup second) {
        return BannerAdHelper.pickHigherScore(this, first, second);
    }

    /**
     * matchBannerAd calls it with banner203Ads and bannerTemplateAds. Its result competes with the
     * best common banner ad on sort price.
     */
    @Override
    public AdRenderable pickBanner(List banner203List, List templateList) {
        return BannerAdHelper.pickFirstBanner(this, banner203List, templateList);
    }

    /**
     * buildSlots calls it once per level with screenOnlyAds. The result is the limit passed to
     * meetsCount for every item.
     */
    @Override
    public int countSimilar(List ads) {
        return AdPoolRules.countEligible(this, ads);
    }

    @Override
    public void onAdError(int siteId, String message) {
        AdLogUtil.logStyleCheck(this, siteId, message);
    }

    /**
     * addAdToPool adds a non-feed screen-only ad only when this returns true for the current
     * screenOnlyAds.
     */
    @Override
    public boolean containsAd(AdRenderable ad, List ads) {
        return AdPoolRules.needsMoreAds(this, ad, ads);
    }

    @Override
    public AdRenderable pickBestAd(List<AdRenderable> ads) {
        return AdSortHelper.pickValidAd(this, ads);
    }

    /**
     * A non-null result is handed to the banner listener as a mixed group. Null makes
     * matchBannerAd fall back to a single ad.
     */
    @Override
    public List fillBannerList(List ads, MultiSiteCfg config, AdContentGroup group, int refreshTime, int siteId) {
        return BannerAdHelper.buildBannerGroup(this, ads, config, group, refreshTime, siteId);
    }

    @Override
    public AdStyleGroup pickStyledGroup(List ads) {
        return BannerAdHelper.buildComboAdGroup(this, ads);
    }

    @Override
    public AdStyleGroup pickDefaultGroup(List ads) {
        return BannerAdHelper.buildPairAdGroup(this, ads);
    }

    /**
     * Sorts a copy, so the caller's list keeps its order.
     */
    @Override
    public List sortForReport(List ads) {
        List<AdRenderable> sorted = new ArrayList<>(ads);
        sortAds(sorted);
        return sorted;
    }

    @Override
    public void prepareScreenAds(List ads) {
        ScreenMixHelper.prepareScreenAds(this, ads);
    }

    @Override
    public void logGroupAds(List ads, AdStyleGroup group) {
        AdLogUtil.logMultiAds(this, group, logTagMixture);
        AdLogUtil.logAdList(this, ads, "多拼候选广告", logTagMixture);
    }

    @Override
    public void logResponses(List ads, String message, String tag) {
        AdLogUtil.logAdList(this, ads, message, tag);
    }

    @Override
    public List matchScreenMixAds(List ads, MultiSiteCfg config, AdRenderable bestAd, int siteId) {
        return ScreenMixHelper.matchScreenMixAds(this, ads, config, bestAd, siteId);
    }

    @Override
    public AdStyleGroup buildScreenGroup(List ads) {
        return ScreenMixHelper.buildScreenGroup(this, ads);
    }

    @Override
    public void collectMixCandidates(List ads, List result, LinkedHashMap groups, AdRenderable bestAd, MultiSiteCfg config) {
        ScreenMixHelper.collectMixCandidates(this, ads, result, groups, bestAd, config);
    }

    @Override
    public int getRefreshTime(AdRenderable ad, AdContentGroup group, int refreshTime) {
        return BannerAdHelper.computeRefreshTime(this, ad, group, refreshTime);
    }

    /**
     * A true result makes buildSlots skip the content item.
     */
    @Override
    public boolean meetsCount(AdContentItem item, int limit) {
        return AdPoolRules.isUsableWithCount(this, item, limit);
    }

    @Override
    public void logPoolAds(List ads) {
        AdLogUtil.logAdList(this, ads, "缓存池广告", logTagPool);
    }

    @Override
    public boolean isHapUsable(AdContentItem item) {
        return AdPoolRules.isHapReady(this, item);
    }

    @Override
    public void onListReady(List<AdStyleGroup> groups) {
        AdLogUtil.sortAds(this, groups);
    }

    @Override
    public void onAdsReady(@NonNull List<AdStyleGroup> groups, AdStyleGroup group) {
        AdLogUtil.addIfComplete(this, groups, group);
    }

    @Override
    public void updateIndex(String slotId, Map<Integer, String> map, int newIndex, int maxIndex) {
        AdPoolUtils.removeFromIndex(this, slotId, map, newIndex, maxIndex);
    }

    @Override
    public boolean isPoolReady() {
        return AdPoolUtils.reachesLowerLimit(this);
    }

    @Override
    public List<AdRenderable> getAdsByKeys(List<String> keys) {
        return AdPoolUtils.selectAds(this, keys);
    }

    /**
     * Expired ads are the invalid ones: refreshAllPools drops them from every pool and reports
     * each as expired (onAdCompared).
     */
    @Override
    public void removeExpired() {
        refreshAllPools();
    }

    /**
     * Pre-increment, so the first ad taken out gets 1 and each later one gets the next number.
     */
    @Override
    public int nextSequence() {
        return ++takeSequence;
    }
}
