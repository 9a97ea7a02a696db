/*
 * Requests ads in layers, keeps the responses in two pools and hands the top pooled ad to a
 * waiting request state, with daily count and exposure-interval limits taken from hoverConfig.
 * loadAds turns the content list into requests and dispatchSlots sends each to a load method by
 * request type. Each load callback goes through onLoaded and filterAdsForPool, which route bidding
 * winners to the bidding pool and other ads to the shared pool. onStageFinished then asks for the
 * next layer, keeps filling or trims the pools, while onPrepare and reloadAfterMatch give an ad
 * out through useEntryAd and tryFillAd. failCount, canRequestAd, lastShowDate and
 * lastExposureCount are shared by shouldRequestAd, tryFillAd and recordExposure, and
 * shouldRequestAd returns false until setHoverConfig has stored a config.
 */
package ad.page.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lrz.coroutine.Dispatcher;
import com.evveza.common.YYLog;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ad.report2.BidReportBean;
import ad.report2.BiddingManager;
import app.ad.config.bean.PopTimeCfg;
import app.ad.core.AppContext;
import ad.fullscreen.cache.FullInsertAdCache;
import ad.popup.ReadScreenCache;
import app.ad.filter.manager.AdFilterChain;
import app.reader.bean.DailyShowRecord;
import ad.core.AdLifecycleListener;
import ad.view.AdConfig;
import ad.constant.AdErrorCode;
import ad.content.item.AdContentItem;
import app.view.params.ViewParams;
import app.ad.manager.AdLoadListener;
import app.ad.manager.AdRequestState;
import ad.cache.pool.AbsPoolManager;
import app.ads.pool.AbstractAdPool;
import app.ads.pool.LayeredAdPool;
import app.ads.pool.OptimizedAdPool;
import app.ad.userlevel.FailTimeController;
import app.ad.userlevel.UserValueManager;
import ad.request.AdRequest;
import app.ad.core.AdController;
import app.ad.core.AdData;
import app.ad.core.AdLogHelper;
import app.ad.fullscreen.FullScreenAdCore;
import app.ad.fullscreen.FullScreenAdHolder;
import app.ad.insert.InsertAdCore;
import app.ad.insert.InsertAdHolder;
import ad.model.core.render.AdRenderable;
import ad.listener.RewardAdCallback;
import ad.listener.RewardAdHolder;
import ad.config.AdSlotConfig;
import ad.local.store.AdLocalStore;
import ad.nativeutil.LogTags;
import ad.nativeutil.AdTypeNames;
import ad.nativeutil.NativeAdUtils;
import ad.filter.AdFilter;
import ad.manager.AdManager;
import app.task.core.run.TaskRunner;

public class InsertAdManager extends AbsPoolManager<AdRenderable> {
    /**
     * Number of ads added to the shared pool during the current layer; loadAds sets it to 0 before
     * dispatching, and onStageFinished treats 0 (with the adapter not loaded) as a reason to move
     * straight to the next layer.
     */
    public int addedCount;
    /**
     * Today's show count at the last exposure, day change or setHoverConfig call; shouldRequestAd
     * subtracts it from the current count to get the interval for every check after the first
     * exposure.
     */
    public int lastExposureCount;
    /**
     * When null, shouldRequestAd and checkSortPrice return false and getHoverDelayMs returns 0.
     */
    public PopTimeCfg hoverConfig;
    /**
     * getLogTag returns this tag for every site id other than 80.
     */
    public final String compelCeaseTag = "YYCompelCeaseManager";
    public final String screenInsertTag = "YYScreenInsertAd";
    /**
     * Passed together with getLogTag() to LogTags.log so that request-flow messages appear under
     * both tags.
     */
    public final String optimizeRequestTag = "OptimizeRequestAdapter";
    public final String gdtRepeatTag = "GDTRepeatAd75";
    /**
     * True while onStageFinished keeps filling the pool within the same round; while it is set,
     * onStageFinished skips reloadAfterMatch, and it is cleared when the round ends, when a
     * request state is still pending, or when loadAds finds no more content.
     */
    public boolean reloading = false;
    /**
     * Day string last seen by shouldRequestAd; when YYUtils.getSimpleDate() returns a different
     * value, the daily state is reset.
     */
    public String lastShowDate = "";
    /**
     * Consecutive failed fills; tryFillAd increments it only when handleNoAd is true (the
     * onPrepare path) and sets it to 0 on success, and shouldRequestAd sets it to 0 on a new day.
     */
    public int failCount = 0;
    /**
     * Set to false by a successful tryFillAd and set back to true by recordExposure,
     * resetRequestFlag and release.
     */
    public boolean canRequestAd; // 是否能请求广告。如果有不满足请求广告的配置不会请求广告

    /**
     * Requests start out allowed, so the first fill is not blocked by canRequestAd.
     */
    public InsertAdManager() {
        super();
        canRequestAd = true;
    }

    /**
     * Turns content items into requests for one slot and skips items rejected by AdFilterChain for
     * the slot's site id. Type 0 is mapped to 63, and types 14, 16 and 69 are dropped. Example:
     * types [0, 14, 10] give two requests, of type 63 and 10. Each kept request registers its
     * request id through createRequestItem.
     */
    private List<AdRequest> buildSlotItems(List<AdContentItem> requestContentList, AdConfig handleSlot) {
        List<AdRequest> slots = new ArrayList<>();
        for (AdContentItem item : requestContentList) {
            if (AdFilterChain.getInstance().shouldFilter(item, handleSlot.siteId)) {
                String log = "广告进行频控，广告商: " + item.adContent.cp + " 代码位: " + item.adContent.placeId;
                continue;
            }
            int requestAdType = item.adContent.adType;
            // The mapping runs before the exclusion check, so an item of type 0 always passes that
            // check as 63.
            if (requestAdType == 0) {
                requestAdType = 63;
            }
            if (requestAdType != 14 && requestAdType != 16 && requestAdType != 69) {
                slots.add(createRequestItem(item, handleSlot, requestAdType, adapter));
            }
        }
        return slots;
    }

    /**
     * Builds requests for a LayeredAdPool adapter without the filter-chain check, and it also
     * drops types 11, 12 and 13, so dispatchSlots never routes these requests to loadBannerAd,
     * loadVideoAd or loadDrawAd.
     */
    private List<AdRequest> buildLayerItems(List<AdContentItem> contentList, AdConfig slot) {
        List<AdRequest> items = new ArrayList<>();
        for (AdContentItem item : contentList) {
            int requestAdType = item.adContent.adType;
            if (requestAdType == 0) {
                requestAdType = 63;
            }
            if (requestAdType != 11 && requestAdType != 12 && requestAdType != 13
                    && requestAdType != 14 && requestAdType != 16 && requestAdType != 69) {
                items.add(createRequestItem(item, slot, requestAdType, adapter));
            }
        }
        return items;
    }

