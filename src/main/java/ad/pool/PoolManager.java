/*
 * Keeps loaded ads in two lists inherited from the base class, `pool` for bidding ads and
 * `sharedPool` for the rest, and hands the best of them to a waiting request entry. requestAds
 * filters the layer's content items and turns them into per-type AdRequests, off the main thread
 * when needed. Results arrive in onLoaded, which routes each ad by isBidding(); bidding ads below
 * their reserve price or above their configured cap never enter `pool`. onStageFinished then
 * re-requests, serves and trims, or loads more, while refreshAds, the request timeout and onTick
 * call fitAd to give one ad to the entry found by findEntry. Each list is locked on itself where
 * it is filtered or sorted, and refreshAds cancels the pending timeout before fitting, so a
 * timeout and a stage end do not both serve through the same path.
 */
package ad.pool;

import android.content.Context;

import androidx.annotation.Nullable;

import com.lrz.coroutine.Dispatcher;
import com.evveza.common.YYLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ad.report2.BidReportBean;
import ad.report2.BiddingManager;
import ad.manager.AdManager;
import app.ad.core.AppContext;
import ad.view.AdConfig;
import ad.content.item.AdContentItem;
import app.ad.core.AdController;
import ad.constant.AdErrorCode;
import app.ad.manager.AdRequestState;
import app.ad.userlevel.FailTimeController;
import app.ads.pool.OptimizedAdPool;
import ad.cache.pool.AbsPoolManager;
import ad.request.AdRequest;
import ad.config.AdSlotConfig;
import app.view.params.ViewParams;
import ad.fullscreen.cache.FullInsertAdCache;
import app.ad.filter.check.FilterCheck;
import app.ad.filter.check.FilterHolder;
import ad.report.AdReportHelper;
import ad.nativeutil.NativeAdUtils;
import sdk.task.core.executor.AsyncExecutor;
import sdk.task.core.schedule.Cancelable;

/**
 * Index 0 of each list is treated as that list's best ad everywhere below. ceilingLimit and
 * floorLimit come from the base class and bound the combined and shared counts in trimPool.
 */
public class PoolManager extends AbsPoolManager<AdController> implements FilterHolder {
    public static final String TAG2 = "YYPoolManager";
    /**
     * Handle of the timeout scheduled in loadAds(Context, AdConfig). It is null when nothing is
     * pending, and cancelTask clears it.
     */
    private Cancelable task;
    /**
     * Counts only non-bidding responses since the last requestAds call, which resets it.
     * onStageFinished reads it to decide whether a layer produced nothing.
     */
    public int responseCount;

    /**
     * Cancels the pending timeout first, so a timeout that fires later cannot serve a second time.
     * Sorting before findEntry/fitAd keeps each list's best ad at index 0.
     */
    private synchronized void refreshAds() {
        cancelTask();
        sortPools();
        fitAd(findEntry(true));
    }

    /**
     * The merged list puts shared ads ahead of bidding ads. The price is read from whatever stays
     * first after filterAds, and 0 means nothing is left.
     */
    private int getHeadPrice() {
        List<AdController> mergeList = new ArrayList<>();
        mergeList.addAll(sharedPool);
        mergeList.addAll(pool);
        filterAds(mergeList);
        if (!mergeList.isEmpty()) {
            return mergeList.get(0).getAdData().getSortPrice();

        }
        return  0 ;
    }

    private boolean hasAds() {
        return getAdCount() > 0;
    }



    /**
     * Wraps loadAds for the background executor, so a failure while building or dispatching
     * requests is logged through AppContext instead of escaping the task.
     */
    private void loadAdsSafely(List list, AdConfig slot) {
        try {
            loadAds(list, slot);
        } catch (Exception e) {
            e.printStackTrace();
            AppContext.logException(e);
        }
    }

