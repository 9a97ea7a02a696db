/*
 * Pools loaded splash ads and hands one to the waiting splash request. requestAds sends one
 * request per usable config item, onLoaded passes each result through offerAd into backupList, and
 * matchAd takes the head ad, gives it to the polled request's listener and trims the pool to
 * maxCacheSize. Matching is started by the two timers that loadAd posts, by ads arriving while
 * snatchPending is set, and by onStageFinished. showingAd blocks any further match until release
 * or onDestroy clears it. Many branches change depending on whether the adapter is an
 * OptimizedAdPool.
 */
package app.splash.cache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evveza.common.YYHandler;
import com.evveza.common.YYLog;
import com.evveza.common.YYScreenUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ad.report2.BidReportBean;
import ad.report2.BiddingManager;
import app.ad.core.AppContext;
import ad.config.AdConfigResponse;
import ad.content.item.AdContentItem;
import ad.constant.AdErrorCode;
import app.ad.manager.AdRequestState;
import app.ad.userlevel.FailTimeController;
import ad.cache.pool.AbsPoolManager;
import app.ads.pool.OptimizedAdPool;
import ad.request.AdRequest;
import app.ad.core.AdController;
import app.ad.core.base.NativeAd2;
import ad.model.core.render.AdRenderable;
import app.ad.splash.SplashAdView;
import ad.view.AdConfig;
import app.view.params.ViewParams;
import ad.pool.AdActionUtil;
import ad.report.AdReportHelper;
import ad.nativeutil.AdTypeNames;
import ad.nativeutil.NativeAdUtils;
import ad.filter.AdFilter;
import ad.manager.AdManager;

/**
 * 开屏广告缓存池管理类
 */
public class SplashAdPool extends AbsPoolManager<AdController> implements CacheCheck {

    public static final String TAG8 = "CheckSplashInfo";
    /**
     * Set when a timeout or matchAd finds no ad to give; while true, the next batch in onLoaded
     * triggers matchAd(true) at once. loadAd and a successful match clear it.
     */
    public boolean snatchPending;
    /**
     * The ad already handed out; while non-null, matchAd and onAdReady return without doing
     * anything.
     */
    public AdController showingAd;
    /**
     * Pool capacity used by removeMaxAds; initConfig replaces it with poolConfig.cap when one is
     * configured.
     */
    public int maxCacheSize;
    /**
     * Receives the ad chosen in onAdReady; onDestroy drops it.
     */
    public ResponseListener loadListener;

    /**
     * When true, loadAd starts only if contentConfig has valid content.
     */
    private boolean coldStartSplash;

    public void setLoadListener(ResponseListener uncontrollableSplashLoadListener) {
        this.loadListener = uncontrollableSplashLoadListener;
    }

    /**
     * Delays in ms for the two timers posted by loadAd; with the defaults, the second timer (4000)
     * fires before the first (5000).
     */
    public int firstTimeoutMs;
    public int secondTimeoutMs;
    /**
     * Counts the ads accepted into the pool in the current stage; requestAds resets it and
     * onStageFinished reads it. For an OptimizedAdPool adapter only non-bidding ads are counted.
     */
    public int nonBiddingCount;

    public SplashAdPool() {
        this.snatchPending = false;
        this.maxCacheSize = 10;
        this.firstTimeoutMs = 5000;
        this.secondTimeoutMs = 4000;
        this.nonBiddingCount = 0;
    }

    /**
     * With an OptimizedAdPool adapter this forces a final match, which ends the request with an
     * error if nothing is pooled; otherwise it only sets snatchPending so the next loaded batch is
     * matched.
     */
    private void onFirstTimeout() {
        AdManager.getInstance().getPlatConfig().isActLogEnabled();
        if (adapter instanceof OptimizedAdPool) {
            matchAd(true);
        } else {
            this.snatchPending = true;
        }
    }

    /**
     * Soft deadline, used only by OptimizedAdPool: matchAd(false) leaves the request open and sets
     * snatchPending when the pool is empty.
     */
    private void onSecondTimeout() {
        AdManager.getInstance().getPlatConfig().isActLogEnabled();
        if (adapter instanceof OptimizedAdPool) {
            matchAd(false);
        }
    }