    /**
     * Builds the first batch from the given list. When the first item is isLevelUnder10, it keeps
     * calling getAdList(siteId) and appends the first fetched batch that yields requests. The loop
     * stops when getAdList returns an empty list or when a batch yields at least one request. A
     * non-empty list that yields no request leads straight to another fetch.
     */
    private List<AdRequest> buildItemsWithRetry(List<AdContentItem> contentList, AdConfig slot) {
        // The auction reporting flag is updated before any request is built for this layer.
        syncLayerState();
        int siteId = slot.siteId;
        List<AdRequest> items = buildSlotItems(contentList, slot);
        // get(0) needs a non-empty list; loadAds only calls this method when the content list has
        // entries.
        if (contentList.get(0).isLevelUnder10()) {
            boolean finished = false;
            // 重新取配置，直到没有配置或有可请求的广告为止
            while (!finished) {
                List<AdContentItem> retryList = getAdList(siteId);
                if (retryList.size() > 0) {
                    List<AdRequest> retryItems = buildSlotItems(retryList, slot);
                    if (retryItems.size() <= 0) {
                        continue;
                    }
                    items.addAll(retryItems);
                }
                finished = true;
            }
        }
        return items;
    }

    /**
     * Turns auction reporting on only when a content config exists and its isMultiLevel equals 1;
     * does nothing when there is no adapter.
     */
    private void syncLayerState() {
        if (adapter == null) {
            return;
        }
        adapter.auctionHelper.setReportEnabled(contentConfig != null && contentConfig.config.isMultiLevel == 1);
    }

    /**
     * Called with true from onLoadFailed and with false for each response passed to onLoaded.
     */
    private void reportAdOutcome(AdContentItem item, boolean isFailure) {
        UserValueManager.recordAdLevel(item, isFailure);
    }

    /**
     * Removes the ad from both the shared pool and the bidding pool; null is ignored, which
     * isAvailable relies on when no duplicate was found.
     */
    private void updateNativeAd(AdRenderable nativeAd) {
        if (nativeAd == null) {
            return;
        }
        removeFromSharedPool(nativeAd);
        removeFromPool(nativeAd);
    }

