/*
 * Caches loaded reward-video and interstitial ad controllers in two lists and hands the best one
 * to whichever request is waiting. `pool` receives ads whose info reports `isLowLevel()` (logged
 * as Bidding) and `sharedPool` receives the rest. `onStart` filters the adapter's ad items,
 * `loadAds` turns them into requests, `onLoaded` files each response into one of the two lists,
 * and `onStageFinished` decides whether to start another layer, dispatch, trim or load again.
 * `dispatchBestAd` polls the waiting request entry, removes the higher-priced head of the two
 * lists and notifies that entry's listener. The timeout scheduled by `loadAd` also ends in
 * `dispatchBestAd`, and `loadAd`, `dispatchBestAd` and `release` all cancel it first.
 */
package app.ad.filter.check;

import android.content.Context;

import androidx.annotation.Nullable;

import com.lrz.coroutine.Dispatcher;
import com.evveza.common.YYLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ad.report2.BiddingManager;
import ad.report2.BidReportBean;
import app.ad.core.AppContext;
import ad.view.AdConfig;
import ad.content.item.AdContentItem;
import ad.constant.AdErrorCode;
import app.ad.manager.AdLoadListener;
import app.ad.manager.AdRequestState;
import ad.cache.pool.AbsPoolManager;
import app.ad.userlevel.FailTimeController;
import app.ads.pool.OptimizedAdPool;
import ad.request.AdRequest;
import app.ad.core.AdController;
import ad.config.AdSlotConfig;
import app.view.params.ViewParams;
import ad.pool.AdActionUtil;
import ad.report.AdReportHelper;
import ad.nativeutil.NativeAdUtils;
import ad.manager.AdManager;
import sdk.task.core.executor.AsyncExecutor;
import sdk.task.core.schedule.Cancelable;

public class RewardInsertAdPool extends AbsPoolManager<AdController> implements RewardInsertPoolApi {
    /**
     * Handle of the timeout scheduled by `loadAd`; it is null whenever no timeout is armed.
     */
    private Cancelable pendingTask;

    /**
     * Counts the non-low-level responses since the last `onStart`, which resets it.
     * `onStageFinished` treats zero, with the adapter not yet exhausted, as a reason to run
     * `onStart` for another layer.
     */
    public int responseCount;

    /**
     * Tag for the pool dumps and debug logs; `setSiteId` replaces it for sites 57 and 84.
     */
    public String logTag = "YYRewardAndInsertInfo";