    /**
     * Debug dump of every pooled ad, printed only when action logging is enabled.
     */
    private void logPoolAds() {
        if (AdManager.getInstance().getPlatConfig().isActLogEnabled()) {
            for (AdController response : backupList) {
            YYLog.logI("CheckSplashInfo", "广告池内广告 cp: " + response.getAdInfo().getCpName() + " 是否是竞价广告: " + response.getAdInfo().isBidding() + " 广告Bidding价格: " + response.getAdInfo().getEcpm() + " 广告保价: " + response.getAdInfo().getFloorPrice() + " 配置代码位: " + response.getAdInfo().getConfigPosition() + " 实际请求代码位: " + response.getAdInfo().getRequestPosition() + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(response.getAdInfo().getTime())));
            }
        }
    }

    /**
     * Removes the ad from the pool only; it does not destroy it or report it.
     */
    private void removeAd(AdController response) {
        if (response == null) {
            return;
        }
        this.backupList.remove(response);
    }

    /**
     * Trims the pool so that only the first maxCacheSize entries remain. For example, with 12 ads
     * and a cap of 10, the ads at indices 10 and 11 are reported and removed. Callers sort the
     * list first, so the head is the ad kept as the price reference.
     */
    private void removeMaxAds() {
        AdController topAd;
        synchronized (this.backupList) {
            if (AdManager.getInstance().getPlatConfig().isActLogEnabled()) {
                YYLog.logD("CheckSplashInfo", "removeMaxAd 当前列表数量: " + getAdCount() + " 最大缓存数量: " + this.maxCacheSize);
            }
            // The head ad is the winner quoted in loss reports for the bidding ads that are
            // dropped.
            if (getAdCount() > 0) {
                topAd = this.backupList.get(0);
            } else {
                topAd = null;
            }
            Iterator<AdController> iterator = this.backupList.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                AdController response = iterator.next();
                if (index >= this.maxCacheSize) {
                    BidReportBean reportBean = null;
                    int adPriceFactor = 0;
                    // Only bidding ads get a loss report with code 4, priced against the head's
                    // sort price and cp name.
                    if (response.getAdInfo().isBidding()) {
                        int sortPrice = 0;
                        String cpName = "";
                        if (topAd != null) {
                            sortPrice = topAd.getAdInfo().getSortPrice();
                            cpName = topAd.getAdInfo().getCpName();
                        }
                        reportBean = BiddingManager.buildReport(response.getAdInfo().getSiteId(), response.getAdInfo().getCpName(), sortPrice, cpName, response.getAdInfo().isBidding(), NativeAdUtils.getNativeTitle(response), NativeAdUtils.getNativeAppName(response), NativeAdUtils.getNativePackageName(response));
                        response.reportError(reportBean.price, 4, reportBean.winAd, reportBean);
                        adPriceFactor = reportBean.priceFactor;
                    }
                    // Pool action 5. The head is passed as the winner only when a bidding report
                    // was built, and the size is taken before this entry is removed.
                    reportAdEvent(response, 5, getAdCount(), reportBean != null ? topAd : null, adPriceFactor);
                    if (AdManager.getInstance().getPlatConfig().isActLogEnabled()) {
                        YYLog.logD("CheckSplashInfo", "移除广告 cp: " + response.getAdInfo().getCpName() + " 是否是竞价广告: " + response.getAdInfo().isBidding() + " 广告Bidding价格: " + response.getAdInfo().getEcpm() + " 广告保价: " + response.getAdInfo().getFloorPrice() + " 配置代码位: " + response.getAdInfo().getConfigPosition() + " 实际请求代码位: " + response.getAdInfo().getRequestPosition() + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(response.getAdInfo().getTime())));
                    }
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // the loop is still running.
                    iterator.remove();
                }
                index++;
            }
            logPoolAds();
        }
    }


    /**
     * Destroys the ad when AdActionUtil treats the action code as interactive, then sends a pool
     * report, but only for OptimizedAdPool adapters whose config has reportAdPool enabled.
     */
    private void reportAdEvent(AdController response, int poolAct, int poolSize, AdController biddingSuccessResponse, int priceFactor) {
        if (AdActionUtil.isInteractive(poolAct)) {
            destroyAd(response);
        }
        if ((adapter instanceof OptimizedAdPool) && this.contentConfig != null && this.contentConfig.config.reportAdPool) {
            AdReportHelper.reportPoolResult(response, String.valueOf(poolAct), response.getAdInfo().getRequestId(), String.valueOf(this.maxCacheSize), String.valueOf(poolSize), String.valueOf(response.getAdInfo().getRequest().originId), String.valueOf(0), biddingSuccessResponse, priceFactor);
        }
    }

    /**
     * Checks a newly loaded ad before it can enter the pool. A filtered ad, a bidding ad priced
     * below its floor, or an ad above its configured upper price records a load failure and is
     * dropped. An accepted ad clears the failure records, is counted and added.
     */
    private void offerAd(AdController response) {

        // Filtered ads are reported as pool action 9 and are not destroyed here.
        if (AdFilter.shouldFilter(response)) {
            FailTimeController.recordAdFailure(response.getAdInfo().getRequest().adContentItem, 0, "", response.getAdInfo().getRequest().siteId);
            reportAdEvent(response, 9, getAdCount(), null, 0);
            return;
        }

        // 竞价价格低于保价的广告不放入池子
        if ((adapter instanceof OptimizedAdPool) && response.getAdInfo().isBidding() && response.getAdInfo().getEcpm() < response.getAdInfo().getFloorPrice()) {
            if (AdManager.getInstance().getPlatConfig().isActLogEnabled()) {
                YYLog.logD("CheckSplashInfo", "广告价格小于保价，不放入池子中 cp: " + response.getAdInfo().getCpName() + " 广告Bidding价格: " + response.getAdInfo().getEcpm() + " 广告保价: " + response.getAdInfo().getFloorPrice() + " 广告排序价格: " + response.getAdInfo().getSortPrice() + " 阶数: " + response.getAdInfo().getRequest().adContentItem.adContent.priority + " 广告价格权重: " + response.getAdInfo().getPriceWeight() + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(response.getAdInfo().getTime())));
            }
            String oldCp = response.getAdInfo().getCpName();
            // The ad lists itself as the winner, at its own floor price, in its loss report with
            // code 0, then is reported as pool action 7 with itself as the bidding winner.
            BidReportBean reportBean = BiddingManager.buildReport(response.getAdInfo().getSiteId(), oldCp, response.getAdInfo().getFloorPrice(), oldCp, response.getAdInfo().isBidding(), NativeAdUtils.getNativeTitle(response), NativeAdUtils.getNativeAppName(response), NativeAdUtils.getNativePackageName(response));
            response.reportError(reportBean.price, 0, reportBean.winAd, reportBean);
            reportAdEvent(response, 7, getAdCount(), response, reportBean.priceFactor);
            FailTimeController.recordAdFailure(response.getAdInfo().getRequest().adContentItem, 0, "", response.getAdInfo().getRequest().siteId);
            return;
        }
        // 如果广告价格超过了配置的限高价格，则不放入池子，直接丢弃
        if (response.getAdInfo().getRequest().adContentItem.exceedsFloorPrice(response.getAdInfo().getEcpm())) {
            // This path destroys the ad directly and sends no pool report.
            YYLog.logD("CheckSplashInfo", "广告限高，不进池子，直接丢弃, 配置限高价格: " + response.getAdInfo().getRequest().adContentItem.adContent.biddingUpper + " 代码位: " + response.getAdInfo().getRequest().adContentItem.adContent.placeId + " 广告竞价价格: " + response.getAdInfo().getEcpm());
            destroyAd(response);
            FailTimeController.recordAdFailure(response.getAdInfo().getRequest().adContentItem, 0, "", response.getAdInfo().getRequest().siteId);
            return;
        }
        // 重置失败记录
        FailTimeController.resetAdFailCount(response.getAdInfo().getRequest().adContentItem, response.getAdInfo().getRequest().siteId);
        // A successful load clears the failure counters that recordAdFailure builds up for this
        // config item and site.
        FailTimeController.resetGdtBiddingFail(response, response.getAdInfo().getRequest().siteId);

        if (AdManager.getInstance().getPlatConfig().isActLogEnabled()) {
            YYLog.logD("CheckSplashInfo", "添加广告到缓存中 cp: " + response.getAdInfo().getCpName() + " 是否是竞价广告: " + response.getAdInfo().isBidding() + " 广告Bidding价格: " + response.getAdInfo().getEcpm() + " 广告保价: " + response.getAdInfo().getFloorPrice() + " 广告排序价格: " + response.getAdInfo().getSortPrice() + " 阶数: " + response.getAdInfo().getRequest().adContentItem.adContent.priority + " 广告价格权重: " + response.getAdInfo().getPriceWeight() + " 配置代码位: " + response.getAdInfo().getConfigPosition() + " 实际请求代码位: " + response.getAdInfo().getRequestPosition() + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(response.getAdInfo().getTime())));
        }
        // The count and the insertion happen under the same lock, so a match or a trim running at
        // the same time never sees a half-updated pool.
        synchronized (this.backupList) {
            if (adapter instanceof OptimizedAdPool) {
                // 优质池子只统计非竞价广告
                if (!response.getAdInfo().isBidding()) {
                    nonBiddingCount++;
                }
            } else {
                nonBiddingCount++;
            }
            // New ads are appended to the end; ordering happens later in sortAndCleanPool and
            // sortAds.
            backupList.add(response);
            reportAdEvent(response, 1, getAdCount(), null, 0);
        }
    }

    /**
     * Called after each loaded batch; it matches right away only when an earlier timeout or match
     * found the pool empty.
     */
    private void matchAdOnTimeout() {
        // 抢栈等待中且池内有广告时立即匹配
        if (this.snatchPending && getAdCount() > 0) {
            if (AdManager.getInstance().getPlatConfig().isActLogEnabled()) {
                YYLog.logD("CheckSplashInfo", "到达比价时间，广告池数量大于0，在抢栈情况下，匹配广告: ");
            }
            matchAd(true);
        }
    }

    /**
     * 匹配广告
     */
    public void matchAd(boolean immEnd) {
        // Only one ad is handed out per pool until release or onDestroy clears showingAd.
        if (this.showingAd != null) {
            return;
        }
        if (this.isPoolEmpty()) {
            return;
        }
        // 整理池子
        sortAndCleanPool();
        // When immEnd is true, an empty pool after cleaning finishes the polled request with error
        // 20005 / NO_AD. When it is false, the request stays open and snatchPending waits for the
        // next loaded batch.
        if (getAdCount() <= 0) {
            if (immEnd) {
                // 结束请求
                Map.Entry<Integer, AdRequestState<AdController>> requestStateEntry = pollEntry(true);
                if (isPoolEmpty() && requestStateEntry != null && requestStateEntry.getValue() != null) {
                    requestStateEntry.getValue().listener.onAdError(20005, AdErrorCode.NO_AD);
                }
            } else {
                if (AdManager.getInstance().getPlatConfig().isActLogEnabled()) {
                    YYLog.logD("CheckSplashInfo", "到达比价时间，广告池数量为0，执行抢栈逻辑: ");
                }
                this.snatchPending = true;
            }
            return;
        }
        // The polled entry supplies the listener and the key stored on the ad as poolKey.
        Map.Entry<Integer, AdRequestState<AdController>> requestStateEntry = pollEntry(true);
        if (requestStateEntry == null) {
            return;
        }
        AdRequestState<AdController> request = requestStateEntry.getValue();
        // Preload requests return here with the ad still in the pool.
        if (request.preLoadAd) {
            return;
        }
        if (AdManager.getInstance().getPlatConfig().isActLogEnabled()) {
            YYLog.logD("CheckSplashInfo", "移除之前广告池广告数量: " + getAdCount());
        }
        if (AdManager.getInstance().getPlatConfig().isActLogEnabled()) {
            YYLog.logD("CheckSplashInfo", "移除之后广告池广告数量: " + getAdCount());
        }
        // The pending wait is cleared before the pick, so a batch arriving meanwhile does not
        // start a second match.
        this.snatchPending = false;
        synchronized (this.backupList) {
            logPoolAds();
            filterAds(this.backupList);
            // After the sort and filter, the head is the chosen ad; it leaves the pool before its
            // successor is read.
            AdController poolResponse = backupList.get(0);
            removeAd(poolResponse);
            // nextPrice defaults to the chosen ad's own sort price and is replaced by the new
            // head's price when one remains. For example, if the chosen ad's sort price is 800 and
            // the new head's is 500, nextPrice is 500.
            int nextPrice = poolResponse.getAdInfo().getSortPrice();
            // 下一个排序价格
            if (!backupList.isEmpty()) {
                nextPrice = backupList.get(0).getAdInfo().getSortPrice();
            }
            poolResponse.getAdInfo().getExtra().nextPrice = nextPrice;
            // For bidding ads, the status passed to setAdStatus depends on the ad's state. A
            // cached ad gets the next head's site id, or 0 when the pool is empty, and its
            // nextPrice is overwritten by getNextPrice(). A destroyed ad gets the same site id.
            // Any other ad gets its own site id.
            if (poolResponse.getAdInfo().isBidding()) {
                if (poolResponse.isCached()) {
                    int nextSiteId = 0;
                    if (backupList.size() > 0) {
                        nextSiteId = backupList.get(0).getAdInfo().getSiteId();
                    }
                    poolResponse.getAdInfo().getExtra().nextSiteId = nextSiteId;
                    poolResponse.setAdStatus(nextSiteId);
                    int nextLevel = poolResponse.getAdInfo().getNextPrice();
                    poolResponse.getAdInfo().getExtra().nextPrice = nextLevel;
                } else if (poolResponse.isDestroyed()) {
                    int nextSiteId = 0;
                    if (backupList.size() > 0) {
                        nextSiteId = backupList.get(0).getAdInfo().getSiteId();
                    }
                    poolResponse.setAdStatus(nextSiteId);
                } else {
                    poolResponse.setAdStatus(poolResponse.getAdInfo().getSiteId());
                }
            }
            if (AdManager.getInstance().getPlatConfig().isActLogEnabled()) {
                YYLog.logD("CheckSplashInfo", "使用广告 cp: " + poolResponse.getAdInfo().getCpName() + " 是否是竞价广告: " + poolResponse.getAdInfo().isBidding() + " 广告Bidding价格: " + poolResponse.getAdInfo().getEcpm() + " 广告保价: " + poolResponse.getAdInfo().getFloorPrice() + " 广告排序价格: " + poolResponse.getAdInfo().getSortPrice() + " 广告价格权重: " + poolResponse.getAdInfo().getPriceWeight() + " 配置代码位: " + poolResponse.getAdInfo().getConfigPosition() + " 实际请求代码位: " + poolResponse.getAdInfo().getRequestPosition() + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(poolResponse.getAdInfo().getTime())));
            }
            // Set before the listener is called, so a match started from the callback returns
            // early.
            this.showingAd = poolResponse;
            // Layout code: SplashAdView gets 101 when the request way is 2 and 100 otherwise;
            // NativeAd2 with specialFlag gets 103; anything else gets 0.
            int layout = 0;
            if (poolResponse instanceof SplashAdView) {
                if (poolResponse.getAdInfo().getRequest().way == 2) {
                    layout = 101;
                } else {
                    layout = 100;
                }
            } else if (poolResponse instanceof NativeAd2) {
                if (poolResponse.getAdInfo().getExtra().specialFlag) {
                    layout = 103;
                }
            }
            // Pool action 2, sent with the pool size after removal.
            reportAdEvent(poolResponse, 2, this.getAdCount(), null, 0);

            if (poolResponse instanceof AdRenderable) {
                ((AdRenderable) poolResponse).setLayout(layout);
                ((AdRenderable) poolResponse).setChildrenIndex(0);
            }
            List<AdController> responses = new ArrayList<>();
            poolResponse.getAdInfo().getExtra().poolKey = requestStateEntry.getKey();
            responses.add(poolResponse);
            // 回调用户广告获取成功
            request.listener.onAdLoaded(responses);
            // The remaining ads are sorted before removeMaxAds, because the trim keeps the leading
            // entries.
            sortAds(backupList);
            removeMaxAds();
        }
    }

    /**
     * Answers whether the pool holds a usable ad. It cleans the pool in place, which can drop
     * entries, but it never matches or calls any listener.
     */
    public boolean hasValidAd() {
        int size = getAdCount();
        if (AdManager.getInstance().getPlatConfig().isActLogEnabled()) {
            String message = "开屏广告池广告数量: " + size;
        }
        if (size <= 0) {
            return false;
        }
        if (AdManager.getInstance().getPlatConfig().isActLogEnabled()) {
            for (AdController response : backupList) {
                String message = "是否有有效广告，广告商: " + response.getAdInfo().getCpName() + " 广告是否有效: " + response.isValid();
            }
        }
        // 只做筛选，不执行匹配
        sortAndCleanPool();
        int adCount = getAdCount();
        if (AdManager.getInstance().getPlatConfig().isActLogEnabled()) {
            String message = "开屏广告池有效广告数量: " + adCount;
        }
        if (adCount > 0) {
            return true;
        }
        return false;
    }

    /**
     * Counts the entries in backupList without any validity check; hasValidAd and matchAd call
     * sortAndCleanPool first when they need the valid count.
     */
    @Override
    public int getAdCount() {
        return backupList.size();
    }

    /**
     * Filters the pool, picks the best ad and puts it back through insertAd, all under the list
     * lock, so the head of the list is ready for matchAd.
     */
    public void sortAndCleanPool() {
        synchronized (this.backupList) {
            filterAds(this.backupList);
            AdController bestAdResponse = pickBestAd(backupList);
            insertAd(this.backupList, bestAdResponse);
        }
    }

    /**
     * Starts loading unless the app is blocked, or this is a cold-start splash without valid
     * content. The timers are posted only after super.loadAd has run.
     */
    @Override
    public void loadAd(Context context) {
        if (AppContext.isAppBlocked()) {
            return;
        }
        if (!coldStartSplash || contentConfig.hasValidContent()) {
            super.loadAd(context);
        } else {
            return;
        }

        if (AdManager.getInstance().getPlatConfig().isActLogEnabled()) {
            String message = "请求一层广告，使用广告配置: " + contentConfig.config.siteCfgId;
        }
        // Clears any wait left over from an earlier load before the new timers start.
        this.snatchPending = false;
        YYHandler.getInstance().weakHandler.postDelayed(() -> onFirstTimeout(), this.firstTimeoutMs);
        // When both delays are equal, only the first timer is posted, so the final match runs
        // once.
        if (firstTimeoutMs != secondTimeoutMs) {
            YYHandler.getInstance().weakHandler.postDelayed(() -> onSecondTimeout(), this.secondTimeoutMs);
        }
    }

    /**
     * Needs to be set before loadAd, because loadAd reads it at start.
     */
    public void setColdStartSplash(boolean coldStartSplash) {
        this.coldStartSplash = coldStartSplash;
    }

    /**
     * 打开目标页面，开屏广告由广告自身负责跳转
     */
    public void startAdActivity(Activity activity, Intent intent) {
        // A SplashAdView handles its own navigation; otherwise the target is started directly and
        // the current activity is finished.
        if (showingAd instanceof SplashAdView) {
            ((SplashAdView) showingAd).jumpToActivity(intent, activity);
        } else {
            activity.startActivity(intent);
            activity.finish();
            return;
        }
    }

    /**
     * Returns the current pool size for every siteId.
     */
    @Override
    public int getSlotPriority(int siteId) {
        return getAdCount();
    }

    /**
     * After the base handling, the error goes to the listener of the polled request entry, if one
     * is waiting.
     */
    @Override
    public void onError(int code, String message) {
        super.onError(code, message);
        Map.Entry<Integer, AdRequestState<AdController>> requestStateEntry = pollEntry(false);
        if (requestStateEntry == null) {
            return;
        }
        requestStateEntry.getValue().listener.onAdError(code, message);
    }

    /**
     * Only records the failure against the config item and site; it does not start a match or
     * remove any request entry.
     */
    @Override
    public void onLoadFailed(int code, String message, AdRequest slot) {
        if (AdManager.getInstance().getPlatConfig().isActLogEnabled()) {
            YYLog.logD(TAG8, "广告返回错误 cp: " + slot.adContentItem.adContent.cp + " 错误码: " + code + " 错误信息: " + message + " 是否是开屏: " + (slot.requestAdType == 11) + " 是否是插屏广告: " + (slot.requestAdType == 13) + " placeId: " + slot.adContentItem.adContent.placeId + " 阶数: " + slot.adContentItem.adContent.priority + " 阶数: " + slot.adContentItem.adContent.priority + " 是否是Bidding竞价:" + slot.adContentItem.isLowLevel());
        }
        // 记录失败
        FailTimeController.recordAdFailure(slot.adContentItem, code, message, slot.siteId);
    }

    /**
     * Applies the config after the base init: capacity from poolConfig, and timeouts from seconds
     * to ms. For OptimizedAdPool, firstShowPage 0 gives 0 and falls back to 5000, and biddingTime
     * 2 gives 2000. Other adapters keep firstTimeoutMs and get 4000 for the second timer.
     */
    @Override
    public void initConfig(Context context, boolean init) {
        super.initConfig(context, init);
        if (contentConfig == null) {
            return;
        }
        AdConfigResponse config = contentConfig.config;
        // 池子配置相关
        if (config.poolConfig != null) {
            this.maxCacheSize = config.poolConfig.cap;
        }
        if (adapter instanceof OptimizedAdPool) {
            // 配置单位为秒，无效时使用默认值
            this.firstTimeoutMs = config.firstShowPage * 1000;
            if (this.firstTimeoutMs <= 0) {
                this.firstTimeoutMs = 5000;
            }
            this.secondTimeoutMs = config.biddingTime * 1000;
            if (this.secondTimeoutMs <= 0) {
                this.secondTimeoutMs = 3000;
            }
        } else {
            this.secondTimeoutMs = 4000;
        }
    }

    /**
     * Offers every ad in the batch before trying a match, so the match can choose among all of
     * them.
     */
    @Override
    public void onLoaded(List<AdController> responses) {
        for (AdController response : responses) {
            offerAd(response);
        }
        matchAdOnTimeout();
    }


    /**
     * Starts one stage: it takes the config list for siteId, drops excluded ad types and items
     * that CacheValidator rejects, and sends one request per remaining item. When no request is
     * built, it ends the stage at once. An empty config list does nothing.
     */
    @Override
    public void requestAds(Context context, AdConfig slot) {
        super.requestAds(context, slot);
        // Resets the per-stage count that onStageFinished uses to decide whether to match or go on
        // to the next stage.
        nonBiddingCount = 0;
        List<AdContentItem> autoAdCfgList = getAdList(siteId);
        if (autoAdCfgList.size() > 0) {
            if (slot == null || context == null) {
                return;
            }
            if (adapter instanceof OptimizedAdPool) {
                // For OptimizedAdPool, when the first item passes isLevelUnder10, the list
                // returned by a second getAdList(siteId) call is appended.
                if (autoAdCfgList.get(0).isLevelUnder10()) {
                    List<AdContentItem> globalConfig = getAdList(siteId);
                    if (globalConfig != null) {
                        autoAdCfgList.addAll(globalConfig);
                    }
                }
            }
            int currentWidth = YYScreenUtil.getWidth(context);
            int currentHeight = YYScreenUtil.getHeight(context);
            List<AdRequest> adRequests = new ArrayList<>();
            for (AdContentItem adItem : autoAdCfgList) {
                int adType = adItem.adContent.adType;
                // An adType of 0 is treated as type 10; types 11, 12, 14, 15, 16 and 69 are
                // skipped below.
                if (adType == 0) {
                    adType = 10;
                }
                // 排除这些广告类型
                if (adType == 11 || adType == 12 || adType == 14 || adType == 15 || adType == 16 || adType == 69) {
                    continue;
                }
                // siteId is passed as the second argument; when CacheValidator.isCacheValid
                // returns true, the item gets no request.
                if (this.check(adItem, siteId)) {
                    continue;
                }
                ViewParams params = null;
                // Only toutiao items under an OptimizedAdPool adapter get ViewParams built by the
                // adapter; all others pass null.
                if (adapter instanceof OptimizedAdPool) {
                    if ("toutiao".equals(adItem.adContent.cp)) {
                        params = ((OptimizedAdPool) adapter).buildAdInfo(adItem.adContent);
                    }
                }
                // A copy of the built request is registered and sent, so each dispatched request
                // has its own instance.
                AdRequest request = buildAdRequest(adItem, slot, adType, currentWidth, currentHeight, params).copy();
                addRequestId(request.requestId);
                adRequests.add(request);
                if (AdManager.getInstance().getPlatConfig().isActLogEnabled()) {
                    YYLog.logE(TAG8,
                            "缓存池开始请求广告 cp: " + request.adContentItem.adContent.cp + " placeId: " + request.adContentItem.adContent.placeId + " 数量: " + request.adContentItem.adContent.reqCount + " 阶数: " + request.adContentItem.adContent.priority + " 位置: " + request.adContentItem.adContent.siteId + " 请求数量：" + request.adContentItem.adContent.reqCount + " 广告请求类型：" + AdTypeNames.getAdTypeName(request.adContentItem.adContent.adType) + " 广告展示样式：" + AdTypeNames.getStyleName(request.adContentItem.adContent.style));
                }
            }
            if (adRequests.size() > 0) {
                for (AdRequest request : adRequests) {
                    // Dispatch by request type: 13 uses loadDrawAd, 10 uses loadInteractionAd, and
                    // any other type uses loadBySlotType.
                    if (request.requestAdType == 13) {
                        loadDrawAd(request);
                    } else if (request.requestAdType == 10) {
                        loadInteractionAd(request);
                    } else {
                        loadBySlotType(request);
                    }
                }
            } else {
                AdManager.getInstance().getPlatConfig().isActLogEnabled();
                onStageFinished();
            }
        }
    }

    /**
     * Ends a stage. It matches with immEnd when this stage accepted ads or the adapter reports
     * loaded. Otherwise it requests the next stage, if the adapter is an OptimizedAdPool or
     * nothing is showing, or it matches.
     */
    @Override
    public void onStageFinished() {
        super.onStageFinished();
        if (nonBiddingCount > 0 || isAdapterLoaded()) {
            if (AdManager.getInstance().getPlatConfig().isActLogEnabled()) {
                YYLog.logE("CheckSplashInfo", "当前层请求结束，匹配广告: ");
            }
            matchAd(true);
        } else {
            if (adapter instanceof OptimizedAdPool || this.showingAd == null) {
                if (AdManager.getInstance().getPlatConfig().isActLogEnabled()) {
                    YYLog.logE(TAG8, "当前请求阶中没有保价返回广告，直接请求下一阶: " + adapter.getClass().getSimpleName());
                }
                // Calls requestAds again, which resets nonBiddingCount and fetches the next config
                // list; the same context and slot from the earlier request state are reused.
                requestAds(this.context, this.requestState.slot);
            } else {
                if (AdManager.getInstance().getPlatConfig().isActLogEnabled()) {
                    YYLog.logE("CheckSplashInfo", "当前层请求结束，匹配广告: ");
                }
                matchAd(true);
            }
        }
    }

    /**
     * Takes an ad delivered outside the pool path: the first one becomes showingAd, the pooled ads
     * are cleared without being destroyed or reported, and the listener gets it cast to
     * SplashAdView.
     */
    @Override
    public void onAdReady(AdController response) {
        if (this.showingAd != null) {
            return;
        }
        this.showingAd = response;
        synchronized (backupList) {
            backupList.clear();
        }
        if (this.loadListener != null) {
            this.loadListener.onResponse((SplashAdView) this.showingAd);
        }
    }

    /**
     * The splash's loader releases the pool when its splash ends (AdPageBase.release): the shown
     * ad is done, so the next splash of this process (the hot splash) matches an ad of its own.
     */
    @Override
    public void release() {
        super.release();
        if (showingAd != null) {
            // Clearing showingAd is what lets matchAd and onAdReady accept a new ad again.
            showingAd.destroy();
            showingAd = null;
        }
    }

    /**
     * Does the same cleanup as release, and also drops the load listener so no callback reaches it
     * afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (showingAd!= null) {
            showingAd.destroy();
            showingAd = null;
        }
        loadListener = null;
    }
    /**
     * A bidding ad being replaced first gets a loss report with code 2, priced against optimalAd,
     * with 0 and an empty cp name when optimalAd is null.
     */
    @Override
    public void replaceAd(AdController nativeAd, AdController optimalAd) {
        BidReportBean reportBean = null;
        int adPriceFactor = 0;
        if (nativeAd.getAdInfo().isBidding()) {
            int sortPrice = 0;
            String cpName = "";
            if (optimalAd != null) {
                sortPrice = optimalAd.getAdInfo().getSortPrice();
                cpName = optimalAd.getAdInfo().getCpName();
            }
            reportBean = BiddingManager.buildReport(nativeAd.getAdInfo().getSiteId(), nativeAd.getAdInfo().getCpName(), sortPrice, cpName, nativeAd.getAdInfo().isBidding(), NativeAdUtils.getNativeTitle(nativeAd), NativeAdUtils.getNativeAppName(nativeAd), NativeAdUtils.getNativePackageName(nativeAd));
            nativeAd.reportError(reportBean.price, 2, reportBean.winAd, reportBean);
            adPriceFactor = reportBean.priceFactor;
        }
        // The pool action is 11 when the replaced ad's showFlag is set and 4 otherwise; optimalAd
        // is passed as the winner only when a bidding report was built.
        reportAdEvent(nativeAd, nativeAd.getAdInfo().getExtra().showFlag ? 11 : 4, getAdCount(), reportBean != null ? optimalAd : null, adPriceFactor);
        super.replaceAd(nativeAd, optimalAd);
    }

    /**
     * A fixed 2000 ms, independent of the configured timers.
     */
    @Override
    public int getTimeoutMillis() {
        return 2000;
    }

    /**
     * Delegates entirely to CacheValidator; a true result makes requestAds skip the item.
     */
    @Override
    public boolean check(AdContentItem config, int adType) {
        return CacheValidator.isCacheValid(this, config, adType);
    }
}