    /**
     * Triggered when the request times out
     *
     * @param timeoutMs Timeout time setting
     */
    private void onRequestTimeout(long timeoutMs) {
        if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
            String msg = "到达请求超时，超时时间设置为: " + timeoutMs;
        }
        // Serves whatever is already cached when the time limit runs out. refreshAds also clears
        // `task`.
        refreshAds();
    }

    /**
     * Builds every request first and dispatches them only afterwards. Each request id is
     * registered through addRequestId before any load starts.
     */
    private void loadAds(List<AdContentItem> contentList, AdConfig slot) {
        List<AdRequest> requests = new ArrayList<>();
        for (AdContentItem item : contentList) {
            AdSlotConfig config = item.adContent;
            // An adType of 0 is treated as 13. For example, a config with adType 0 is built and
            // dispatched exactly like one with 13.
            int typeToUse = config.adType == 0 ? 13 : config.adType;
            // Items whose type is not one of these four values are skipped silently and produce no
            // request.
            if (typeToUse == 13 || typeToUse == 11 || typeToUse == 12 || typeToUse == 61) {
                ViewParams viewParams = null;
                // View parameters are built only when the adapter is an OptimizedAdPool and the
                // item's cp equals the one literal checked; every other request gets null.
                if(adapter instanceof OptimizedAdPool && "toutiao".equals(config.cp)){
                    viewParams = ((OptimizedAdPool)adapter).buildAdInfo(item.adContent);
                }
                // Every request from the pool uses scene 0 and site config id 1. copy() is taken
                // after these setters, so the copy carries both values.
                AdRequest request = buildAdRequest(item, slot, typeToUse, 690, 338, viewParams)
                        .setScene(0)
                        .setSiteCfgId(1)
                        .copy();
                addRequestId(request.requestId);
                requests.add(request);
                if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
                    String log = (item.isLowLevel() ? "loadBidding ad " : "loading ad ") + " 缓存池开始请求广告 cp: " + item.adContent.cp + " placeId: " + item.adContent.placeId
                            + " 数量: " + item.adContent.reqCount + " 阶数: " + item.adContent.priority
                            + " 请求类型: " + request.requestAdType + " 位置: " + item.adContent.siteId
                            + " 请求数量：" + item.adContent.reqCount + " 关联任务代码位：" + request.relatedSiteId + " 需要使用广告的广告位："+slot.siteId;

                }
            }
        }

        // Type 12 goes to loadVideoAd, 61 to loadBySlotType and 11 to loadBannerAd. Anything else
        // that passed the filter above, which can only be 13, goes to loadDrawAd.
        for (AdRequest request : requests) {
            if (request.requestAdType == 12){
                loadVideoAd(request);
            }else if(request.requestAdType == 61){
                loadBySlotType(request);
            }else if (request.requestAdType == 11){
                loadBannerAd(request);
            }else {
                loadDrawAd(request);
            }

        }
    }

    /**
     * A null entry means no level is waiting, so the method does nothing. A preload entry only
     * gets onPreLoadFinished; otherwise the best ad is matched at most once per entry.
     */
    private void fitAd(Map.Entry<Integer, AdRequestState<AdController>> entry) {
        String msg = "fitAd entry: " + entry + " getAdCounts: " + getAdCount();
        // No waiting entry means there is nobody to answer.
        if(entry == null){
            return;
        }
        msg = "fitAd entry.getValue().preLoadAd: " + entry.getValue().preLoadAd;
        // Preload entries are never given an ad. They are only told that preloading has finished.
        if (entry.getValue().preLoadAd) {
            entry.getValue().listener.onPreLoadFinished();
        } else {
            // Keeps one entry from being served twice, for example when a timeout and
            // onStageFinished both reach refreshAds.
            if (entry.getValue().alreadyFit) return;
            if (getAdCount() <= 0) {
                // Only an optimized pool reports POOL_EMPTY. Otherwise the method returns without
                // answering and leaves alreadyFit false, so a later refresh or tick can still
                // serve this entry.
                if (isOptimizedPool()&&entry.getValue()!=null) {
                    entry.getValue().listener.onError(20005, AdErrorCode.POOL_EMPTY);
                }
                return;
            }
            // Set before the pools are searched. Even when filtering leaves nothing, the entry
            // counts as served and receives an empty list.
            entry.getValue().setAlreadyFit(true);
            AdController best = null;
            synchronized (pool) {
                filterAds(pool);
            }
            synchronized (sharedPool) {
                filterAds(sharedPool);
            }
            logNormalPool(TAG2);
            logSharedPool(TAG2);
            // Picks the higher sort price of the two heads. Because the comparison is strict, a
            // tie keeps the bidding head: shared 300 against bidding 300 gives the bidding ad.
            if (pool.size() > 0) {
                best = pool.get(0);
            }
            if (sharedPool.size() > 0) {
                AdController controller = sharedPool.get(0);
                if (best == null) {
                    best = controller;
                } else {
                    best = controller.getAdData().getSortPrice() > best.getAdData().getSortPrice() ? controller : best;
                }
            }
            if (best != null) {
                // The entry's key is stored on the ad as its level before the ad leaves the pools.
                best.getAdData().getExtra().level = entry.getKey();
                // Removes the chosen ad from both lists, so the head-price lookups below see the
                // ad that would be served next.
                prepareAd(best);
                int showPrice = best.getAdData().getSortPrice();
                // Example: the chosen ad sorts at 500 and the next remaining ad at 300, so the
                // recorded price is 300. If nothing remains, getHeadPrice gives 0 and 500 is kept.
                int price  = getHeadPrice();
                if (price != 0) {
                    showPrice = price;
                }
                String poolMsg = "668 匹配广告，记录使用广告的下一个广告价格是: " + showPrice;
                best.getAdData().getExtra().price = showPrice;
                // Only bidding ads have their status set. A cached ad uses the floor price of the
                // next head, a destroyed ad does the same without recording extra fields, and any
                // other ad uses its own floor price.
                if(best.getAdData().isBidding()){
                    if(best.isCached()){
                        // The heads are read again after prepareAd, so nextAd is the best
                        // remaining ad. When both lists are empty, nextPrice stays 0.
                        AdController nextAd = null;
                        int nextPrice = 0;
                        if (pool.size() > 0) {
                            nextAd = pool.get(0);

                        }
                        if (sharedPool.size() > 0) {
                            AdController controller = sharedPool.get(0);
                            if (nextAd == null) {
                                nextAd = controller;
                            } else {
                                // The shared head is weighed against the bidding head's price
                                // before it replaces nextAd.
                                nextAd = controller.getAdData().getSortPrice() > nextAd.getAdData().getSortPrice() ? controller : nextAd;
                            }
                        }
                        if(nextAd != null){
                            nextPrice = nextAd.getAdData().getFloorPrice();
                        }
                        // The next ad's floor price is recorded as nextMaxPrice. extra.nextPrice
                        // then takes whatever getNextPrice() returns after setAdStatus has run.
                        best.getAdData().getExtra().nextMaxPrice = nextPrice;
                        best.setAdStatus(nextPrice);
                        nextPrice = best.getAdData().getNextPrice();
                        best.getAdData().getExtra().nextPrice = nextPrice;

                    }else if(best.isDestroyed()){
                        AdController nextAd = null;
                        int nextPrice = 0;
                        if (pool.size() > 0) {
                            nextAd = pool.get(0);

                        }
                        if (sharedPool.size() > 0) {
                            AdController controller = sharedPool.get(0);
                            if (nextAd == null) {
                                nextAd = controller;
                            } else {
                                nextAd = controller.getAdData().getSortPrice() > nextAd.getAdData().getSortPrice() ? controller : nextAd;
                            }
                        }
                        if(nextAd != null){
                            nextPrice = nextAd.getAdData().getFloorPrice();
                        }
                        best.setAdStatus(nextPrice);
                    }else {
                        best.setAdStatus(best.getAdData().getFloorPrice());
                    }
                }
                // Pool action 2 marks the ad as matched. The request's originId is passed as the
                // original site id.
                reportPoolResult(best, 2, "", getAdCount(), String.valueOf(best.getAdData().getRequest().originId), null, 0);
                if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
                    String log = "获取最优广告 cp: " + best.getAdData().getCp() + " 广告类型: " + best.getAdData().getRequest().requestAdType + " 配置代码位: "
                            + best.getAdData().getConfigSlotId() + " 实际请求代码位: " + best.getAdData().getRequestSlotId() + " 阶数: " + best.getAdData().getRequest().adContentItem.adContent.priority
                            + " 阶数: " + best.getAdData().getRequest().adContentItem.adContent.priority + " 是否是Bidding竞价:" + best.getAdData().isBidding()
                            + " 广告实际价格:" + best.getAdData().getEcpm() + " 广告排序价格: " + best.getAdData().getSortPrice() + " 广告价格权重: " + best.getAdData().getPriceWeight()+
                            " 关联任务代码位："+best.getAdData().getRequest().relatedSiteId + " 广告保价:" + best.getAdData().getReservePrice();

                }
            }
            // The listener always receives a list, holding the chosen ad or nothing. relatedSiteId
            // is overwritten with the waiting slot's value so later use is tied to that slot.
            List<AdController> list = new ArrayList<>();
            if (best != null) {
                best.getAdData().getRequest().relatedSiteId = entry.getValue().slot.relatedSiteId;
                // When the full-insert cache accepts the ad, its source type is set to 5 before
                // delivery.
                if (FullInsertAdCache.getInstance().shouldShow(best)) {
                    best.getAdData().getExtra().sourceType = 5;
                }
                list.add(best);
            }
            setShowingAds(list);
            entry.getValue().listener.onAdsLoaded(list);
        }
    }

    /**
     * Takes the ad out of both lists. It is called for served ads and for ads trimmed away, and a
     * null ad is ignored.
     */
    private void prepareAd(AdController nativeAd) {
        if (nativeAd == null) {
            return;
        }
        removeFromPool(nativeAd);
        removeFromSharedPool(nativeAd);
    }

    /**
     * Cuts the combined count back to ceilingLimit. Up to floorLimit of the best shared ads are
     * protected from removal, and everything else competes by sort order.
     */
    private synchronized void trimPool() {
        if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
            String physicalMsg = "缓存池 广告数量: " + getAdCount();
        }
        int count = getAdCount();
        // Nothing happens until the combined count goes above ceilingLimit.
        if (count <= ceilingLimit) {
            return;
        }
        // moveCount is the number of protected shared ads, which is floorLimit or fewer if the
        // shared list is smaller.
        int moveCount = floorLimit;
        if (getSharedPoolCount() < floorLimit) {
            moveCount = getSharedPoolCount();
        }
        synchronized (sharedPool) {
            sortAds(sharedPool);
        }
        List<AdController> mergeList = new ArrayList<>();
        // Only shared ads past the protected first floorLimit positions join the removal
        // candidates.
        for (int i = floorLimit; i < sharedPool.size(); i++) {
            mergeList.add(sharedPool.get(i));
        }
        // 公共广告池中的广告也和竞价广告池一起移除多余的
        mergeList.addAll(pool);
        sortAds(mergeList);
        logNormalPool(TAG2);
        logSharedPool(TAG2);
        List<AdController> removeList = new ArrayList<>();
        // Example: ceiling 6, floor 2, five shared and four bidding ads. moveCount is 2, the
        // candidates are 3 shared plus 4 bidding, and removal starts at index 4, dropping 3 ads so
        // 6 remain.
        int beginRemovePos = ceilingLimit - moveCount;
        if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
            String physicalMsgBefore = "移除多余广告之前，广告池广告数量: " + getAdCount() + " 下限: " + floorLimit + " 上限: " + ceilingLimit + " 公共广告池: " + getSharedPoolCount() + " 竞价广告池: " + getPoolCount();

        }
        for (int i = beginRemovePos; i < mergeList.size(); i++) {
            removeList.add(mergeList.get(i));
        }
        // The first candidate after sorting is the winner that removed bidding ads are reported
        // against. With no candidates it is null and the competing price is 0.
        AdController bidListHead = mergeList.size() > 0 ? mergeList.get(0) : null;
        for (AdController removeAd : removeList) {
            AdController success = null;
            int bidWeight = 0;
            // A removed bidding ad reports a loss with code 4 against the head's price and cp. The
            // head is also passed as the winner to the pool report.
            if(removeAd.getAdData().isBidding()){
                AdController finalSuccess = bidListHead;
                int HeadSortPrice = finalSuccess != null ? finalSuccess.getAdData().getSortPrice() : 0;
                String cp = finalSuccess != null ? finalSuccess.getAdData().getCp() : "";
                BidReportBean bidReportBean = BiddingManager.buildReport(removeAd.getAdData().getFloorPrice(),
                        removeAd.getAdData().getCp(), HeadSortPrice, cp,
                        removeAd.getAdData().isBidding(), NativeAdUtils.getNativeTitle(removeAd),
                        NativeAdUtils.getNativeAppName(removeAd), NativeAdUtils.getNativePackageName(removeAd));
                removeAd.reportError(bidReportBean.price, 4, bidReportBean.winAd, bidReportBean);
                success = finalSuccess;
                bidWeight = bidReportBean.priceFactor;
            }
            // Pool action 5 marks removal for overflow, with the ad's own request id as the loser
            // id.
            reportPoolResult(removeAd, 5, removeAd.getAdData().getRequestId(), getAdCount(), "", success, bidWeight);

            // The removal list is separate from the pools, so removing ads here does not disturb
            // the loop.
            prepareAd(removeAd);
        }
        logNormalPool(TAG2);
        logSharedPool(TAG2);
        if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
            String physicalMsg2 = "移除多余广告之后 池子数量: " + getAdCount() ;

        }
    }

    /**
     * Removes at most one shared ad: the first one, in list order, whose cp equals the checked
     * value.
     */
    private void removeLegacyAd(){
        synchronized (sharedPool){
            Iterator<AdController> iterator = sharedPool.iterator();
            while (iterator.hasNext()){
                AdController adContentItem = iterator.next();
                if("yyxxq".equals(adContentItem.getAdData().getCp())){
                    boolean debugMode = AdManager.getInstance().getPlatConfig().isDebugMode();
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Actions accepted by AdActionUtil.isInteractive destroy the ad before the report is sent.
     */
    private void reportPoolResult(AdController response, int poolAct, String poolLoser, int poolSize, String origSiteId, AdController biddingSuccessResponse, int priceFactor) {
        if (AdActionUtil.isInteractive(poolAct)){
            destroyAd(response);
        }
        // Reporting is skipped for a null ad, and also when the content group's config turns pool
        // reports off. With no content group, reports are always sent.
        if(response != null && (contentGroup==null || contentGroup.config.reportAdPool)) {
            AdReportHelper.reportPoolResult(response, String.valueOf(poolAct), poolLoser, String.valueOf(ceilingLimit), String.valueOf(poolSize), origSiteId, String.valueOf(floorLimit), biddingSuccessResponse, priceFactor);
        }
    }

    // 竞价广告添加到竞价列表中
    private synchronized void addToBidding(AdController response){
        // An ad priced below its reserve is rejected. For example, ecpm 80 against reserve 100 is
        // dropped, while ecpm 100 passes because the check is strict.
        if (response.getAdData().getEcpm() < response.getAdData().getReservePrice()) {
            if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
                String ecpmGetInsurancePriceLog = "广告价格小于保价，不放入池子中 cp: " + response.getAdData().getCp() + " 广告类型: " + response.getAdData().getRequest().requestAdType + " 广告实际价格:" + response.getAdData().getEcpm() + " 广告排序价格: " + response.getAdData().getSortPrice() + " 广告价格权重: " + response.getAdData().getPriceWeight() + " 广告保价:" + response.getAdData().getReservePrice();

            }
            FailTimeController.recordAdFailure(response.getAdData().getRequest().adContentItem, 0, "", response.getAdData().getRequest().siteId);

            String bidCp = response.getAdData().getCp();
            // The reserve price stands in as the winning price, and the ad's own cp is given on
            // both sides of the loss report.
            BidReportBean bidReportBean = BiddingManager.buildReport(response.getAdData().getFloorPrice(),
                    bidCp, response.getAdData().getReservePrice(), bidCp,
                    response.getAdData().isBidding(), NativeAdUtils.getNativeTitle(response),
                    NativeAdUtils.getNativeAppName(response), NativeAdUtils.getNativePackageName(response));
            response.reportError(bidReportBean.price, 0, bidReportBean.winAd, bidReportBean);
            // Pool action 7 marks a reserve rejection. The ad is never added to the pool.
            reportPoolResult(response, 7, response.getAdData().getRequestId(), getAdCount(), "", response, bidReportBean.priceFactor);
            return;
        } else {
            // The content item decides whether the ecpm is too high. Such an ad counts as a
            // failure and is destroyed instead of pooled.
            if (response.getAdData().getRequest().adContentItem.exceedsFloorPrice(response.getAdData().getEcpm())){
                YYLog.logD(TAG2, "广告限高，不进池子，直接丢弃, 配置限高价格: " + response.getAdData().getRequest().adContentItem.adContent.biddingUpper
                        + " 代码位: " + response.getAdData().getRequest().adContentItem.adContent.placeId
                        + " 广告竞价价格: " + response.getAdData().getEcpm());
                FailTimeController.recordAdFailure(response.getAdData().getRequest().adContentItem, 0, "", response.getAdData().getRequest().siteId);
                destroyAd(response);
                return;
            } else {
                // An accepted bidding ad clears the item's failure count and its bidding-failure
                // record for the site.
                FailTimeController.resetAdFailCount(response.getAdData().getRequest().adContentItem, response.getAdData().getRequest().siteId);
                FailTimeController.resetGdtBiddingFail(response, response.getAdData().getRequest().siteId);
            }
            if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
                String ecpmLog = "addAd 添加广告到竞价列表 cp: " + response.getAdData().getCp() + " 广告类型: " + response.getAdData().getRequest().requestAdType + " 配置代码位: " + response.getAdData().getConfigSlotId() + " 实际请求代码位: " + response.getAdData().getRequestSlotId() + " 阶数: " + response.getAdData().getRequest().adContentItem.adContent.priority + " 广告实际价格:" + response.getAdData().getEcpm() + " 广告排序价格: " + response.getAdData().getSortPrice() + " 广告价格权重: " + response.getAdData().getPriceWeight() + " 关联任务代码位："+response.getAdData().getRequest().relatedSiteId+" 广告保价:" + response.getAdData().getReservePrice();

            }
            // Pool action 1 marks entry into a pool and is sent after the count already includes
            // the new ad.
            addToPool(response);
            reportPoolResult(response, 1, "", getAdCount(), "", null, 0);
        }
    }
    //  非竞价广告添加到公共列表中
    private synchronized void addToShared(AdController response){
        // With this cp, an earlier shared ad of the same cp is removed before the new one goes in,
        // so such ads replace each other instead of piling up.
        if ("yyxxq".equals(response.getAdData().getCp())) {
            removeLegacyAd();
        }
        if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
            String nonEcpmEcpmLog = "addAd 添加广告到共用列表 cp: " + response.getAdData().getCp() + " 广告类型: " + response.getAdData().getRequest().requestAdType + " 配置代码位: " + response.getAdData().getConfigSlotId() + " 实际请求代码位: " + response.getAdData().getRequestSlotId() + " 阶数: " + response.getAdData().getRequest().adContentItem.adContent.priority + " 广告实际价格:" + response.getAdData().getEcpm() + " 广告排序价格: " + response.getAdData().getSortPrice() + " 广告价格权重: " + response.getAdData().getPriceWeight() + " 关联任务代码位："+response.getAdData().getRequest().relatedSiteId+" 广告保价:" + response.getAdData().getReservePrice();

        }
        addToSharedPool(response);
        reportPoolResult(response, 1, "", getAdCount(), "", null, 0);
    }

    /**
     * Calling this again is harmless because the handle is cleared after cancelling.
     */
    public void cancelTask() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * Unlike getHeadPrice, this merges bidding ads first. Any exception while merging or filtering
     * yields 0.
     */
    public int getBestAdPrice() {
        sortPools();
        List<AdController> mergeList = new ArrayList<>();
        try {
            mergeList.addAll(pool);
            mergeList.addAll(sharedPool);
            filterAds(mergeList);
            if (mergeList.size() > 0) {
                AdController head = mergeList.get(0);
                if (null != head) {
                    return head.getAdData().getSortPrice();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getAdCount() {
        // The count covers both lists together. hasAds, fitAd and the trim threshold all rely on
        // this combined number.
        return getPoolAndSharedCount();
    }

    @Override
    public void loadAds(Context context, AdConfig slot) {
        if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
            String msg = "请求一层广告，使用广告配置: " + contentGroup.config.siteCfgId + " adLoadPolicy: " + slot.adLoadPolicy;
        }
        // Policy 2 prefers the cache. If the pool is not optimized and already holds ads, the
        // waiting entry is served at once and nothing is requested.
        if (slot.adLoadPolicy == 2) {
            sortPools();
            if (isOptimizedPool() || !hasAds()) {
                super.loadAds(context, slot);
            } else {
                refreshAds();
            }
        } else {
            super.loadAds(context, slot);
            // A timeout is scheduled only for a non-preload request with a non-zero reqTimeLimit.
            // When it fires on the background dispatcher, it serves from cache through refreshAds.
            if(requestState != null && !requestState.preLoadAd){
                long timeoutMs = requestState.slot.reqTimeLimit;
                if(0L != timeoutMs){
                    task= AsyncExecutor.schedule(Dispatcher.BACKGROUND, ()->{
                        onRequestTimeout(timeoutMs);
                    },timeoutMs);
                }
            }
        }
    }

    /**
     * The best ad over both pools, after filtering, is passed to both pools' tidy-up, which drops
     * their invalid ads against it.
     */
    public void sortPools() {
        // pickBestAd runs after filterAds, so the best ad given to both insert calls is one that
        // passed filtering.
        List<AdController> mergeList = new ArrayList<>();
        mergeList.addAll(pool);
        mergeList.addAll(sharedPool);
        filterAds(mergeList);
        AdController best = pickBestAd(mergeList);
        insertSortedToPool(best);
        insertSortedToSharedPool(best);
    }

    @Nullable
    @Override
    public AdController getNextAd() {
        // Returns null without sorting when both lists are empty.
        if (!hasAds()) {
            return null;
        }
        // Unlike fitAd, this leaves the chosen ad in its list, so calling it only peeks.
        sortPools();
        AdController shareBestAd = null;
        if (sharedPool.size() > 0) {
            synchronized (sharedPool) {
                filterAds(sharedPool);
            }
            if (sharedPool.size() > 0) {
                shareBestAd = sharedPool.get(0);
            }
        }

        if (pool.size() > 0) {
            synchronized (pool) {
                filterAds(pool);
            }
            AdController poolBestAd = null;
            if (pool.size() <= 0) {
                return shareBestAd;
            } else if (shareBestAd == null) {
                poolBestAd = pool.get(0);
            } else {
                // Ties go to the shared head here, because the bidding head wins only with a
                // strictly higher sort price. This is the opposite of fitAd.
                poolBestAd = shareBestAd.getAdData().getSortPrice() < pool.get(0).getAdData().getSortPrice() ? pool.get(0) : shareBestAd;
            }
            return poolBestAd;
        }

        return shareBestAd;
    }

    @Override
    public int getSlotPriority(int siteId) {
        // The value is the combined ad count, whatever siteId is passed.
        return getPoolAndSharedCount();
    }

    @Override
    public void onError(int code, String message) {
        super.onError(code, message);
        // Pool emptiness is reported only after loading has stopped, so an error from one source
        // while others are still loading stays quiet.
        if (isLoading()) {
            return;
        }
        Map.Entry<Integer, AdRequestState<AdController>> entry = findEntry(true);
        if(entry == null){
            return;
        }
        // A preload entry gets onPreLoadFinished and then POOL_EMPTY as well.
        if (entry.getValue().preLoadAd) {
            entry.getValue().listener.onPreLoadFinished();
        }
        entry.getValue().listener.onError(20005, AdErrorCode.POOL_EMPTY);

    }

    @Override
    public void onLoadFailed(int code, String message, AdRequest slot) {
        if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
            String ecpmFailLog = "广告返回错误 cp: " + slot.adContentItem.adContent.cp + " 错误码: " + code + " 错误信息: " + message + " 广告类型: " + slot.requestAdType + " placeId: " + slot.adContentItem.adContent.placeId + " 阶数: " + slot.adContentItem.adContent.priority + " 阶数: " + slot.adContentItem.adContent.priority
                    + " 是否是Bidding竞价:" + slot.adContentItem.isLowLevel();

        }
        // Each failed request counts against its content item for that site, which
        // FailTimeController keeps track of.
        FailTimeController.recordAdFailure(slot.adContentItem, code, message, slot.siteId);
    }

    @Override
    public void onLoaded(List<AdController> responses) {
        for (AdController controller : responses) {
            // Routing depends only on isBidding(). Only non-bidding ads raise responseCount and
            // clear the item's failure count here.
            if (controller.getAdData().isBidding()) {
                addToBidding(controller);
            } else {
                responseCount++;
                addToShared(controller);
                FailTimeController.resetAdFailCount(controller.getAdData().getRequest().adContentItem,
                        controller.getAdData().getRequest().siteId);
            }
        }

    }


    @Override
    public void requestAds(Context context, AdConfig slot) {
        // A null slot leaves the site id at 0, and then nothing is requested, although
        // responseCount is still reset.
        int layerSiteId  = 0;
        if(slot != null){
            layerSiteId = slot.siteId;
        }

        List<AdContentItem> contentList = getAdList(layerSiteId);
        // Reset before any load starts, so onStageFinished sees only this round's shared
        // responses.
        responseCount = 0;
        if (contentList.size() > 0) {
            if(slot != null){
                // If the first item is below level 10, a second getAdList result for the same site
                // id is appended before filtering.
                if(contentList.get(0).isLevelUnder10()){
                    List<AdContentItem> contentList2 = getAdList(layerSiteId);
                    if(contentList2 != null){
                        contentList.addAll(contentList2);
                    }

                }
                // The base request runs before filtering, so its bookkeeping happens even when
                // every item is filtered out.
                super.requestAds(context, slot);
                // 请求广告
                List<AdContentItem> list = new ArrayList<>();
                for(AdContentItem item : contentList){
                    // Items are checked against the siteId field, not layerSiteId.
                    if (filter(item, siteId)) continue;
                    list.add(item);
                }
                // When every item is filtered out, the request ends through onNoAd without
                // building any request.
                if(list.size() <= 0){
                    AdManager.getInstance().getPlatConfig().isDebugMode();

                    onNoAd();

                    return;
                }
                // Loading is moved off the main thread, with exceptions caught there. Off the main
                // thread, loadAds runs inline and its exceptions reach the caller.
                if(NativeAdUtils.isMainThread()){
                    AsyncExecutor.execute(Dispatcher.BACKGROUND,()->loadAdsSafely(list,slot));
                }else {
                    loadAds(list,slot);
                }

            }




        }
    }

    @Override
    public void onStageFinished() {
        super.onStageFinished();
        YYLog.logD(TAG2, "一层请求结束: isFinally: " + isAdapterLoaded());
        // If no shared ad arrived and the adapter has not finished loading, the same slot is
        // requested again instead of serving.
        if (responseCount <= 0 && !isAdapterLoaded()){
            AdManager.getInstance().getPlatConfig().isDebugMode();
            requestAds(context, requestState.slot);
        } else {
            // The waiting entry is served before trimming or further loading, so it gets the best
            // ad before any removals.
            refreshAds();
            if (isOptimizedPool()) {
                // An optimized pool keeps requesting while it has fewer than floorLimit shared ads
                // and the adapter is not done. Otherwise it trims down to ceilingLimit.
                if (getSharedPoolCount() < floorLimit && !isAdapterLoaded()) {
                    AdManager.getInstance().getPlatConfig().isDebugMode();
                    requestAds(context, requestState.slot);
                } else {
                    trimPool();
                }
            } else {
                // A non-optimized pool goes straight on to loadAd after serving.
                loadAd(context);
            }
        }
    }

    @Override
    public void release() {
        super.release();
        // Cancels the timeout so it cannot call refreshAds on a released pool.
        cancelTask();
    }

    @Override
    public void replaceAd(AdController nativeAd, AdController optimalAd) {
        AdController success = null;
        int bidWeight = 0;
        // A replaced bidding ad reports a loss with code 2 against the optimal ad, which may be
        // null; then the competing price is 0 and the cp is empty.
        if(nativeAd.getAdData().isBidding()){
            int HeadSortPrice = optimalAd != null ? optimalAd.getAdData().getSortPrice() : 0;
            String cp = optimalAd != null ? optimalAd.getAdData().getCp() : "";
            BidReportBean bidReportBean = BiddingManager.buildReport(nativeAd.getAdData().getFloorPrice(),
                    nativeAd.getAdData().getCp(), HeadSortPrice, cp,
                    nativeAd.getAdData().isBidding(), NativeAdUtils.getNativeTitle(nativeAd),
                    NativeAdUtils.getNativeAppName(nativeAd), NativeAdUtils.getNativePackageName(nativeAd));
            nativeAd.reportError(bidReportBean.price, 2, bidReportBean.winAd, bidReportBean);
            success = optimalAd;
            bidWeight = bidReportBean.priceFactor;
        }
        // Pool action 11 is used when the ad's bid already failed, and 4 otherwise, before the
        // base class performs the replacement.
        reportPoolResult(nativeAd, nativeAd.getAdData().getExtra().bidFailed ? 11 : 4, nativeAd.getAdData().getRequestId(),  getAdCount(), "", success, bidWeight);
            if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
                String poolReplaceMsg = "广告过期 placeId:  配置代码位: " + nativeAd.getAdData().getConfigSlotId() + " 实际请求代码位: " + nativeAd.getAdData().getRequestSlotId();
            }
            super.replaceAd(nativeAd, optimalAd);
    }

    @Override
    public void onTick() {
        super.onTick();

        // findEntry(false) is used here, while the refresh and error paths pass true. Only an
        // entry keyed 87 is served on a tick.
        Map.Entry<Integer, AdRequestState<AdController>> entry = findEntry(false);
        if (entry != null && entry.getKey().intValue() == 87
                 ) {
            fitAd(entry);
        }
    }

    @Override
    public int getTimeoutMillis() {
        // A fixed 3000 ms timeout, whatever the slot configuration says.
        return 3000;
    }

    @Override
    public boolean filter(AdContentItem item, int level) {
        // This pool is passed to FilterCheck as the holder, so the check can read pool state while
        // deciding whether to skip the item.
        return FilterCheck.filterAd(this, item, level);
    }


}