    @Override
    public void onStageFinished() {
        super.onStageFinished();
        boolean isDebug = AdManager.getInstance().getPlatConfig().isDebug();
        if (isDebug) {
            LogTags.log(new String[]{getLogTag(), optimizeRequestTag}, "当前层请求结束"
                    + " 保价广告返回数量: " + addedCount
                    + " adapter: " + adapter
                    + " 共用广告数量: " + getSharedPoolCount());
        }
        if (adapter != null) {
            adapter.onCycleEnd();
            // The lower-limit flag is sent here and again after reloadAfterMatch, because a match
            // removes the chosen ad from the pools; with floorLimit 3 and 3 shared ads it is true
            // here, and false after one shared ad is handed out.
            adapter.onLowerLimit(getSharedPoolCount() >= floorLimit);
        }
        selectBestAd();
        // This check comes before any match, so a layer with no shared-pool additions goes on to
        // the next layer without handing out an ad.
        if (addedCount <= 0 && !isAdapterLoaded()) {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                LogTags.log(new String[]{getLogTag(), optimizeRequestTag}, "当前请求阶中没有保价返回广告，直接请求下一阶: "
                        + " 共用广告数量: " + getSharedPoolCount()
                        + " 是否达到广告池下限: " + (getSharedPoolCount() >= floorLimit)
                        + " 配置下限: " + floorLimit);
            }
            resetRequest();
            loadAds(context, siteConfig);
            return;
        }
        // During a continued fill round no ad is handed out here; the match runs only on the first
        // pass of a round.
        if (!reloading) {
            reloadAfterMatch();
        }
        if (adapter != null) {
            adapter.onLowerLimit(getSharedPoolCount() >= floorLimit);
        }
        // A pending request state gets a fresh loadAd for this site rather than another layer of
        // loadAds.
        if (hasPendingRequest()) {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                LogTags.log(new String[]{getLogTag(), optimizeRequestTag}, "还有需要获取广告的代码位: "
                        + findEntry(false).getKey()
                        + " 共用广告数量: " + getSharedPoolCount()
                        + " 是否达到下限: " + (getSharedPoolCount() >= floorLimit));
            }
            resetRequest();
            reloading = false;
            loadAd(context);
            return;
        }
        // A LayeredAdPool never ends the round on the floor count alone; only isAdapterLoaded()
        // ends it for that adapter.
        if (isAdapterLoaded() || (getSharedPoolCount() >= floorLimit && !(adapter instanceof LayeredAdPool))) {
            reloading = false;
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                LogTags.log(new String[]{getLogTag(), optimizeRequestTag}, "本轮请求结束: "
                        + " 共用广告数量: " + getSharedPoolCount());
            }
            trimPool();
            resetRequest();
        } else {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                LogTags.log(new String[]{getLogTag(), optimizeRequestTag}, "本轮请求未结束，继续填广告池，是否达到广告池下限: " + (getSharedPoolCount() >= floorLimit)
                        + " 共用广告数量: " + getSharedPoolCount()
                        + " 配置下限: " + floorLimit);
            }
            resetRequest();
            reloading = true;
            loadAds(context, siteConfig);
        }
    }

    /**
     * Runs only when the two pools together hold more than ceilingLimit ads. It keeps the first
     * floorLimit entries of the merged list in sortAds order, and from the remainder it keeps the
     * first (ceilingLimit minus remainSize). Example: floor 3, ceiling 8, shared 4, bidding 6
     * gives 10 ads, 7 in the remainder, and removal from index 5, so 2 ads go. With shared 2
     * instead, remainSize is 2, removal starts at 6 and 1 ad goes.
     */
    private void trimPool() {
        if (getCachedAdCount() <= ceilingLimit) {
            return;
        }
        int remainSize = floorLimit;
        if (getSharedPoolCount() < floorLimit) {
            remainSize = getSharedPoolCount();
        }
        List<AdRenderable> allAds = new ArrayList<>();
        allAds.addAll(sharedPool);
        allAds.addAll(pool);
        sortAds(allAds);

        List<AdRenderable> sharedAdCache = new ArrayList<>();
        // Holds every merged entry after the first floorLimit, whichever pool it came from.
        for (int i = floorLimit; i < allAds.size(); i++) {
            sharedAdCache.add(allAds.get(i));
        }
        sortAds(sharedAdCache);

        List<AdRenderable> removeAds = new ArrayList<>();
        // If the start index is at or past the end of the list, no ad is removed.
        for (int i = ceilingLimit - remainSize; i < sharedAdCache.size(); i++) {
            removeAds.add(sharedAdCache.get(i));
        }
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            getLogTag();
            String log = "移除多余广告之前，广告池广告数量: " + getCachedAdCount()
                    + " 下限: " + floorLimit
                    + " 上限: " + ceilingLimit
                    + " 公共广告池: " + getSharedPoolCount()
                    + " 竞价广告池: " + getPoolCount();
        }

        // The winner price sent to each removed bidding ad comes from whichever head has the
        // higher sort price, using getSortEcpm as the sort price. On a tie, the shared-list
        // head is used.
        AdRenderable biddingBestAd = null;
        if (allAds.size() > 0) {
            biddingBestAd = allAds.get(0);
        }
        AdRenderable sharedBestAd = null;
        if (sharedAdCache.size() > 0) {
            sharedBestAd = sharedAdCache.get(0);
        }
        AdRenderable bestAd = biddingBestAd;
        if (sharedBestAd != null && (bestAd == null || bestAd.getAdData().getSortEcpm() <= sharedBestAd.getAdData().getSortEcpm())) {
            bestAd = sharedBestAd;
        }
        for (AdRenderable removeAd : removeAds) {
            // Only bidding winners get a loss report (code 4) against the chosen head; every
            // listed ad is then taken out of both pools and destroyed.
            if (removeAd.getAdData().isBiddingWin()) {
                int winPrice = 0;
                String winAdId = "";
                if (bestAd != null) {
                    winPrice = bestAd.getAdData().getSortEcpm();
                    winAdId = bestAd.getAdData().getSlotId();
                }
                BidReportBean bidReportBean = BiddingManager.buildReport(removeAd.getAdData().getRealEcpm(), removeAd.getAdData().getSlotId(), winPrice, winAdId,
                        removeAd.getAdData().isBiddingWin(), NativeAdUtils.getNativeTitle(removeAd), NativeAdUtils.getNativeAppName(removeAd), NativeAdUtils.getNativePackageName(removeAd));
                removeAd.reportError(bidReportBean.price, 4, bidReportBean.winAd, bidReportBean);
            }
            updateNativeAd(removeAd);
            destroyAd(removeAd);
        }
        logPoolState();
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            getLogTag();
        }
    }

    /**
     * Checks the ad that is about to be handed out. It fails when there is no config or when the
     * ad's sort ecpm is below hoverConfig.ecpm. Example: with config 50, a sort price of 40 fails
     * and a price of 50 passes. On a pass it reports an event before returning true.
     */
    private boolean checkSortPrice(AdRenderable response) {
        if (hoverConfig == null) {
            return false;
        }
        if (response.getAdData().getSortEcpm() < hoverConfig.ecpm) {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                getLogTag();
                String log = "排序价格小于配置，排序价格：" + response.getAdData().getSortEcpm() + " 配置ecpm：" + hoverConfig.ecpm;
            }
            return false;
        }
        AppContext.reportEvent("12-74-3", "show", 0, "", new HashMap<>());
        return true;
    }

    /**
     * Merges the bidding pool and the shared pool, filters them, and passes the ad chosen by
     * pickBestAd to the sorted insert of both pools.
     */
    private void selectBestAd() {
        List<AdRenderable> allAd = new ArrayList<>();
        allAd.addAll(pool);
        allAd.addAll(sharedPool);
        filterAds(allAd);

        AdRenderable bestAd = pickBestAd(allAd);
        insertSortedToPool(bestAd);
        insertSortedToSharedPool(bestAd);
    }

    /**
     * Applies its gates in order. No config or timeLimit 0 gives false. A day change resets the
     * daily state. The failure cap is checked next, then a prior failure requires isActionDown,
     * then canRequestAd must be true and the daily count must be under timeLimit. Before the first
     * exposure, today's show count must reach firstReadTime; after it, the shows since the last
     * exposure must reach nonFirstReadTime.
     */
    public boolean shouldRequestAd(boolean isActionDown) {
        if (hoverConfig == null || hoverConfig.timeLimit == 0) {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                if (siteId == 75) {
                    getLogTag();
                } else {
                    getLogTag();
                }
            }
            return false;
        }
        // This local shadows the field; this.lastExposureCount below refers to the stored
        // baseline.
        int lastExposureCount = ReadScreenCache.getInstance().getTodayShowCount();
        String date = YYUtils.getSimpleDate();
        // On a new day the baseline becomes today's count, failures are cleared, and the stored
        // record is replaced by one carrying only the date, so its count and firstAct start over.
        if (!date.equals(lastShowDate)) {
            lastShowDate = date;
            this.lastExposureCount = lastExposureCount;
            failCount = 0;
            saveCacheDate(date);
        }
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            getLogTag();
            String log = "连续不满足次数: " + failCount
                    + " 配置次数: " + hoverConfig.count;
        }
        // A count of 0 disables the cap; with count 3 and three straight failures, requests stop
        // until a fill succeeds or the day changes.
        if (failCount >= hoverConfig.count && hoverConfig.count != 0) {
            return false;
        }
        // After any failure, only a call with isActionDown true may go on to the later checks.
        if (failCount > 0 && !isActionDown) {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                getLogTag();
            }
            return false;
        }

        if (!canRequestAd) {
            if (siteId == 75) {
                getLogTag();
            } else {
                getLogTag();
            }
            return false;
        }
        DailyShowRecord cacheRecord = getCacheRecord();

        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            getLogTag();
            String log = "检测是否能请求广告，开始倒计时判断, 当前次数: " + cacheRecord.count
                    + " 配置次数: " + hoverConfig.timeLimit
                    + " 当前插页曝光次数: " + lastExposureCount;
        }
        // timeLimit -1 means no daily cap; with timeLimit 5, a stored count of 5 blocks further
        // requests.
        if (cacheRecord.count >= hoverConfig.timeLimit && hoverConfig.timeLimit != -1) {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                getLogTag();
                String log = "次数超过，当前次数：" + cacheRecord.count + " 配置次数：" + hoverConfig.timeLimit;
            }
            return false;
        }
        // firstAct stays false until recordExposure sets it, so until then the absolute count is
        // compared; with firstReadTime 4 and a count of 3, the result is false.
        if (!cacheRecord.firstAct) {
            if (lastExposureCount < hoverConfig.firstReadTime) {
                if (AdManager.getInstance().getPlatConfig().isDebug()) {
                    getLogTag();
                    String log = "当前插页曝光次数: " + lastExposureCount + "秒，未达到首次次数" + hoverConfig.firstReadTime;
                }
                return false;
            }
        } else {
            // Example: baseline 10, today's count 13 and nonFirstReadTime 5 give an interval of 3,
            // so the request is refused.
            int interval = lastExposureCount - this.lastExposureCount;
            if (interval < hoverConfig.nonFirstReadTime) {
                if (AdManager.getInstance().getPlatConfig().isDebug()) {
                    getLogTag();
                    String log = "未达到阅读时长间隔：" + interval + "次 配置间隔：" + hoverConfig.nonFirstReadTime;
                }
                return false;
            }
        }

        getLogTag();
        return true;
    }

    /**
     * For site ids 80 and 75 it loads the matching stored record (or a new one dated today),
     * increments its count, stores today's show count as lastTime, sets firstAct and saves it. For
     * every site id it then clears the request block and moves the baseline to today's count.
     */
    public void recordExposure() {
        if (siteId == 80) {
            DailyShowRecord cacheRecord = AdLocalStore.getScreenInsertInfo();
            if (cacheRecord == null) {
                cacheRecord = new DailyShowRecord();
                cacheRecord.date = YYUtils.getSimpleDate();
            }
            cacheRecord.count++;
            cacheRecord.lastTime = ReadScreenCache.getInstance().getTodayShowCount();
            cacheRecord.firstAct = true;
            AdLocalStore.saveScreenInsertInfo(cacheRecord);
        } else if (siteId == 75) {
            DailyShowRecord cacheRecord = AdLocalStore.getScreenHoverInfo();
            if (cacheRecord == null) {
                cacheRecord = new DailyShowRecord();
                cacheRecord.date = YYUtils.getSimpleDate();
            }
            cacheRecord.count++;
            cacheRecord.lastTime = ReadScreenCache.getInstance().getTodayShowCount();
            cacheRecord.firstAct = true;
            AdLocalStore.saveScreenHoverInfo(cacheRecord);
        }
        resetRequestFlag();
        lastExposureCount = ReadScreenCache.getInstance().getTodayShowCount();
    }

    /**
     * Site id 80 logs under screenInsertTag, and every other site id logs under compelCeaseTag.
     */
    private String getLogTag() {
        if (siteId == 80) {
            return screenInsertTag;
        } else {
            return compelCeaseTag;
        }
    }

    @Override
    public boolean isAvailable(AdRenderable response) {
        boolean isGuangDiantong = "guangdiantong".equals(response.getAdData().getSlotId());
        boolean canAdd = true;
        if (isGuangDiantong) {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                logPoolDebug("移除之前");
                String log = "等待添加到池子的广告商: " + response.getAdData().getSlotId()
                        + " 广告价格: " + response.getAdData().getEcpm()
                        + " 广告请求Id: " + response.getAdData().getAdRequestId();
            }
            int ecpm = response.getAdData().getEcpm();
            String title = response.getAdData().getAdTitle();
            String gdtPosId = response.getAdData().getAdRequestId();
            // A null request id is treated as empty, so that ad skips the duplicate scan and is
            // accepted.
            if (gdtPosId == null) {
                gdtPosId = "";
            }
            if (!TextUtils.isEmpty(gdtPosId)) {
                int lastPrice = 0;
                List<AdRenderable> allAd = new ArrayList<>();
                allAd.addAll(sharedPool);
                allAd.addAll(pool);
                AdRenderable removeAd = null;
                for (AdRenderable ad : allAd) {
                    if (!gdtPosId.equals(ad.getAdData().getAdRequestId()) || !title.equals(ad.getAdData().getAdTitle())) {
                        continue;
                    }
                    lastPrice = ad.getAdData().getEcpm();
                    if (AdManager.getInstance().getPlatConfig().isDebug()) {
                        String log = "发现相同request_id的代码位，新广告是否能替换旧广告: " + (ecpm >= lastPrice);
                    }
                    // The scan continues after a rejection, so a later match priced at or below
                    // the new ad is still removed, and lastPrice then holds that later match's
                    // price.
                    if (ecpm < lastPrice) {
                        canAdd = false;
                        continue;
                    }
                    if (ad.getAdData().isBiddingWin()) {
                        if (AdManager.getInstance().getPlatConfig().isDebug()) {
                            String log = "已经在池子的广点通广告，上报竞价失败，相同request_id的广告价格是: " + ecpm;
                        }
                        // reportWinPrice also destroys the pooled ad, with the new ad's price
                        // given as the winning price.
                        reportWinPrice(ad, ecpm, "guangdiantong");
                    }
                    removeAd = ad;
                    break;
                }
                updateNativeAd(removeAd);
                // Acceptance only sets the return value; the caller adds the ad to a pool.
                if (canAdd) {
                    if (AdManager.getInstance().getPlatConfig().isDebug()) {
                        String log = "添加到广告池中 adRequestId: " + response.getAdData().getAdRequestId()
                                + " requestId: " + response.getAdData().getAdSlot().requestId
                                + " category: " + response.getAdData().getExtra().category;
                    }
                } else {
                    if (response.getAdData().isBiddingWin()) {
                        if (AdManager.getInstance().getPlatConfig().isDebug()) {
                            String log = "新返回的广点通，上报竞价失败，相同request_id的广告价格是: " + lastPrice;
                        }
                        // The rejected new ad is reported as losing to the pooled price and
                        // destroyed inside reportWinPrice.
                        reportWinPrice(response, lastPrice, "guangdiantong");
                    }
                }
                destroyAd(removeAd);
            }
            logPoolDebug("检测完之后");
        }
        return canAdd;
    }

    /**
     * Gives a destroyed bidding ad the price of the first filtered pooled ad whose real ecpm is
     * positive and no higher than its own. If there is none, it gets 0.
     */
    private void assignNextPosition(AdRenderable nativeAd) {
        int ecpm = nativeAd.getAdData().getRealEcpm();
        logPoolState();
        int cloakIndex = 0;
        List<AdRenderable> allAds = new ArrayList<>();
        allAds.addAll(sharedPool);
        allAds.addAll(pool);
        filterAds(allAds);
        for (AdRenderable ad : allAds) {
            // Uses the first match in shared-then-bidding order after filtering; own price 60
            // against the order 80, 55, 40 gives 55.
            if (ad.getAdData().getRealEcpm() <= ecpm && ad.getAdData().getRealEcpm() > 0) {
                cloakIndex = ad.getAdData().getRealEcpm();
                break;
            }
        }
        nativeAd.setAdStatus(cloakIndex);
    }

    /**
     * Same price search as assignNextPosition, used for cached ads. It also stores the price as
     * insertIndex and copies rank into the real ecpm.
     */
    private void assignAdPosition(AdRenderable nativeAd) {
        int ecpm = nativeAd.getAdData().getRealEcpm();
        logPoolState();
        int cloakIndex = 0;
        List<AdRenderable> allAds = new ArrayList<>();
        allAds.addAll(sharedPool);
        allAds.addAll(pool);
        filterAds(allAds);
        for (AdRenderable ad : allAds) {
            if (ad.getAdData().getRealEcpm() <= ecpm && ad.getAdData().getRealEcpm() > 0) {
                cloakIndex = ad.getAdData().getRealEcpm();
                break;
            }
        }
        nativeAd.setAdStatus(cloakIndex);
        nativeAd.getAdData().getExtra().insertIndex = cloakIndex;
        // The search above uses the real ecpm before it is replaced, and the rank is copied in
        // only afterwards.
        int rank = nativeAd.getAdData().getRank();
        nativeAd.getAdData().setRealEcpm(rank);
    }

    /**
     * Debug builds only; prints the pool sizes and the contents of both pools.
     */
    private void logPoolState() {
        if (!AdManager.getInstance().getPlatConfig().isDebug()) {
            return;
        }
        getLogTag();
        String log = "缓存池 广告数量: " + getCachedAdCount()
                + " 竞价池子数量: " + getPoolCount()
                + " 共用数量: " + getSharedPoolCount();
        logNormalPool(getLogTag());
        logSharedPool(getLogTag());
    }

    /**
     * Only bidding winners get a status. A cached ad takes its price from assignAdPosition, a
     * destroyed ad takes it from assignNextPosition, and any other ad uses its own ecpm.
     */
    private void applyBiddingStrategy(AdRenderable nativeAd) {
        if (nativeAd.getAdData().isBiddingWin()) {
            if (nativeAd.isCached()) {
                assignAdPosition(nativeAd);
            } else if (nativeAd.isDestroyed()) {
                assignNextPosition(nativeAd);
            } else {
                nativeAd.setAdStatus(nativeAd.getAdData().getEcpm());
            }
        }
    }

    /**
     * Sends a loss report with code 0, naming the given price and winner id, and then destroys the
     * reported ad, so callers must not keep using it.
     */
    private void reportWinPrice(AdRenderable response, int price, String adId) {
        BidReportBean bean = BiddingManager.buildReport(response.getAdData().getRealEcpm(), response.getAdData().getSlotId(), price, adId,
                response.getAdData().isBiddingWin(), NativeAdUtils.getNativeTitle(response),
                NativeAdUtils.getNativeAppName(response), NativeAdUtils.getNativePackageName(response));
        response.reportError(bean.price, 0, bean.winAd, bean);
        destroyAd(response);
    }

    /**
     * Overwrites the stored record for site id 75 or 80 with a new one that carries only the date;
     * other site ids store nothing.
     */
    private void saveCacheDate(String date) {
        DailyShowRecord cacheRecord = new DailyShowRecord();
        cacheRecord.date = date;
        if (siteId == 75) {
            AdLocalStore.saveScreenHoverInfo(cacheRecord);
        } else if (siteId == 80) {
            AdLocalStore.saveScreenInsertInfo(cacheRecord);
        }
    }

    @Override
    public void initConfig(Context context, boolean isMainProcess) {
        // Runs the base setup first; the rest only touches the log tag in debug builds.
        super.initConfig(context, isMainProcess);
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            getLogTag();
        }
    }

    /**
     * 设置插页的配置项
     *
     * @param hoverConfig 广告的停留配置
     */
    public void setHoverConfig(PopTimeCfg hoverConfig) {
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            if (siteId == 75) {
                if (hoverConfig != null) {
                    getLogTag();
                    String log = "插页强停配置: " + new Gson().toJson(hoverConfig);
                } else {
                    getLogTag();
                }
            } else if (hoverConfig != null) {
                getLogTag();
                String log = "插页弹窗全屏配置: " + new Gson().toJson(hoverConfig);
            } else {
                getLogTag();
            }
        }

        this.hoverConfig = hoverConfig;
        DailyShowRecord cacheRecord = getCacheRecord();
        lastShowDate = cacheRecord.date;
        lastExposureCount = cacheRecord.lastTime;
    }

    /**
     * Called by recordExposure and release, and callable from outside to lift the block that
     * tryFillAd sets.
     */
    public void resetRequestFlag() {
        canRequestAd = true;
    }

    /**
     * Site id 75 reads the hover store, site id 80 reads the insert store, and any other site id
     * or a missing record gets a new DailyShowRecord, so the result is never null.
     */
    private DailyShowRecord getCacheRecord() {
        DailyShowRecord cacheRecord = null;
        if (siteId == 75) {
            cacheRecord = AdLocalStore.getScreenHoverInfo();
        } else if (siteId == 80) {
            cacheRecord = AdLocalStore.getScreenInsertInfo();
        }
        if (cacheRecord == null) {
            cacheRecord = new DailyShowRecord();
        }
        return cacheRecord;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // Base handling runs first; this override only adds a debug log line.
        super.onError(errorCode, errorMsg);
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            getLogTag();
            String log = "加载广告配置失败，错误码: " + errorCode + " 错误信息: " + errorMsg;
        }
    }

    @Override
    public void loadAds(Context context, AdConfig slot) {
        List<AdContentItem> requestDataList = getAdList(slot != null ? slot.siteId : 0);
        if (requestDataList.size() > 0 && slot != null) {
            List<AdRequest> requestItemList;
            if (adapter instanceof LayeredAdPool) {
                requestItemList = buildLayerItems(requestDataList, slot);
            } else {
                requestItemList = buildItemsWithRetry(requestDataList, slot);
            }

            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                LogTags.log(new String[]{getLogTag(), optimizeRequestTag}, "请求一层广告，使用广告配置: " + contentConfig.config.siteCfgId
                        + " 请求模式: " + getRequestMode());
            }

            if (requestItemList.size() <= 0) {
                if (AdManager.getInstance().getPlatConfig().isDebug()) {
                    getLogTag();
                }
                onNoAd();
                return;
            }
            super.loadAds(context, slot);
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                LogTags.log(new String[]{getLogTag(), optimizeRequestTag}, "loadAd 并发请求广告数量: " + requestItemList.size());
            }
            // The counter is set to 0 before dispatch, so every callback of this layer counts
            // toward the value that onStageFinished reads.
            addedCount = 0;
            // On the main thread the requests are dispatched on a background dispatcher, and
            // exceptions are logged instead of thrown; otherwise they are dispatched on the
            // calling thread and exceptions reach the caller.
            if (NativeAdUtils.isMainThread()) {
                TaskRunner.launch(Dispatcher.BACKGROUND, () -> dispatchSlotsSafely(requestItemList));
            } else {
                dispatchSlots(requestItemList);
            }
        } else {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                LogTags.log(new String[]{getLogTag(), optimizeRequestTag}, "一轮请求结束 adapter: " + adapter);
            }
            if (requestDataList.size() <= 0 && adapter instanceof LayeredAdPool && hasPendingRequest()) {
                onNoAd();
            }
            reloading = false;
            trimPool();
        }
    }

    /**
     * Catches any Exception thrown while dispatching, prints it and passes it to
     * AppContext.logException.
     */
    private void dispatchSlotsSafely(List<AdRequest> requestItemList) {
        try {
            dispatchSlots(requestItemList);
        } catch (Exception e) {
            e.printStackTrace();
            AppContext.logException(e);
        }
    }

    /**
     * Routes each request by requestAdType: 12, 13 and 11 go to the load methods overridden below,
     * 10 and 15 go to the inherited interaction and multi loads, and every other type goes to
     * loadBySlotType.
     */
    private void dispatchSlots(List<AdRequest> requestItemList) {
        for (AdRequest slot : requestItemList) {
            int requestType = slot.requestAdType;
            if (requestType == 10) {
                loadInteractionAd(slot);
            } else if (requestType == 15) {
                loadMultiAd(slot);
            } else if (requestType == 12) {
                loadVideoAd(slot);
            } else if (requestType == 13) {
                loadDrawAd(slot);
            } else if (requestType == 11) {
                loadBannerAd(slot);
            } else {
                loadBySlotType(slot);
            }
        }
    }

    @Override
    public void onAdCompared(AdRenderable nativeAd, AdRenderable winAd) {
        if (nativeAd.getAdData().isBiddingWin()) {
            int price = 0;
            String adId = "";
            if (winAd != null) {
                price = winAd.getAdData().getSortEcpm();
                adId = winAd.getAdData().getSlotId();
            }
            BidReportBean bean = BiddingManager.buildReport(nativeAd.getAdData().getRealEcpm(), nativeAd.getAdData().getSlotId(), price, adId,
                    nativeAd.getAdData().isBiddingWin(), NativeAdUtils.getNativeTitle(nativeAd),
                    NativeAdUtils.getNativeAppName(nativeAd), NativeAdUtils.getNativePackageName(nativeAd));
            nativeAd.reportError(bean.price, 2, bean.winAd, bean);
        }
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            getLogTag();
            String log = "广告过期"
                    + " placeId: " + " 配置代码位: " + nativeAd.getAdData().getAdSourceName()
                    + " 实际请求代码位: " + nativeAd.getAdData().getAdTitle();
        }
        super.onAdCompared(nativeAd, winAd);
    }

    /**
     * Total of both pools, also returned by getPoolSize; trimPool and tryFillAd compare against
     * this sum.
     */
    private int getCachedAdCount() {
        return sharedPool.size() + pool.size();
    }

    @Override
    public int getPoolSize() {
        return getCachedAdCount();
    }

    /**
     * Debug builds only; prints the pooled ads that have the same slot id literal that isAvailable
     * checks.
     */
    private void logPoolDebug(String title) {
        if (!AdManager.getInstance().getPlatConfig().isDebug()) {
            return;
        }
        List<AdRenderable> allAd = new ArrayList<>();
        allAd.addAll(sharedPool);
        allAd.addAll(pool);
        for (AdRenderable ad : allAd) {
            if (!"guangdiantong".equals(ad.getAdData().getSlotId())) {
                continue;
            }
            String log = title + "池子中，检测广告商: " + ad.getAdData().getSlotId()
                    + " 广告价格: " + ad.getAdData().getEcpm()
                    + " 广告请求Id: " + ad.getAdData().getAdRequestId()
                    + " category: " + ad.getAdData().getExtra().category;
        }
    }

    /**
     * Does nothing for a null entry or an entry that is preloaded or already fitted. Otherwise the
     * fitting flag stays set while tryFillAd runs, and a successful fill marks the entry as fitted
     * so later calls skip it. An Exception from the fill is printed, and the flag is still cleared
     * afterwards because that call sits outside the try.
     */
    private void useEntryAd(Map.Entry<Integer, AdRequestState<AdRenderable>> lastUnloadedEntry, boolean canLoadFit) {
        if (lastUnloadedEntry == null
                || lastUnloadedEntry.getValue().preLoadAd
                || lastUnloadedEntry.getValue().alreadyFit) {
            return;
        }
        int key = lastUnloadedEntry.getKey();
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            LogTags.log(new String[]{getLogTag(), optimizeRequestTag}, "需要使用广告的广告位: " + key);
        }
        setFitting(true);
        try {
            if (lastUnloadedEntry.getValue().slot.originId != 0) {
            }
            if (tryFillAd(lastUnloadedEntry.getValue().listener, siteId, canLoadFit)) {
                lastUnloadedEntry.getValue().setAlreadyFit(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setFitting(false);
        logPoolState();
    }

    /**
     * Every failure path reports NO_AD with code 20005 to the listener and returns false, and it
     * increments failCount only when handleNoAd is true. On success it removes the first remaining
     * ad from the pools, records the second ad's sort price as nextPrice and sets the
     * site-specific extras. It then blocks further requests and passes a one-element list to the
     * listener.
     */
    private boolean tryFillAd(AdLoadListener<AdRenderable> listener, int useSiteId, boolean handleNoAd) {
        if (getCachedAdCount() <= 0) {
            listener.onLoadError(20005, AdErrorCode.NO_AD);
            if (handleNoAd) {
                failCount++;
            }
            return false;
        }
        // 剩余广告
        List<AdRenderable> remainAds = new ArrayList<>();
        remainAds.addAll(sharedPool);
        remainAds.addAll(pool);
        // A single ad skips filterAds and is offered without filtering.
        if (remainAds.size() > 1) {
            filterAds(remainAds);
        }
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            getLogTag();
            String countLog = "插屏可以使用的广告数量: " + remainAds.size();
            for (AdRenderable nativeAd : remainAds) {
                AdData data = nativeAd.getAdData();
                AdSlotConfig adContent = data.getAdSlot().adContentItem.adContent;
                getLogTag();
                String adLog = "插屏可以使用的广告: " + data.getSlotId()
                        + " 类型: " + data.getAdStyle()
                        + " 配置代码位: " + data.getAdSourceName()
                        + " 实际请求代码位: " + data.getAdTitle()
                        + " 阶数: " + adContent.priority
                        + " 广告竞价价格: " + data.getEcpm()
                        + " 广告价格权重: " + data.getChannelType()
                        + " 广告排序价格: " + data.getSortEcpm()
                        + " 广告保价: " + data.getInsuredEcpm()
                        + " 类型: " + data.getMaterialType()
                        + " 广告尺寸: " + (nativeAd.isLoaded() ? "竖版" : "横版")
                        + " 广告请求类型：" + AdTypeNames.getAdTypeName(adContent.adType)
                        + " 广告展示样式：" + AdTypeNames.getStyleName(adContent.style)
                        + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(data.getCreateTime()));
            }
        }
        if (remainAds.size() <= 0) {
            listener.onLoadError(20005, AdErrorCode.NO_AD);
            if (handleNoAd) {
                failCount++;
            }
            return false;
        }
        AdRenderable bestAd = remainAds.get(0);
        AdRenderable nextAd = null;
        if (remainAds.size() > 1) {
            nextAd = remainAds.get(1);
        }
        if (bestAd == null) {
            listener.onLoadError(20005, AdErrorCode.NO_AD);
            if (handleNoAd) {
                failCount++;
            }
            return false;
        }
        if (!checkSortPrice(bestAd)) {
            listener.onLoadError(20005, AdErrorCode.NO_AD);
            if (handleNoAd) {
                failCount++;
            }
            return false;
        }
        // Site id 75 gets layout 402, and every other site id gets 422.
        if (siteId == 75) {
            bestAd.setLayout(402);
        } else {
            bestAd.setLayout(422);
        }
        // The chosen ad leaves both pools before applyBiddingStrategy, so the price search in
        // assignNextPosition or assignAdPosition cannot match the ad itself.
        updateNativeAd(bestAd);
        // Example: chosen at 100 and next at 80 gives nextPrice 80; a lone ad records its own 100.
        int bestNextSortPrice = bestAd.getAdData().getSortEcpm();
        if (nextAd != null) {
            bestNextSortPrice = nextAd.getAdData().getSortEcpm();
        }
        String log = "匹配广告，记录使用广告的下一个广告价格是: " + bestNextSortPrice;
        bestAd.getAdData().getExtra().nextPrice = bestNextSortPrice;
        applyBiddingStrategy(bestAd);
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            AdData adData = bestAd.getAdData();
            AdSlotConfig adContent = adData.getAdSlot().adContentItem.adContent;
            LogTags.log(new String[]{getLogTag(), optimizeRequestTag}, "插屏使用广告 广告商: " + adData.getSlotId()
                    + " appKey: " + adContent.appKey
                    + " 配置代码位: " + adData.getAdSourceName()
                    + " 实际请求代码位: " + adData.getAdTitle()
                    + " 广告竞价价格: " + adData.getEcpm()
                    + " 广告价格权重: " + adData.getChannelType()
                    + " 广告排序价格: " + adData.getSortEcpm()
                    + " 广告保价: " + adData.getInsuredEcpm());
        }
        // From here shouldRequestAd refuses until recordExposure, resetRequestFlag or release
        // runs.
        canRequestAd = false;
        failCount = 0;
        List<AdRenderable> ads = new ArrayList<>();
        bestAd.getAdData().getExtra().siteId = useSiteId;
        // Site id 75 marks the ad with the ceasing flag and the configured delay; other sites set
        // touchType 5 when FullInsertAdCache accepts the price, and always set the
        // optimize-request flag.
        if (siteId == 75) {
            bestAd.getAdData().getExtra().setCompelCease(true);
            bestAd.getAdData().getExtra().setDelayMs(getHoverDelayMs());
        } else {
            if (FullInsertAdCache.getInstance().isPriceAcceptable(bestAd, hoverConfig)) {
                bestAd.getAdData().getExtra().touchType = 5;
            }
            bestAd.getAdData().getExtra().setOptimizeRequest(true);
        }
        ads.add(bestAd);
        listener.onAdsLoaded(ads);
        return true;
    }

    /**
     * Converts the configured timer from seconds to milliseconds; a timer of 3 gives 3000, and no
     * config gives 0.
     */
    private int getHoverDelayMs() {
        if (hoverConfig == null) {
            return 0;
        }
        return hoverConfig.timer * 1000;
    }

    @Override
    public void loadVideoAd(AdRequest adSlot) {
        AdLifecycleListener handler = createSlotHandler(adSlot);
        if (handler == null) {
            return;
        }

        handler.onConfigLoad(context, adSlot, new FullScreenAdHolder() {

            @Override
            public void bindCore(FullScreenAdCore response) {
                List<AdRenderable> nativeResponses = new ArrayList<>();
                AdRenderable renderable = AppContext.getInstance().getRenderFactory().createRenderable(response);
                nativeResponses.add(renderable);
                InsertAdManager.this.onLoaded(nativeResponses);
                // The id is removed only after onLoaded has filtered and pooled the response.
                InsertAdManager.this.removeRequestId(response.getAdData().getAdSlot().requestId);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg, AdRequest slot) {
                InsertAdManager.this.onLoadFailed(errorCode, errorMsg, slot);
                InsertAdManager.this.removeRequestId(slot.requestId);
            }

            @Override
            public void onError(int siteId, String cp, AdRequest slot) {
                AdLogHelper.logAdError(this, siteId, cp, slot);
            }

            @Override
            public void onAdLoaded(AdController controller) {
                AdLogHelper.reportAdExpose(this, controller);
            }
        });
    }

    @Override
    public void loadDrawAd(AdRequest adSlot) {
        AdLifecycleListener handler = createSlotHandler(adSlot);
        if (handler == null) {
            return;
        }

        handler.onAdProgress(context, adSlot, new InsertAdHolder() {
            @Override
            public void bindCore(InsertAdCore response) {
                List<AdRenderable> nativeResponses = new ArrayList<>();
                AdRenderable renderable = AppContext.getInstance().getRenderFactory().createRenderable(response);
                nativeResponses.add(renderable);
                InsertAdManager.this.onLoaded(nativeResponses);
                InsertAdManager.this.removeRequestId(response.getAdData().getAdSlot().requestId);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg, AdRequest slot) {
                InsertAdManager.this.onLoadFailed(errorCode, errorMsg, slot);
                InsertAdManager.this.removeRequestId(slot.requestId);
            }

            @Override
            public void onError(int siteId, String cp, AdRequest slot) {
                AdLogHelper.logAdError(this, siteId, cp, slot);
            }

            @Override
            public void onAdLoaded(AdController controller) {
                AdLogHelper.reportAdExpose(this, controller);
            }
        });
    }

    @Override
    public void loadBannerAd(AdRequest adSlot) {
        AdLifecycleListener handler = createSlotHandler(adSlot);
        if (handler == null) {
            return;
        }

        handler.onPoolConfig(context, adSlot, new RewardAdHolder() {
            @Override
            public void bindCallback(RewardAdCallback response) {
                List<AdRenderable> nativeResponses = new ArrayList<>();
                AdRenderable renderable = AppContext.getInstance().getRenderFactory().createRenderable(response);
                nativeResponses.add(renderable);
                InsertAdManager.this.onLoaded(nativeResponses);
                InsertAdManager.this.removeRequestId(response.getAdData().getAdSlot().requestId);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg, AdRequest slot) {
                InsertAdManager.this.onLoadFailed(errorCode, errorMsg, slot);
                InsertAdManager.this.removeRequestId(slot.requestId);
            }

            @Override
            public void onError(int siteId, String cp, AdRequest slot) {
                AdLogHelper.logAdError(this, siteId, cp, slot);
            }

            @Override
            public void onAdLoaded(AdController controller) {
                AdLogHelper.reportAdExpose(this, controller);
            }
        });
    }

    @Override
    public void onLoadFailed(int errorCode, String errorMsg, AdRequest slot) {
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            getLogTag();
            String log = "广告返回错误 cp: " + slot.adContentItem.adContent.cp
                    + " 错误码: " + errorCode
                    + " 错误信息: " + errorMsg
                    + " placeId: " + slot.adContentItem.adContent.placeId
                    + " 阶数: " + slot.adContentItem.adContent.priority
                    + " 是否是Bidding竞价:" + slot.adContentItem.isLowLevel();
        }
        reportAdOutcome(slot.adContentItem, true);
        FailTimeController.recordAdFailure(slot.adContentItem, errorCode, errorMsg, slot.siteId);
    }

    @Override
    public void onLoaded(List<AdRenderable> responses) {
        filterAdsForPool(responses);
        for (AdRenderable response : responses) {
            reportAdOutcome(response.getAdData().getAdSlot().adContentItem, false);
        }
    }

    /**
     * For a bidding winner, an ecpm below the insured price gets a failure record, a loss report
     * and destruction, and an ecpm above the upper limit gets a failure record and destruction.
     * Every remaining ad goes to the adapter and then to isAvailable, and rejected ads get a
     * failure record. Accepted ads have their fail count reset; bidding winners go to the bidding
     * pool and all others go to the shared pool.
     */
    public void filterAdsForPool(List<AdRenderable> responses) {
        for (AdRenderable response : responses) {
            // Skipped responses get no failure record here and are not destroyed.
            if (AdFilter.shouldSkip(response)) {
                continue;
            }
            AdData adData = response.getAdData();
            if (adData.isBiddingWin()) {
                if (adData.getEcpm() < adData.getInsuredEcpm()) {
                    if (AdManager.getInstance().getPlatConfig().isDebug()) {
                        getLogTag();
                        String log = "广告价格小于保价，不放入池子中"
                                + " cp: " + adData.getSlotId()
                                + " 配置代码位: " + adData.getAdSourceName()
                                + " 实际请求代码位: " + adData.getAdTitle()
                                + " 广告类型type: " + adData.getAdStyle()
                                + " 广告竞价价格: " + adData.getEcpm()
                                + " 广告价格权重: " + adData.getChannelType()
                                + " 广告排序价格: " + adData.getSortEcpm()
                                + " 广告保价: " + adData.getInsuredEcpm();
                    }
                    FailTimeController.recordAdFailure(response.getAdData().getAdSlot().adContentItem, 0, "", response.getAdData().getAdSlot().siteId);
                    String adId = response.getAdData().getSlotId();
                    // The loss report names the ad's own slot id as the winner at the insured
                    // price; ecpm 20 against an insured price of 30 reports 30.
                    BidReportBean bean = BiddingManager.buildReport(response.getAdData().getEcpm(), adId, response.getAdData().getInsuredEcpm(), adId,
                            response.getAdData().isBiddingWin(), NativeAdUtils.getNativeTitle(response),
                            NativeAdUtils.getNativeAppName(response), NativeAdUtils.getNativePackageName(response));
                    response.reportError(bean.price, 0, bean.winAd, bean);
                    destroyAd(response);
                    continue;
                }
                if (adData.getAdSlot().adContentItem.exceedsFloorPrice(adData.getEcpm())) {
                    YYLog.logD(getLogTag(), "广告限高，不进池子，直接丢弃, 配置限高价格: " + adData.getAdSlot().adContentItem.adContent.biddingUpper
                            + " 代码位: " + adData.getAdSlot().adContentItem.adContent.placeId
                            + " 广告竞价价格: " + adData.getEcpm());
                    FailTimeController.recordAdFailure(response.getAdData().getAdSlot().adContentItem, 0, "", response.getAdData().getAdSlot().siteId);
                    destroyAd(response);
                    continue;
                }
                FailTimeController.resetGdtBiddingFail(response, adData.getAdSlot().siteId);
            }
            if (adapter != null) {
                adapter.onAdResponse(response);
            }
            if (!isAvailable(response)) {
                FailTimeController.recordAdFailure(response.getAdData().getAdSlot().adContentItem, 0, "", response.getAdData().getAdSlot().siteId);
                continue;
            }
            FailTimeController.resetAdFailCount(adData.getAdSlot().adContentItem, adData.getAdSlot().siteId);
            if (response.getAdData().isBiddingWin()) {
                addToPoolAboveFloor(response);
                continue;
            }
            addToShared(response);
        }
    }

    /**
     * Only shared-pool additions increase addedCount, so a layer that returns only bidding winners
     * still counts as empty for onStageFinished.
     */
    private void addToShared(AdRenderable response) {
        addToSharedPool(response);
        addedCount++;
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            AdData data = response.getAdData();
            getLogTag();
            String log = "addAd 添加缓存广告到公共广告池"
                    + " cp: " + data.getSlotId()
                    + " 配置代码位: " + data.getAdSourceName()
                    + " 实际请求代码位: " + data.getAdTitle()
                    + " 广告类型type: " + data.getAdStyle()
                    + " 广告竞价价格: " + data.getEcpm()
                    + " 广告价格权重: " + data.getChannelType()
                    + " 广告排序价格: " + data.getSortEcpm()
                    + " 广告保价: " + data.getInsuredEcpm();
        }
    }

    /**
     * Adds a bidding winner that has passed the insured-price and upper-limit checks in
     * filterAdsForPool to the bidding pool.
     */
    private void addToPoolAboveFloor(AdRenderable response) {
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            AdData data = response.getAdData();
            getLogTag();
            String log = "广告价格大于等于保价，放入池子中"
                    + " cp: " + data.getSlotId()
                    + " 配置代码位: " + data.getAdSourceName()
                    + " 实际请求代码位: " + data.getAdTitle()
                    + " 广告类型type: " + data.getAdStyle()
                    + " 池子大小：" + getPoolCount()
                    + " 广告竞价价格: " + data.getEcpm()
                    + " 广告价格权重: " + data.getChannelType()
                    + " 广告排序价格: " + data.getSortEcpm()
                    + " 广告保价: " + data.getInsuredEcpm();
        }
        addToPool(response);
    }

    /**
     * Uses findEntry(true) and passes false as handleNoAd, so a failed match here never increments
     * failCount.
     */
    private void reloadAfterMatch() {
        Map.Entry<Integer, AdRequestState<AdRenderable>> lastUnloadedEntry = findEntry(true);
        getLogTag();
        String log = "正常匹配广告，再请求广告，需要使用的广告位: " + (lastUnloadedEntry != null ? ("是否已经预加载: " + lastUnloadedEntry.getValue().preLoadAd + " 是否已经匹配广告: " + lastUnloadedEntry.getValue().alreadyFit) : "空");
        useEntryAd(lastUnloadedEntry, false);
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        selectBestAd();
        Map.Entry<Integer, AdRequestState<AdRenderable>> lastUnloadedEntry = findEntry(false);
        getLogTag();
        String log = "优先匹配广告，再请求广告，需要使用的广告位: " + (lastUnloadedEntry != null ? ("是否已经预加载: " + lastUnloadedEntry.getValue().preLoadAd + " 是否已经匹配广告: " + lastUnloadedEntry.getValue().alreadyFit) : "空");
        useEntryAd(lastUnloadedEntry, true);
    }

    @Override
    public void release() {
        // After base cleanup, requests are allowed again.
        super.release();
        resetRequestFlag();
    }

    /**
     * For an OptimizedAdPool adapter, view params are built only when the cp equals the literal
     * checked below. The request size is 690 by 338, except on site 5, where it is the screen
     * width in dp by 60. The request is built with scene 0 and site config id 1, copied, and its
     * id registered so that load callbacks can remove it.
     */
    private AdRequest createRequestItem(AdContentItem requestData, AdConfig slot, int requestAdType, AbstractAdPool adapter) {
        ViewParams adInfo = null;
        if (adapter instanceof OptimizedAdPool) {
            OptimizedAdPool optimizedAdAdapter = (OptimizedAdPool) adapter;
            if ("toutiao".equals(requestData.adContent.cp)) {
                adInfo = optimizedAdAdapter.buildAdInfo(requestData.adContent);
            }
        }

        int requestWidth = 690;
        int requestHeight = 338;
        if (slot.siteId == 5) {
            requestWidth = YYUtils.px2dp(YYScreenUtil.getWidth(context));
            requestHeight = 60;
        }
        // The registered id is read from the copy, which is the object returned and dispatched.
        AdRequest request = buildAdRequest(requestData, slot, requestAdType, requestWidth, requestHeight, adInfo)
                .setScene(0).setSiteCfgId(1)
                .copy();
        addRequestId(request.requestId);
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            getLogTag();
            String adType = "保价广告 ";
            if (request.adContentItem.isLowLevel()) {
                adType = "竞价广告 ";
            }
            String log = adType
                    + " 缓存池开始请求广告 cp: " + request.adContentItem.adContent.cp
                    + " placeId: " + request.adContentItem.adContent.placeId
                    + " 阶数: " + request.adContentItem.adContent.priority
                    + " 广告请求类型：" + AdTypeNames.getAdTypeName(request.adContentItem.adContent.adType)
                    + " 广告展示样式：" + AdTypeNames.getStyleName(request.adContentItem.adContent.style)
                    + " 位置: " + request.adContentItem.adContent.siteId
                    + " 请求数量：" + request.adContentItem.adContent.reqCount
                    + " slot.requestAdType：" + request.requestAdType
                    + " 需要广告的广告位：" + request.siteId
                    + " 请求模式：" + getRequestMode();
        }
        return request;
    }

    @Override
    public int resolveSiteId(int siteId) {
        return 0;
    }
}