    /**
     * 取消超时任务
     */
    public void cancelPendingTask() {
        // Clearing the field after cancelling makes repeated calls harmless, since `loadAd`,
        // `dispatchBestAd` and `release` may each call this in turn.
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }
    }

    private boolean hasCachedAds() {
        // Counts both lists together, so an ad in either one makes this true.
        return getCacheSize() > 0;
    }

    /**
     * Wrapper used when `loadAds` runs as a background task: any exception is printed and passed
     * to `AppContext.reportException` instead of escaping the executor.
     */
    private void loadAdsSafely(List<AdContentItem> adapterAds, AdConfig slot) {
        try {
            loadAds(adapterAds, slot);
        } catch (Exception e) {
            e.printStackTrace();
            AppContext.reportException(e);
        }
    }

    /**
     * Runs on the background dispatcher once the `loadAd` timer expires, so the waiting request
     * gets whatever is cached instead of waiting for every source.
     */
    private void onRequestTimeout(long timeout) {
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String s = "请求超时，超时时间: " + timeout;
        }
        dispatchBestAd();
    }

    @Override
    public int getCacheSize() {
        // Combined size of both lists; it is the pool size sent with every report and the value
        // compared with `floorLimit` and `ceilingLimit`.
        return getPoolAndSharedCount();
    }

    @Override
    public void onAdCompared(AdController nativeAd, AdController optimalAd) {
        AdController winAd;
        int priceFactor;
        if (nativeAd.getAdInfo().isLowLevel()) {
            int leiPrice;
            String leiWinCp;
            if (optimalAd != null) {
                leiPrice = optimalAd.getAdInfo().getSortPrice();
                leiWinCp = optimalAd.getAdInfo().getCp();
            } else {
                leiWinCp = "";
                leiPrice = 0;
            }
            BidReportBean briteBidReportBean = BiddingManager.buildReport(nativeAd.getAdInfo().getSiteId(), nativeAd.getAdInfo().getCp(), leiPrice, leiWinCp, nativeAd.getAdInfo().isLowLevel(), NativeAdUtils.getNativeTitle(nativeAd), NativeAdUtils.getNativeAppName(nativeAd),
                    NativeAdUtils.getNativePackageName(nativeAd));
            nativeAd.reportError(briteBidReportBean.price, 2, briteBidReportBean.winAd, briteBidReportBean);
            // The report's `priceFactor` is passed into the pool event below together with the
            // winning ad.
            priceFactor = briteBidReportBean.priceFactor;
            winAd = optimalAd;
        } else {
            winAd = null;
            priceFactor = 0;
        }
        reportAdEvent(nativeAd, nativeAd.getAdInfo().getExtra().isRewardVideo ? 11 : 4, nativeAd.getAdInfo().getRequestId(), getCacheSize(), "", winAd, priceFactor);
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String s = "广告过期 placeId:  配置代码位: " + nativeAd.getAdInfo().getConfigPosition() + " 实际请求代码位: " + nativeAd.getAdInfo().getRequestPosition();
        }

        super.onAdCompared(nativeAd, optimalAd);
    }

    @Override
    public void loadAd(Context context) {
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String s = "请求一层广告，使用广告配置: " + contentGroup.config.siteCfgId;
        }
        // Cancelling first stops a timer left over from an earlier load from dispatching in the
        // middle of this one.
        cancelPendingTask();
        if (requestStrategy == 1) {
            super.loadAd(context);
        } else if (requestStrategy == 2) {
            //尝试复用广告
            refreshPool();
            if (!isPoolEmpty() && hasCachedAds()) {
                dispatchBestAd();
            } else {
                super.loadAd(context);
            }
        } else if (requestStrategy == 4) {
            //优先复用广告
            refreshPool();
            if (!isPoolEmpty() && hasCachedAds()) {
                dispatchBestAd();
            }
        } else {
            super.loadAd(context);
            // Preload requests, and calls with no request state, get no timer, so nothing is
            // dispatched to them early.
            if (requestState != null && !requestState.preLoadAd) {
                long timeout = 3000;
                // Example: site 85 waits 5000 ms before dispatching, while site 57 waits the
                // default 3000 ms.
                if (siteId == 81 || siteId == 85 || siteId == 86) {
                    timeout = 5000;
                }
                // The lambda needs an effectively final copy because `timeout` is reassigned
                // above.
                long finalTimeout = timeout;
                pendingTask = AsyncExecutor.schedule(Dispatcher.BACKGROUND, () -> onRequestTimeout(finalTimeout), timeout);
            }
        }
    }

    /**
     * An `adType` of 0 is treated as 11, and only types 11, 12, 13 and 61 are requested; items
     * with any other type are skipped. Requests use a 690×338 size, scene 0 and the pool flag 1.
     */
    private void loadAds(List<AdContentItem> adapterAds, AdConfig slot) {
        List<AdRequest> requestList = new ArrayList<>();
        for (AdContentItem copy : adapterAds) {
            final AdSlotConfig adContent = copy.adContent;
            int adType = adContent.adType;
            if (adType == 0) {
                adType = 11;
            }
            if (adType == 11
                    || adType == 13
                    || adType == 12
                    || adType == 61) {
                // pass
            } else {
                continue;
            }

            ViewParams viewParams = null;
            // Only toutiao items get `ViewParams`, and only when the adapter is an
            // `OptimizedAdPool`; every other request passes null.
            if (adapter instanceof OptimizedAdPool && "toutiao".equals(adContent.cp)) {
                viewParams = ((OptimizedAdPool) adapter).buildAdInfo(copy.adContent);
            }
            AdRequest request = buildAdRequest(copy, slot, adType, 690, 338, viewParams).setScene(0).setFromPool(1).build();
            // The request id is registered before any load starts, because building every request
            // happens in the first loop.
            addRequestId(request.requestId);
            requestList.add(request);
            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                final StringBuilder builder = new StringBuilder();
                builder.append(copy.isLowLevel() ? "loadBidding ad " : "loading ad ");
                builder.append(" 缓存池开始请求广告 cp: ").append(copy.adContent.cp)
                        .append(" placeId: ").append(copy.adContent.placeId)
                        .append(" 数量: ").append(copy.adContent.reqCount)
                        .append(" 阶数: ").append(copy.adContent.priority)
                        .append(" 是否是激励视频: ").append(request.requestAdType == 11)
                        .append(" 是否是插屏广告: ").append(request.requestAdType == 13)
                        .append(" 位置: ").append(copy.adContent.siteId)
                        .append(" 请求数量：").append(copy.adContent.reqCount)
                        .append(" 需要使用广告的广告位：").append(slot.siteId);
            }
        }

        // Routing by request type: 13 goes to `loadDrawAd`, 12 to `loadVideoAd`, 61 to
        // `loadBySlotType`, and everything else, that is type 11, goes to `loadBannerAd`.
        for (var r : requestList) {
            if (r.requestAdType == 13) {
                loadDrawAd(r);
            } else if (r.requestAdType == 12) {
                loadVideoAd(r);
            } else if (r.requestAdType == 61) {
                loadBySlotType(r);
            } else {
                loadBannerAd(r);
            }
        }

    }


    /**
     * 从两个池子中移除广告
     */
    private void reportAd(AdController data) {
        // A null ad is ignored. Removal is attempted on both lists because callers do not track
        // which list holds the ad.
        if (data == null) {
            return;
        }
        removeFromPool(data);
        removeFromSharedPool(data);
    }

    /**
     * When `AdActionUtil.isInteractive(poolAct)` holds, the ad is destroyed. The report is sent
     * only for a non-null response and only when there is no `contentGroup` or its config's
     * `isMultiLevel` is non-zero. This file uses act 1 on add, 2 on dispatch, 4 or 11 on compare,
     * 5 on trim and 7 on rejection below the protect price.
     */
    private void reportAdEvent(AdController response, int poolAct, String poolLoser, int poolSize, String origSiteId, AdController biddingSuccessResponse, int priceFactor) {
        if (AdActionUtil.isInteractive(poolAct)) {
            destroyAd(response);

        }
        if (response != null && (contentGroup == null || contentGroup.config.isMultiLevel != 0)) {
            AdReportHelper.reportPoolResult(response, String.valueOf(poolAct), poolLoser, String.valueOf(ceilingLimit), String.valueOf(poolSize), origSiteId, String.valueOf(floorLimit), biddingSuccessResponse, priceFactor);
        }
    }

    /**
     * 获取最高价格
     */
    public int getTopPrice() {
        // Works on a copy of both lists, so filtering here does not change the lists themselves.
        // It returns the sort price of the first ad left after `filterAds`, and 0 when nothing is
        // left or any exception occurs.
        refreshPool();
        List<AdController> list = new ArrayList<>();
        try {
            list.addAll(pool);
            list.addAll(sharedPool);
            filterAds(list);
            if (list.size() > 0) {
                AdController nativeAd = list.get(0);
                if (nativeAd != null) {
                    return nativeAd.getAdInfo().getSortPrice();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void setSiteId(int siteId) {
        // The superclass call comes first; site ids other than 57 and 84 keep the current tag.
        super.setSiteId(siteId);
        if (siteId == 57) {
            logTag = "RewardInsertPool57";
        } else if (siteId == 84) {
            logTag = "RewardInsertPool84";
        }
    }

    /**
     * 刷新最优广告
     */
    public void refreshPool() {
        // Copies both lists into one, filters the copy, takes `pickBestAd`'s choice and passes
        // that same ad to both sorted inserts.
        List<AdController> list = new ArrayList<>();
        list.addAll(pool);
        list.addAll(sharedPool);
        filterAds(list);
        AdController nativeAd;
        nativeAd = pickBestAd(list);
        insertSortedToPool(nativeAd);
        insertSortedToSharedPool(nativeAd);
    }

    /**
     * Synchronized so that the timeout task and `onStageFinished` cannot dispatch at the same
     * time. A null poll means no request is waiting. A preload request is only told it is
     * preloaded, and the ad stays cached. With an empty cache, `notifyFailed(20005, NO_AD)` is
     * sent only when `isPoolEmpty()` also holds.
     */
    private synchronized void dispatchBestAd() {
        cancelPendingTask();
        refreshPool();
        Map.Entry<Integer, AdRequestState<AdController>> cachedAd = pollEntry(true);
        if (cachedAd == null) return;
        if (cachedAd.getValue().preLoadAd) {
            cachedAd.getValue().listener.notifyPreLoaded();
            return;
        }
        if (getCacheSize() <= 0) {
            if (isPoolEmpty() && cachedAd.getValue() != null) {
                cachedAd.getValue().listener.notifyFailed(20005, AdErrorCode.NO_AD);
            }
            return;
        }

        // Each list is filtered under its own lock before its head is read.
        synchronized (pool){
            filterAds(pool);
        }

        synchronized (sharedPool){
            filterAds(sharedPool);
        }

        logNormalPool(logTag);
        logSharedPool(logTag);
        AdController result = null;
        // The head with the higher sort price wins, and on a tie the `pool` head is kept. Example:
        // a pool head at 120 and a shared head at 150 selects the shared head.
        if(pool.size()>0) {
            result = pool.get(0);
        }
        if (sharedPool.size() > 0) {
            AdController item = sharedPool.get(0);

            if (result == null){
                result = item;
            }else {
                int sharedR = item.getAdInfo().getSortPrice();
                int resultPrice = result.getAdInfo().getSortPrice();
                if (sharedR > resultPrice) {
                    result = item;
                }
            }

        }
        if (result != null) {
            // Stores the polled entry's key as the ad's level.
            result.getAdInfo().getExtra().level = cachedAd.getKey();
            // Removing the winner first makes the current list heads the runners-up that are used
            // for the next price.
            reportAd(result);

            // The next price is the larger runner-up head price, and falls back to the winner's
            // own price when both lists are empty. Example: winner 150, pool head 120, shared head
            // 100 gives a next price of 120.
            int nextPrice = result.getAdInfo().getSortPrice();
            int nextSiteId = 0;
            int pReward = 0;
            if (pool.size() > 0) {
                AdController next = pool.get(0);
                pReward = next.getAdInfo().getSortPrice();
            }
            if (sharedPool.size() > 0) {
                AdController next = sharedPool.get(0);
                int sharedR = next.getAdInfo().getSortPrice();
                if (sharedR > pReward) {
                    pReward = sharedR;
                }
            }
            if (pReward != 0) {
                nextPrice = pReward;
            }
            String s = "匹配广告，记录使用广告的下一个广告价格是: " + nextPrice;
            //有匹配的广告
            result.getAdInfo().getExtra().nextPrice = nextPrice;

            //竞价
            if (result.getAdInfo().isLowLevel()) {
                // For a cached low-level winner, the next ad is the `pool` head, or the shared
                // head when the pool is empty or the shared head's price exceeds the winner's. Its
                // site id (0 when there is none) is stored and passed to `setAdStatus`, and
                // `nextPrice` is then replaced by `getNextPrice()`.
                if (result.isCached()) {
                    AdController next = null;
                    if (pool.size() > 0) {
                        next = pool.get(0);
                    }
                    if (sharedPool.size() > 0) {
                        var next2 = sharedPool.get(0);
                        if (next == null) {
                            next = next2;
                        } else {
                            int sharedR = next2.getAdInfo().getSortPrice();
                            int resultPrice = result.getAdInfo().getSortPrice();
                            if (sharedR > resultPrice) {
                                next = next2;
                            }
                        }
                    }
                    if (next != null) {
                        nextSiteId = next.getAdInfo().getSiteId();
                    }
                    result.getAdInfo().getExtra().siteId = nextSiteId;
                    result.setAdStatus(nextSiteId);
                    int priceLevel = result.getAdInfo().getNextPrice();
                    result.getAdInfo().getExtra().nextPrice = priceLevel;
                } else if (result.isDestroyed()){
                    AdController next = null;
                    if (pool.size() > 0) {
                        next = pool.get(0);
                    }
                    if (sharedPool.size() > 0) {
                        AdController next2 = sharedPool.get(0);
                        if (next == null) {
                            next = next2;
                        } else {
                            int sharedR = next2.getAdInfo().getSortPrice();
                            int resultPrice = result.getAdInfo().getSortPrice();
                            if (sharedR > resultPrice) {
                                next = next2;
                            }
                        }
                    }
                    if (next != null) {
                        nextSiteId = next.getAdInfo().getSiteId();
                    }
                    result.setAdStatus(nextSiteId);
                }else {
                    result.setAdStatus(result.getAdInfo().getSiteId());
                }
            }

            // Event 2 carries the originating request's `originId`.
            reportAdEvent(result, 2, "", getCacheSize(), String.valueOf(result.getAdInfo().getRequest().originId), null, 0);
            if(AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                final StringBuilder content = new StringBuilder();
                content.append("获取最优广告 cp: ").append(result.getAdInfo().getCp())
                        .append(" 是否是激励视频: ").append(result.getAdInfo().getRequest().requestAdType == 11)
                        .append(" 是否是插屏广告: ").append(result.getAdInfo().getRequest().requestAdType == 13)
                        .append(" 配置代码位: ").append(result.getAdInfo().getConfigPosition())
                        .append(" 实际请求代码位: ").append(result.getAdInfo().getRequestPosition())
                        .append(" 阶数: ").append(result.getAdInfo().getRequest().adContentItem.adContent.priority)
                        .append(" 阶数: ").append(result.getAdInfo().getRequest().adContentItem.adContent.priority)
                        .append(" 是否是Bidding竞价:").append(result.getAdInfo().isLowLevel())
                        .append(" 广告实际价格:").append(result.getAdInfo().getEcpm())
                        .append(" 广告排序价格: ").append(result.getAdInfo().getSortPrice())
                        .append(" 广告价格权重: ").append(result.getAdInfo().getPriceWeight())
                        .append(" 广告保价:").append(result.getAdInfo().getProtectPrice());
            }


        }



        // When filtering left both lists empty, `result` is still null and the listener receives a
        // one-element list that holds null.
        List<AdController> datas = new ArrayList<>();
        datas.add(result);

        // The showing list is set before the listener is notified.
        setShowingAds(datas);

        cachedAd.getValue().listener.notifyLoaded(datas);


    }


    /**
     * 修整多余广告
     */
    private synchronized void trimExcessAds() {
        // Runs only while the combined count is above `ceilingLimit`. Both lists are merged and
        // sorted, and every entry from index `ceilingLimit` onward is released. Example: a limit
        // of 3 with 5 ads releases the entries at indexes 3 and 4.
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String s = "缓存池 广告数量: " + getCacheSize() + " 配置上限: " + this.ceilingLimit;
        }
        if (getCacheSize() <= ceilingLimit) return;
        List<AdController> list = new ArrayList<>();

        list.addAll(sharedPool);
        list.addAll(pool);
        sortAds(list);
        logNormalPool(logTag);
        logSharedPool(logTag);
        List<AdController> arrayList = new ArrayList<>();
        for (int i = ceilingLimit; i < list.size(); i++) {
            arrayList.add(list.get(i));
        }

        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append("移除多余广告之前，广告池广告数量: ").append(getCacheSize())
                    .append(" 下限: ").append(floorLimit)
                    .append(" 上限: ").append(ceilingLimit)
                    .append(" 公共广告池: ").append(getSharedPoolCount())
                    .append(" 竞价广告池: ").append(getPoolCount());
        }

        AdController nativeAd2 = null;
        if (list.size() > 0) {
            nativeAd2 = list.get(0);
        }
        // Each low-level ad that is released gets a loss report naming the first sorted entry as
        // the winner, with code 4. Each released ad then gets event 5 and is removed from both
        // lists.
        for (AdController size : arrayList) {
            int sortPrice = 0;
            String winCp = "";
            AdController highAd = null;
            BidReportBean briteBidReportBean = null;
            if (size.getAdInfo().isLowLevel()) {
                if (nativeAd2 != null) {
                    sortPrice = nativeAd2.getAdInfo().getSortPrice();
                    winCp = nativeAd2.getAdInfo().getCp();
                }
                highAd = nativeAd2;
                briteBidReportBean = BiddingManager.buildReport(size.getAdInfo().getSiteId(), size.getAdInfo().getCp(), sortPrice, winCp, size.getAdInfo().isLowLevel(), NativeAdUtils.getNativeTitle(size), NativeAdUtils.getNativeAppName(size), NativeAdUtils.getNativePackageName(size));
                size.reportError(briteBidReportBean.price, 4, briteBidReportBean.winAd, briteBidReportBean);
            }
            reportAdEvent(size, 5, size.getAdInfo().getRequestId(), getCacheSize(), "", highAd, briteBidReportBean == null ? 0 : briteBidReportBean.priceFactor);
            //广告需要释放了
            reportAd(size);
        }

        logNormalPool(logTag);
        logSharedPool(logTag);
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String s = "移除多余广告之后 池子数量: " + getCacheSize();
        }
    }

    /**
     * Removes only the first yyxxq entry in `sharedPool` and stops, so at most one is removed per
     * call.
     */
    private void removeYyxxqAd() {
        synchronized (sharedPool) {
            Iterator<AdController> iterator = sharedPool.iterator();
            while (iterator.hasNext()) {
                AdController next = iterator.next();
                if ("yyxxq".equals(next.getAdInfo().getCp())) {
                    AdManager.getInstance().getPlatConfig().isLogEnabled();
                    iterator.remove();
                    return;
                }
            }
        }

    }

    /**
     * 加入共用列表
     */
    private synchronized void addToShared(AdController response) {
        // Before a new yyxxq ad is added, one older yyxxq ad is dropped from the shared list.
        if ("yyxxq".equals(response.getAdInfo().getCp())) {
            removeYyxxqAd();
        }
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            final StringBuilder builder = new StringBuilder();
            builder.append("addAd 添加广告到共用列表").append(" cp: ").append(response.getAdInfo().getCp())
                    .append(" 是否是激励视频: ").append(response.getAdInfo().getRequest().requestAdType == 11)
                    .append(" 是否是插屏广告: ").append(response.getAdInfo().getRequest().requestAdType == 13)
                    .append(" 配置代码位: ").append(response.getAdInfo().getConfigPosition())
                    .append(" 实际请求代码位: ").append(response.getAdInfo().getRequestPosition())
                    .append(" 阶数: ").append(response.getAdInfo().getRequest().adContentItem.adContent.priority)
                    .append(" 广告实际价格:").append(response.getAdInfo().getEcpm())
                    .append(" 广告排序价格: ").append(response.getAdInfo().getSortPrice())
                    .append(" 广告价格权重: ").append(response.getAdInfo().getPriceWeight())
                    .append(" 广告保价:").append(response.getAdInfo().getProtectPrice());
        }

        // The ad is added before event 1 is reported, so the reported size includes it.
        addToSharedPool(response);
        reportAdEvent(response, 1, "", getCacheSize(), "", null, 0);

    }


    @Override
    public boolean filter(AdContentItem data, int siteId) {
        // A true result means the item is skipped; `onStart` relies on this.
        return FilterCheck.filterAd(this, data, siteId);
    }


    /**
     * 广告加入竞价池
     */
    private synchronized void addToBiddingPool(AdController response) {
        // An ad whose ecpm is below its protect price is rejected. Example: ecpm 80 with a protect
        // price of 100 records a failure, reports a loss at the protect price with the ad's own cp
        // as the winner and code 0, then sends event 7.
        if (response.getAdInfo().getEcpm() < response.getAdInfo().getProtectPrice()) {
            //低于保价
            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                final StringBuilder builder = new StringBuilder();
                builder.append("广告价格小于保价，不放入池子中 cp: ").append(response.getAdInfo().getCp())
                        .append(" 是否是激励视频: ").append(response.getAdInfo().getRequest().requestAdType == 11)
                        .append(" 是否是插屏广告: ").append(response.getAdInfo().getRequest().requestAdType == 13)
                        .append(" 广告实际价格:").append(response.getAdInfo().getEcpm())
                        .append(" 广告排序价格: ").append(response.getAdInfo().getSortPrice())
                        .append(" 广告价格权重: ").append(response.getAdInfo().getPriceWeight())
                        .append(" 广告保价:").append(response.getAdInfo().getProtectPrice());
            }
            FailTimeController.recordAdFailure(response.getAdInfo().getRequest().adContentItem, 0, "", response.getAdInfo().getRequest().siteId);
            String cp = response.getAdInfo().getCp();
            BidReportBean briteBidReportBean = BiddingManager.buildReport(response.getAdInfo().getSiteId(), cp, response.getAdInfo().getProtectPrice(), cp, response.getAdInfo().isLowLevel(), NativeAdUtils.getNativeTitle(response), NativeAdUtils.getNativeAppName(response), NativeAdUtils.getNativePackageName(response));
            response.reportError(briteBidReportBean.price, 0, briteBidReportBean.winAd, briteBidReportBean);
            reportAdEvent(response, 7, response.getAdInfo().getRequestId(), getCacheSize(), "", response, briteBidReportBean.priceFactor);
            return;
        }

        // An ad with `exceedsFloorPrice` true (logged against `biddingUpper`) is recorded as a
        // failure and destroyed without being pooled. Any other ad clears its failure counts
        // before it is added.
        if (response.getAdInfo().getRequest().adContentItem.exceedsFloorPrice(response.getAdInfo().getEcpm())){
            YYLog.logD(logTag, "广告限高，不进池子，直接丢弃, 配置限高价格: " + response.getAdInfo().getRequest().adContentItem.adContent.biddingUpper + " 代码位: " + response.getAdInfo().getRequest().adContentItem.adContent.placeId + " 广告竞价价格: "
                    + response.getAdInfo().getEcpm());

            FailTimeController.recordAdFailure(response.getAdInfo().getRequest().adContentItem, 0, "", response.getAdInfo().getRequest().siteId);
            destroyAd(response);
            return;
        }else {
            //重置fial
            FailTimeController.resetAdFailCount(response.getAdInfo().getRequest().adContentItem, response.getAdInfo().getRequest().siteId);
            FailTimeController.resetGdtBiddingFail(response, response.getAdInfo().getRequest().siteId);
        }

        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            final StringBuilder builder = new StringBuilder();
            builder.append("addAd 添加广告到竞价列表").append(" cp: ").append(response.getAdInfo().getCp())
                    .append(" 是否是激励视频: ").append(response.getAdInfo().getRequest().requestAdType == 11)
                    .append(" 是否是插屏广告: ").append(response.getAdInfo().getRequest().requestAdType == 13)
                    .append(" 配置代码位: ").append(response.getAdInfo().getConfigPosition())
                    .append(" 实际请求代码位: ").append(response.getAdInfo().getRequestPosition())
                    .append(" 阶数: ").append(response.getAdInfo().getRequest().adContentItem.adContent.priority)
                    .append(" 广告实际价格:").append(response.getAdInfo().getEcpm())
                    .append(" 广告排序价格: ").append(response.getAdInfo().getSortPrice())
                    .append(" 广告价格权重: ").append(response.getAdInfo().getPriceWeight())
                    .append(" 广告保价:").append(response.getAdInfo().getProtectPrice());
        }

        addToPool(response);
        // An accepted ad is reported as event 1 after it has been added.
        reportAdEvent(response, 1, "", getCacheSize(), "", null, 0);
    }



    @Override
    public void requestAd(Context context, AdConfig config, boolean preload, AdLoadListener listener) {
        // A new request hands out the site's sources again from the first, as RewardInfoChecker
        // does (here, not in onStart, which onStageFinished runs for the next layer).
        if (adapter != null && !isLoading()) {
            adapter.reset();
        }
        super.requestAd(context, config, preload, listener);
    }

    @Override
    public void onStart(Context context, AdConfig slot) {
        // A null slot gives site 0, and then nothing is requested because the block below requires
        // a slot. No listener is notified in that case.
        int siteId;
        if (slot != null) {
            siteId = slot.siteId;
        } else {
            siteId = 0;
        }
        List<AdContentItem> result = getAdapterAds(siteId);
        responseCount = 0;

        if (result.size() > 0 && slot != null) {
            AdContentItem concent = result.get(0);
            // When the first item reports `isLevelUnder10()`, the items from a second
            // `getAdapterAds` call are appended.
            if (concent.isLevelUnder10()) {
                List<AdContentItem> underResult = getAdapterAds(siteId);
                if (underResult != null) {
                    result.addAll(underResult);
                }
            }

            super.onStart(context, slot);
            List<AdContentItem> filterAds = new ArrayList<>();
            for (var item : result) {
                // Filtering uses the `siteId` field, not the local value taken from the slot.
                boolean isFilter = filter(item, this.siteId);
                if (isFilter) {
                    continue;
                }
                filterAds.add(item);
            }
            // When every item is filtered out, `onNoAd()` is called and no request is made.
            if (filterAds.size() <= 0) {
                AdManager.getInstance().getPlatConfig().isLogEnabled();
                onNoAd();
                return;
            }

            //分发线程
            if (NativeAdUtils.isMainThread()) {
                AsyncExecutor.execute(Dispatcher.BACKGROUND, () -> loadAdsSafely(filterAds, slot));
            } else {
                loadAds(filterAds, slot);
            }
        }
    }


    @Override
    public void onError(int code, String message) {
        // When there is no content config, the waiting entry is failed with 20005. A preload entry
        // is told it is preloaded first, and then it receives the failure as well.
        super.onError(code, message);
        if (!hasContentConfig()) {
            var req = pollEntry(true);
            if (req == null) return;
            if (req.getValue().preLoadAd) {
                req.getValue().listener.notifyPreLoaded();
            }
            req.getValue().listener.notifyFailed(20005, AdErrorCode.NO_AD);
        }
    }

    @Override
    public void onLoadFailed(int code, String message, AdRequest slot) {
        if(AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            final StringBuilder builder = new StringBuilder();
            builder.append("广告返回错误").append(" cp: ").append(slot.adContentItem.adContent.cp)
                    .append(" 错误码: ").append(code)
                    .append(" 错误信息: ").append(message)
                    .append(" 是否是激励视频: ").append(slot.requestAdType == 11)
                    .append(" 是否是插屏广告: ").append(slot.requestAdType == 13)
                    .append(" placeId: ").append(slot.adContentItem.adContent.placeId)
                    .append(" 阶数: ").append(slot.adContentItem.adContent.priority)
                    .append(" 阶数: ").append(slot.adContentItem.adContent.priority)
                    .append(" 是否是Bidding竞价:").append(slot.adContentItem.isLowLevel());
        }
        FailTimeController.recordAdFailure(slot.adContentItem, code, message, slot.siteId);
    }

    @Override
    public void onLoaded(List<AdController> responses) {
        // Low-level responses go through the price checks in `addToBiddingPool`. The others go
        // straight to the shared list, count toward `responseCount` and have their failure count
        // reset here.
        for (var item : responses) {
            if (item.getAdInfo().isLowLevel()) {
                addToBiddingPool(item);
            } else {
                responseCount++;
                addToShared(item);
                FailTimeController.resetAdFailCount(item.getAdInfo().getRequest().adContentItem, item.getAdInfo().getRequest().siteId);
            }
        }
    }


    @Override
    public void onStageFinished() {
        // With no shared response yet and the adapter not exhausted, another layer starts with the
        // same slot. Otherwise the waiting request is dispatched first.
        super.onStageFinished();
        YYLog.logD(logTag, "一层请求结束");
        if (responseCount <= 0 && !isAdapterLoaded()) {
            AdManager.getInstance().getPlatConfig().isLogEnabled();
            onStart(context, requestState.slot);
            return;
        }
        dispatchBestAd();
        // When `isPoolEmpty()` is true, a cache below `floorLimit` with sources left starts
        // another layer; otherwise excess ads are trimmed. When it is false, `loadAd` runs again.
        if (isPoolEmpty()) {
            if (getCacheSize() < floorLimit && !isAdapterLoaded()) {
                AdManager.getInstance().getPlatConfig().isLogEnabled();
                onStart(context, requestState.slot);
                return;
            }
            trimExcessAds();
        } else {
            loadAd(context);
        }
    }

    @Override
    public void release() {
        super.release();
        // Cancelling here keeps the timer from dispatching after release.
        cancelPendingTask();
    }

    @Override
    public int getTimeoutMillis() {
        // Fixed at 2000 ms, separate from the 3000/5000 ms dispatch timer in `loadAd`.
        return 2000;
    }

    @Override
    public int getSlotPriority(int siteId) {
        // Ignores `siteId`: the priority is the combined cached count.
        return getPoolAndSharedCount();
    }

    @Override
    public @Nullable
    AdController getBestAd() {
        if (!hasCachedAds()) return null;

        refreshPool();
        AdController result = null;
        if (sharedPool.size() > 0) {
            synchronized (sharedPool){
                filterAds(sharedPool);
            }
            if (sharedPool.size() > 0) {
                result = sharedPool.get(0);
            }
        }
        if (pool.size() > 0) {
            synchronized (pool){
                filterAds(pool);
            }
            if (pool.size() <= 0) {
                return result;
            } else if (result == null) {
                result = pool.get(0);
            } else if (result.getAdInfo().getSortPrice() < pool.get(0).getAdInfo().getSortPrice()) {
                result = pool.get(0);
            }

        }
        return result;
    }
}
