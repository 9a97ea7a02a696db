/*
 * Keeps loaded ads in three lists (the inherited bidding `pool`, the inherited `sharedPool`, and
 * `templatePool` for `SplashAdView` instances) and runs the request cycle that fills them.
 * `loadAds` builds requests from the site's content items and dispatches them by request type.
 * `onLoaded` and `handleLoadedAds` screen each response and route it into one of the lists.
 * `onStageFinished` decides whether to match a waiting slot, start another layer or round, run a
 * price-filling round, or trim the lists down to `ceilingLimit`. The fields `nextRoundPending`,
 * `fillToMinPrice` and `cachedCount` carry state from one stage to the next and from `loadAds` to
 * `shouldFilterRequest`.
 */
package app.ads.pool2;

import android.content.Context;
import android.text.TextUtils;

import com.lrz.coroutine.Dispatcher;
import com.evveza.common.YYLog;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ad.bidding.CreativeAdChecker;
import ad.cache.pool.AbsPoolManager;
import ad.config.AdSlotConfig;
import ad.constant.AdErrorCode;
import ad.content.item.AdContentGroup;
import ad.content.item.AdContentItem;
import ad.model.core.render.AdRenderable;
import ad.pool.AdActionUtil;
import ad.report.AdReportHelper;
import ad.report2.BidReportBean;
import ad.report2.BiddingManager;
import ad.request.AdRequest;
import ad.view.AdConfig;
import app.ad.core.AppContext;
import app.ad.banner.support.AdPoolCondition;
import app.ad.banner.support.AdPoolRules;
import app.ad.core.AdController;
import app.ad.core.AdData;
import app.ad.core.base.NativeAd2;
import app.ad.core.model.obj.info.NativeAdInfo;
import app.ad.filter.manager.AdFilterChain;
import app.ad.manager.AdLoadListener;
import ad.manager.AdManager;
import app.ad.manager.AdRequestState;
import app.ad.userlevel.FailTimeController;
import app.ad.userlevel.UserValueManager;
import app.ad.dynamicrequest.DynamicRequestStrategy;
import app.ad.splash.SplashAdView;
import app.ad.template.TemplateAdView;
import app.ads.pool.AbstractAdPool;
import app.ads.pool.LayeredAdPool;
import app.ads.pool.OptimizedAdPool;
import ad.filter.AdFilter;
import ad.nativeutil.AdTypeNames;
import ad.nativeutil.LogTags;
import ad.nativeutil.NativeAdUtils;
import app.view.params.ViewParams;
import sdk.task.core.executor.AsyncExecutor;

/**
 * Extends the generic pool manager for `AdRenderable` ads and also serves as the `AdPoolCondition`
 * passed to the static `AdPoolRules` checks, which receive this instance as their first argument.
 */
public class AdPoolManager extends AbsPoolManager<AdRenderable> implements AdPoolCondition {
    /**
     * These three tags are only passed to `LogTags.log` together with `adapterTag` inside
     * debug-only branches, so the log lines of the pool cycle can be grouped.
     */
    public final String logTag = "YYReadOpenManager";
    public final String adapterTag = "OptimizeRequestAdapter";
    public final String logRepeatTag = "GDTRepeatAd";
    // 模板广告池
    public final List<AdRenderable> templatePool = new ArrayList<>();
    // 本轮请求未结束，是否在继续填广告池
    public boolean nextRoundPending = false;
    // 达到下限后，是否在动态请求填充价格
    public boolean fillToMinPrice = false;

    // 当前层返回的保价广告数量
    public int cachedCount;

    /**
     * Called with an ad that lost a comparison and an optional ad that beat it. A loss is reported
     * to bidding only for bidding-win ads. Every ad then gets a pool event: action 11 when it came
     * from the pool, else 4, before the base class continues.
     */
    @Override
    public void onAdCompared(AdRenderable nativeAd, AdRenderable optimalAd) {
        String bidWinAdSlotId = "";
        int bidPrice = 0;
        String title = "";
        String appName = "";
        String appPackageName = "";
        int priceFactor;
        AdController resp = null;
        // For a bidding-win ad, the report names the optimal ad's slot id and sort ecpm as the
        // winner. Without an optimal ad these stay as an empty string and 0, and `resp` stays
        // null.
        if (nativeAd.getAdData().isBiddingWin()) {
            if (optimalAd != null) {
                bidWinAdSlotId = optimalAd.getAdData().getSlotId();
                bidPrice = optimalAd.getAdData().getSortEcpm();
            }
            String adName = nativeAd.getAdData().getSlotId();
            int ecpm = nativeAd.getAdData().getRealEcpm();
            title = NativeAdUtils.getNativeTitle(nativeAd);
            appName = NativeAdUtils.getNativeAppName(nativeAd);
            appPackageName = NativeAdUtils.getNativePackageName(nativeAd);
            BidReportBean bidReportBean = BiddingManager.buildReport(ecpm, adName, bidPrice, bidWinAdSlotId, nativeAd.getAdData().isBiddingWin(), title, appName, appPackageName);
            // 上报竞价失败，原因是广告过期
            nativeAd.reportError(bidReportBean.price, 2, bidReportBean.winAd, bidReportBean);
            // The price factor from the bid report is forwarded to `reportAdEvent`, so the pool
            // report and the bidding report share the same factor. A non-bidding ad reports a
            // factor of 0 and no winning response.
            priceFactor = bidReportBean.priceFactor;
            resp = optimalAd;
        } else {
            priceFactor = 0;
        }
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String msg = "广告过期 placeId:  配置代码位: " + nativeAd.getAdData().getAdSourceName() + " 实际请求代码位: " + nativeAd.getAdData().getAdTitle();
        }
        // `reportAdEvent` destroys the ad first when `AdActionUtil` marks the action as
        // interactive, so the ad must not be used after this call if that holds for action 11 or
        // 4.
        reportAdEvent(nativeAd, nativeAd.getAdData().getExtra().fillFromPool ? 11 : 4, nativeAd.getAdData().getAppId(),
                getTotalAdCount(), "", resp, priceFactor);
        super.onAdCompared(nativeAd, optimalAd);
    }

    @Override
    public boolean isAvailable(AdRenderable response) {
        // Ads whose slot id differs from the literal checked on the next line skip the duplicate
        // check entirely and always return true. Only ads with that slot id can be rejected here.
        boolean doNotHide = true;
        if ("guangdiantong".equals(response.getAdData().getSlotId())) {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                logGdtAds("移除之前");
                String msg = "等待添加到池子的广告商: " + response.getAdData().getSlotId() + " 广告价格: " + response.getAdData().getEcpm() + " 广告请求Id: " + response.getAdData().getAdRequestId();
            }
            int ecpm = response.getAdData().getEcpm();
            String adTitle = response.getAdData().getAdTitle();
            String adRequestId = response.getAdData().getAdRequestId();
            // A null request id is turned into an empty string. The `isEmpty` check below then
            // skips the duplicate search, so such an ad is accepted without comparison.
            if (adRequestId == null) {
                adRequestId = "";
            }
            if (!TextUtils.isEmpty(adRequestId)) {
                List<AdRenderable> adResponseList = new ArrayList<>();
                // Only the shared and bidding pools are searched. Template ads are not compared
                // for duplicate request ids.
                adResponseList.addAll(sharedPool);
                adResponseList.addAll(pool);
                AdRenderable oldResponse = null;
                int poolEcpm = 0;
                // Example: a new ad at ecpm 90 matches a pooled ad at 80 with the same request id
                // and title. The pooled ad is marked as old, the loop stops, and it is removed
                // below. A new ad at 50 against the same pooled ad instead sets `doNotHide` false
                // and the scan goes on.
                for (AdRenderable adRenderable : adResponseList) {
                    // Two ads count as the same only when they share both the request id
                    // (getAdRequestId) and the title. adTitle is dereferenced here, so a response
                    // with a null title would throw.
                    if (adRenderable == null || !adRequestId.equals(adRenderable.getAdData().getAdRequestId())
                            || !adTitle.equals(adRenderable.getAdData().getAdTitle())) {
                        continue;
                    }
                    poolEcpm = adRenderable.getAdData().getEcpm();
                    if (AdManager.getInstance().getPlatConfig().isDebug()) {
                        String msg = "发现相同request_id的代码位，新广告是否能替换旧广告: " + (ecpm >= poolEcpm);
                    }
                    // The new ad loses to a strictly higher pooled price. Equal prices favour the
                    // new ad, because the comparison uses `ecpm < poolEcpm`.
                    if (ecpm < poolEcpm) {
                        doNotHide = false;
                        continue;
                    }
                    // When the pooled ad is replaced and was a bidding-win ad, its loss is
                    // reported at the new ad's ecpm, with the literal slot id named as the winner.
                    if (adRenderable.getAdData().isBiddingWin()) {
                        if (AdManager.getInstance().getPlatConfig().isDebug()) {
                            String msg = "已经在池子的广点通广告，上报竞价失败，相同request_id的广告价格是: " + ecpm;
                        }
                        reportWinAd(adRenderable, ecpm, "guangdiantong");
                    }
                    oldResponse = adRenderable;
                    break;
                }
                // `oldResponse` is null when no replaceable match was found, and
                // `removeAdFromAllPools` returns early on null. This call is therefore a no-op in
                // that case.
                removeAdFromAllPools(oldResponse);
                if (doNotHide) {
                    if (AdManager.getInstance().getPlatConfig().isDebug()) {
                        String msg = "添加到广告池中 adRequestId: " + response.getAdData().getAdRequestId() + " requestId: " + response.getAdData().getAdSlot().requestId + " category: " + response.getAdData().getExtra().category;
                    }
                } else {
                    // The rejected new ad reports a loss at `poolEcpm`, the price of the last
                    // pooled match that beat it. This happens only if the new ad is itself a
                    // bidding-win ad.
                    if (response.getAdData().isBiddingWin()) {
                        if (AdManager.getInstance().getPlatConfig().isDebug()) {
                            String msg = "新返回的广点通，上报竞价失败，相同request_id的广告价格是: " + poolEcpm;
                        }
                        reportWinAd(response, poolEcpm, "guangdiantong");
                    }
                }
            }
            logGdtAds("检测完之后");
        }
        // A false result makes `handleLoadedAds` record a failure for the slot and drop the ad
        // without adding it to any pool.
        return doNotHide;
    }

    /**
     * Debug-only dump of the shared pool followed by the bidding pool, limited to ads with the
     * same slot-id literal that `isAvailable` checks. It iterates a new list so the pools are only
     * read.
     */
    private void logGdtAds(String prefix) {
        if (!AdManager.getInstance().getPlatConfig().isDebug()) {
            return;
        }
        List<AdRenderable> adResponseList = new ArrayList<>();
        adResponseList.addAll(sharedPool);
        adResponseList.addAll(pool);
        for (AdRenderable adResponse : adResponseList) {
            if (!"guangdiantong".equals(adResponse.getAdData().getSlotId())) {
                continue;
            }
            String msg = prefix + "池子中，检测广告商: " + adResponse.getAdData().getSlotId()
                    + " 广告价格: " + adResponse.getAdData().getEcpm() + " 广告请求Id: " + adResponse.getAdData().getAdRequestId()
                    + " category: " + adResponse.getAdData().getExtra().category;
        }
    }

    /**
     * The `siteId` argument is ignored. The result is the combined size of the three lists, the
     * same sum that `getAllPoolSize` returns.
     */
    @Override
    public int getSlotPriority(int siteId) {
        return pool.size() + sharedPool.size() + templatePool.size();
    }

    @Override
    public void onStageFinished() {
        // The base class finishes the stage first. Everything after this reads pool counts that
        // include the responses of the stage that just ended.
        super.onStageFinished();
        if (AdManager.getInstance().getPlatConfig().isDebug())
            LogTags.log(new String[]{logTag, adapterTag}, "当前层请求结束 保价广告返回数量: " + cachedCount + " adapter: " + adapter + " 共用广告数量: " + (getPoolAndSharedCount()));
        // The adapter is told the cycle ended, and whether the shared-plus-bidding count has
        // reached `floorLimit`. It is told again after matching, because matching may take an ad
        // out of the pools.
        if (adapter != null) {
            adapter.onCycleEnd();
            adapter.onLowerLimit(getPoolAndSharedCount() >= floorLimit);
        }
        // The pools are re-sorted before matching so that `tryUseAd`, which takes the first ad of
        // the shared-plus-bidding list, sees the current order.
        sortAndPickBest();
        // This branch runs when this layer added at least one shared ad (`cachedCount` is raised
        // only in `addSharedAd`) or when the adapter reports the round as loaded. Otherwise the
        // next layer is requested at once.
        if (cachedCount > 0 || isAdapterLoaded()) {
            // 有保价广告返回，或本轮请求已结束
            if (!fillToMinPrice && !nextRoundPending) {
                // 匹配、填充广告
                matchRequiredAd();
            }
            // Repeats the floor notification after `matchRequiredAd` may have handed out an ad.
            // Example: `floorLimit` is 3 and 3 ads are pooled before matching. After one is used,
            // the adapter now receives false.
            if (adapter != null) {
                // 通知底层适配器广告池是否达到广告池下限了
                adapter.onLowerLimit(getPoolAndSharedCount() >= floorLimit);
            }
            // With no slot still waiting for an ad, the manager decides between another round, a
            // price-filling round, or trimming. A waiting slot instead leads to `loadAd` in the
            // else branch.
            if (!hasPendingRequest()) {
                // Another round is loaded when the adapter has not finished and either the count
                // is below `floorLimit` or the adapter is a `LayeredAdPool`, which always
                // continues. Example: `floorLimit` 3 with 1 pooled ad starts a new round, and
                // `nextRoundPending` makes the next stage skip matching.
                if (!isAdapterLoaded() && (getPoolAndSharedCount() < this.floorLimit || this.adapter instanceof LayeredAdPool)) {
                    if (AdManager.getInstance().getPlatConfig().isDebug())
                        LogTags.log(new String[]{logTag, adapterTag}, "本轮请求未结束，继续填广告池，是否达到广告池下限: " + (getPoolAndSharedCount() >= this.floorLimit) + " 共用广告数量: " + (getPoolAndSharedCount()) + " 配置下限: " + this.floorLimit);
                    // 广告池空了，再请求一轮
                    nextRoundPending = true;
                    // `nextRoundPending` is set before `loadAds`, so any stage that finishes
                    // inside the new round already sees the flag.
                    loadAds(appContext, siteConfig);
                } else {
                    // The floor is reached or the adapter is done. The round-continuation flag is
                    // cleared so matching resumes on the next stage.
                    nextRoundPending = false;
                    // While `UserValueManager` still has unset levels, one more round runs with
                    // `fillToMinPrice` true. `shouldFilterRequest` then lets through only content
                    // items whose cp is tracked and still unset.
                    if (!UserValueManager.isAllLevelsSet()) {
                        if (AdManager.getInstance().getPlatConfig().isDebug())
                            LogTags.log(new String[]{logTag, adapterTag}, "达到下限后，动态请求填充价格:  共用广告数量: " + getPoolAndSharedCount());
                        fillToMinPrice = true;
                        loadAds(appContext, siteConfig);
                    } else {
                        // All user-value levels are set, so no filling round is needed. The cycle
                        // ends by trimming the lists down to `ceilingLimit`.
                        fillToMinPrice = false;
                        if (AdManager.getInstance().getPlatConfig().isDebug())
                            LogTags.log(new String[]{logTag, adapterTag}, "本轮请求结束:  共用广告数量: " + getPoolAndSharedCount());
                        trimExcessAds();
                    }
                }
                // `resetRequest` runs on every path of this branch after the next step has been
                // chosen, including after `loadAds` has already started a round.
                resetRequest();
            } else {
                if (AdManager.getInstance().getPlatConfig().isDebug())
                    LogTags.log(new String[]{logTag, adapterTag}, "还有需要获取广告的代码位: " + findEntry(false).getKey() + " 共用广告数量: " + (getPoolAndSharedCount()) + " 是否达到下限: " + (getPoolAndSharedCount() >= this.floorLimit));
                // A slot still needs an ad, so both round flags are cleared before `loadAd`.
                // Matching and normal request filtering then apply to that load.
                resetRequest();
                nextRoundPending = false;
                fillToMinPrice = false;
                // 有需要填充广告的代码位，继续填充广告
                loadAd(appContext);
            }
        } else {
            // 当前请求阶中没有保价返回广告，直接请求下一阶
            if (AdManager.getInstance().getPlatConfig().isDebug())
                LogTags.log(new String[]{logTag, adapterTag}, "当前请求阶中没有保价返回广告，直接请求下一阶:  共用广告数量: " + (getPoolAndSharedCount()) + " 是否达到广告池下限: " + (getPoolAndSharedCount() >= this.floorLimit) + " 配置下限: " + this.floorLimit);
            // No shared ad came back in this layer and the adapter has not finished, so the state
            // is reset and the next layer is requested directly, without matching.
            resetRequest();
            loadAds(appContext, siteConfig);
        }
    }

    @Override
    public void loadAds(Context context, AdConfig slot) {
        // A null slot reads content items for site 0, but no requests are built for it, because
        // the branch below also requires `slot` to be non-null.
        List<AdContentItem> contentList = getContentItems(slot != null ? slot.siteId : 0);
        if (contentList.size() > 0 && slot != null) {
            // `loadSlotsWithFallback` may append requests from later content-item fetches. The
            // size check below therefore counts every request that will be dispatched.
            List<AdRequest> adSlots = loadSlotsWithFallback(contentList, slot);
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                if (contentGroup != null) {
                    LogTags.log(new String[]{logTag, adapterTag}, "请求一层广告，使用广告配置: " + contentGroup.config.siteCfgId + " 是否达到下限动态请求填充价格: " + fillToMinPrice + " 请求模式: " + getRequestMode());
                }
            }
            // When every content item was filtered out, `onNoAd` is called and no request goes
            // out.
            if (adSlots.size() <= 0) {
                AdManager.getInstance().getPlatConfig().isDebug();
                onNoAd();
            } else {
                super.loadAds(context, slot);
                if (AdManager.getInstance().getPlatConfig().isDebug())
                    LogTags.log(new String[]{logTag, adapterTag}, "loadAd 并发请求广告数量: " + adSlots.size());
                // `cachedCount` restarts at 0 for each dispatched layer. This is what lets
                // `onStageFinished` tell whether this layer added any shared ads.
                cachedCount = 0;
                // On the main thread, the requests are dispatched on a background dispatcher
                // through `dispatchSlotsAsync`, which catches and reports exceptions. Off the main
                // thread, `dispatchSlots` runs directly and exceptions reach the caller.
                if (NativeAdUtils.isMainThread()) {
                    AsyncExecutor.execute(Dispatcher.BACKGROUND, () -> dispatchSlotsAsync(adSlots));
                } else
                    dispatchSlots(adSlots);
            }
        } else {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                LogTags.log(new String[]{logTag, adapterTag}, "一轮请求结束 adapter: " + adapter);
            }
            // With no content items left, a `LayeredAdPool` adapter that still has a pending
            // request gets `onNoAd`. In every case, both round flags are cleared and the lists are
            // trimmed to the ceiling.
            if (contentList.size() <= 0) {
                if (adapter instanceof LayeredAdPool) {
                    if (hasPendingRequest()) {
                        onNoAd();
                    }
                }
            }
            nextRoundPending = false;
            fillToMinPrice = false;
            // 移除超出上限的多余广告
            trimExcessAds();
        }
    }

    /**
     * Wraps `dispatchSlots` for the background path. Any exception is printed and passed to
     * `AppContext.reportException` instead of propagating out of the executor task.
     */
    private void dispatchSlotsAsync(List<AdRequest> list) {
        try {
            dispatchSlots(list);
        } catch (Exception e) {
            e.printStackTrace();
            AppContext.reportException(e);
        }
    }

    /**
     * Routes each request by its `requestAdType`: 10 goes to `loadExpressAd`, 15 to
     * `loadBannerAd`, and every other value, including the 63 that `buildSlots` substitutes for 0,
     * to `loadFeedAd`.
     */
    private void dispatchSlots(List<AdRequest> adSlots) {
        for (AdRequest adRequest : adSlots) {
            int requestAdType = adRequest.requestAdType;
            if (requestAdType == 10) {
                loadExpressAd(adRequest);
                continue;
            }
            if (requestAdType == 15) {
                loadBannerAd(adRequest);
                continue;
            }
            loadFeedAd(adRequest);
        }
    }

    @Override
    public void onLoaded(List<AdRenderable> responses) {
        // Every response is recorded as a success in `UserValueManager` after screening, including
        // responses that `handleLoadedAds` rejected or destroyed.
        handleLoadedAds(responses);
        for (AdRenderable adRenderable : responses) {
            reportSlotResult(adRenderable.getAdData().getAdSlot().adContentItem, false);
        }
    }

    /**
     * Records a success or failure for the content item's level in `UserValueManager`. This data
     * is what decides, in `onStageFinished`, whether a price-filling round is still needed.
     */
    private void reportSlotResult(AdContentItem adContentItem, boolean fail) {
        UserValueManager.recordAdLevel(adContentItem, fail);
    }

    @Override
    public void onError(int code, String message) {
        super.onError(code, message);
        // An error is forwarded to the listener of the next pending slot, if one exists.
        // findEntry(true) is used here, while initConfig uses findEntry(false).
        Map.Entry<Integer, AdRequestState<AdRenderable>> slotEntry = findEntry(true);
        if (slotEntry == null) {
            return;
        }
        AdRequestState<AdRenderable> mParams = slotEntry.getValue();
        // The listener receives the same code and message the base class handled. Nothing is
        // forwarded when `findEntry(true)` returns null.
        mParams.listener.onError(code, message);
    }

    @Override
    public void onLoadFailed(int code, String message, AdRequest slot) {
        // `slot` and its content item are dereferenced outside the debug branch as well, so this
        // callback needs a non-null `slot`.
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String msg = "广告返回错误 cp: " + slot.adContentItem.adContent.cp + " 错误码: " + code + " 错误信息: " + message + " placeId: " + slot.adContentItem.adContent.placeId + " 阶数: " + slot.adContentItem.adContent.priority + " 是否是Bidding竞价:" + slot.adContentItem.isLowLevel();
        }
        reportSlotResult(slot.adContentItem, true);
        // Besides the `UserValueManager` failure, the error code, message and site id go to
        // `FailTimeController`, which keeps per-item failure counts.
        FailTimeController.recordAdFailure(slot.adContentItem, code, message, slot.siteId);
    }

    @Override
    public void initConfig(Context context, boolean init) {
        // After the base configuration, the first entry from `findEntry(false)` has its listener
        // closed. Nothing happens when no entry exists.
        super.initConfig(context, init);
        Map.Entry<Integer, AdRequestState<AdRenderable>> slotEntry = findEntry(false);
        if (slotEntry == null) {
            return;
        }
        AdRequestState<AdRenderable> mParams = slotEntry.getValue();
        mParams.listener.onClose();
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        // The lists are sorted before the waiting slot is matched. `attemptFitAd` is true, so an
        // empty pool does not send `onError` to the listener.
        sortAndPickBest();
        Map.Entry<Integer, AdRequestState<AdRenderable>> slotEntry = findEntry(false);
        String msg = "优先匹配广告，再请求广告，需要使用的广告位: " + (slotEntry != null ? ("是否已经预加载: " + slotEntry.getValue().preLoadAd + " 是否已经匹配广告: " + slotEntry.getValue().alreadyFit) : "空");
        fetchMatchedAd(slotEntry, true);
    }

    @Override
    public void onSlotReady(AdConfig slot) {
        // Only delegates to the base class.
        super.onSlotReady(slot);
    }

    @Override
    public void release() {
        // Lists are re-sorted through `sortAndPickBest` after the base release and before
        // `resetState`.
        super.release();
        sortAndPickBest();
        resetState();
    }

    /**
     * The pool size sent with each pool report. Reports made right after a removal, as in
     * `trimExcessAds`, already carry the reduced count.
     */
    private int getTotalAdCount() {
        return getSharedPoolCount() + getPoolCount() + templatePool.size();
    }

    /**
     * 将广告添加到模板广告池中。
     *
     * @param nativeAd 广告
     * @return 如果成功添加到模板广告池中，则返回 true；否则返回 false
     */
    private boolean addToTemplatePool(AdRenderable nativeAd) {
        // Only `SplashAdView` instances enter the template pool, with the add done under the
        // `templatePool` lock. Any other ad returns false, so `handleLoadedAds` routes it to the
        // bidding or shared pool.
        if (nativeAd instanceof SplashAdView) {
            synchronized (templatePool) {
                templatePool.add(nativeAd);
            }
            reportAdEvent(nativeAd, 1, "", getTotalAdCount(), "", null, 0);
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                AdData adData = nativeAd.getAdData();
                String msg = "addAd 添加缓存广告到模板广告池 cp: " + adData.getSlotId()
                        + " 配置代码位: " + adData.getAdSourceName() + " 实际请求代码位: " + adData.getAdTitle()
                        + " 广告类型type: " + adData.getAdStyle() + " 广告竞价价格: " + adData.getEcpm()
                        + " 广告价格权重: " + adData.getChannelType() + " 广告排序价格: " + adData.getSortEcpm() + " 广告保价: " + adData.getInsuredEcpm();
            }
            return true;
        }
        return false;
    }

    /**
     * 上报广告池事件。
     */
    private void reportAdEvent(AdController response, int poolAct, String poolLoser, int poolSize, String origSiteId, AdController biddingSuccessResponse, int priceFactor) {
        // Destroying happens before the report and regardless of the report condition, for any
        // action that `AdActionUtil.isInteractive` accepts.
        if (AdActionUtil.isInteractive(poolAct)) {
            // 该动作需要销毁广告时，销毁广告
            destroyAd(response);
        }
        if (response != null) {
            // Reports go out when there is no content group or when the group's `isMultiLevel`
            // equals 1. Ceiling, floor and pool size are sent as strings.
            if (contentGroup == null || contentGroup.config.isMultiLevel == 1) {
                AdReportHelper.reportPoolResult(response,
                        String.valueOf(poolAct),
                        poolLoser,
                        String.valueOf(ceilingLimit),
                        String.valueOf(poolSize),
                        origSiteId,
                        String.valueOf(floorLimit),
                        biddingSuccessResponse,
                        priceFactor);
            }
        }
    }

    /**
     * 将指定广告添加到共享广告池中。
     *
     * @param nativeAd 要添加到共享广告池中的广告
     */
    private void addSharedAd(AdRenderable nativeAd) {
        // This is the only place `cachedCount` grows, so only shared-pool additions make
        // `onStageFinished` take its matching branch for the layer.
        addToSharedPool(nativeAd);
        cachedCount++;
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            AdData adData = nativeAd.getAdData();
            String msg = "addAd 添加缓存广告到公共广告池 cp: " + adData.getSlotId()
                    + " 配置代码位: " + adData.getAdSourceName() + " 实际请求代码位: " + adData.getAdTitle()
                    + " 广告类型type: " + adData.getAdStyle() + " 广告竞价价格: " + adData.getEcpm()
                    + " 广告价格权重: " + adData.getChannelType() + " 广告排序价格: " + adData.getSortEcpm() + " 广告保价: " + adData.getInsuredEcpm();
        }
        reportAdEvent(nativeAd, 1, "", getTotalAdCount(), "", null, 0);
    }

    /**
     * 将价格不低于保价的竞价广告添加到广告池中。
     *
     * @param nativeAd 要添加到广告池中的竞价广告
     */
    private void addHighPriceAd(AdRenderable nativeAd) {
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            AdData adData = nativeAd.getAdData();
            String msg = "广告价格大于等于保价，放入池子中 cp: " + adData.getSlotId()
                    + " 配置代码位: " + adData.getAdSourceName() + " 实际请求代码位: " + adData.getAdTitle()
                    + " 广告类型type: " + adData.getAdStyle() + " 池子大小：" + getPoolCount()
                    + " 广告竞价价格: " + adData.getEcpm() + " 广告价格权重: " + adData.getChannelType()
                    + " 广告排序价格: " + adData.getSortEcpm() + " 广告保价: " + adData.getInsuredEcpm();
        }
        // Adds a bidding-win ad to the bidding pool and reports pool action 1. `cachedCount` is
        // not changed here.
        addToPool(nativeAd);
        reportAdEvent(nativeAd, 1, "", getTotalAdCount(), "", null, 0);
    }

    public boolean shouldFilterRequest(AdContentItem adContentItem) {
        // Filtering applies only during a price-filling round with an adapter present. Outside
        // such a round every item passes. Example: in a filling round, a valid item whose cp is
        // tracked but not yet set passes, while an untracked or already-set cp is dropped.
        if (adapter != null && fillToMinPrice) {
            if (!adContentItem.isValid()) {
                return true;
            }
            boolean isSet = false;
            String cp = adContentItem.adContent.cp;
            if (!UserValueManager.contains(cp)) {
                // 过滤非待填充广告商
                return true;
            }
            isSet = UserValueManager.isSet(cp);
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                String msg = "是否需要过滤掉该条请求 广告商: " + cp + " 是否有填充过用户价值: " + isSet;
            }
            if (isSet) {
                // 填充过，过滤
                return true;
            }
        }
        return false;
    }

    /**
     * 取出需要使用广告的广告位，并尝试用池子中的广告匹配。
     */
    private void matchRequiredAd() {
        // Uses `findEntry(true)` and `attemptFitAd` false, so when the pools are empty the waiting
        // listener receives `onError` with code 20005.
        Map.Entry<Integer, AdRequestState<AdRenderable>> slotEntry = findEntry(true);
        String msg = "正常匹配广告，需要使用的广告位: " + (slotEntry != null ? ("是否已经预加载: " + slotEntry.getValue().preLoadAd + " 是否已经匹配广告: " + slotEntry.getValue().alreadyFit) : "空");
        fetchMatchedAd(slotEntry, false);
    }

    /**
     * 尝试从池子中取出广告给未预加载、未匹配的广告位。
     *
     * @param entry        广告位及其请求状态
     * @param attemptFitAd 为 true 时，池子为空不回调错误
     */
    private void fetchMatchedAd(Map.Entry<Integer, AdRequestState<AdRenderable>> entry, boolean attemptFitAd) {
        // Entries that are null, preloaded or already fitted are skipped. Only a slot that still
        // needs an ad reaches `tryUseAd`.
        if (entry != null && !entry.getValue().preLoadAd && !entry.getValue().alreadyFit) {
            // 需要获取广告
            int slotId = entry.getKey();
            AdRequestState<AdRenderable> params = entry.getValue();
            if (AdManager.getInstance().getPlatConfig().isDebug())
                LogTags.log(new String[]{logTag, adapterTag}, "需要使用广告的广告位: " + slotId + " 竞价广告池数量: " + pool.size() + " 保价广告池数量: " + sharedPool.size() + " 模板广告池数量: " + templatePool.size());
            // `setFitting(true)` wraps the attempt. Exceptions from `tryUseAd` are printed and
            // swallowed, so `setFitting(false)` always runs afterwards.
            setFitting(true);
            // 尝试使用当前池子的广告填充
            try {
                if (tryUseAd(params.listener, slotId, attemptFitAd)) {
                    // The slot is marked fitted only when `tryUseAd` delivered an ad. A later call
                    // then skips this entry.
                    params.setAlreadyFit(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            setFitting(false);
            logCacheState();
        }
    }

    private List<AdRequest> loadSlotsWithFallback(List<AdContentItem> list, AdConfig slot) {
        // The report flag of the adapter's auction helper is updated before any request is built
        // for this layer.
        syncAdapterFillFlag();
        int siteId = slot.siteId;
        List<AdRequest> adslotList = buildSlots(list, slot);
        // `list` is non-empty here because `loadAds` checked its size. Only when its first item
        // `isLevelUnder10`, further content items are fetched for the same site and their requests
        // appended.
        if (list.get(0).isLevelUnder10()) {
            boolean isRequested = false;
            // The loop ends when `getContentItems` returns nothing or yields at least one built
            // request. It repeats only while each fetch returns items that `buildSlots` filters
            // out entirely.
            while (!isRequested) {
                List<AdContentItem> contentList1 = getContentItems(siteId);
                if (contentList1.size() > 0) {
                    // 需要重新获取广告，筛选可用广告
                    List<AdRequest> adSlots2 = buildSlots(contentList1, slot);
                    if (adSlots2.size() > 0) {
                        adslotList.addAll(adSlots2);
                    } else {
                        // 需要重新填充广告的代码位为空
                        continue;
                    }
                }
                isRequested = true;
            }
        }
        return adslotList;
    }

    private List<AdRequest> buildSlots(List<AdContentItem> requestContentList, AdConfig handleSlot) {
        List<AdRequest> adSlots = new ArrayList<>();
        // The similar-ad count over `templatePool` is taken once. Every content item in this call
        // is judged against the same count, even as requests are added.
        int similarAdCount = countSimilar(this.templatePool);
        for (AdContentItem adContentItem : requestContentList) {
            if (shouldFilterRequest(adContentItem)) {
                String msg = "动态请求过滤，广告商: " + adContentItem.adContent.cp + " 代码位: " + adContentItem.adContent.placeId;
                continue;
            }
            // Items rejected by the `AdFilterChain` frequency check for the site are skipped
            // before their ad type is looked at.
            if (AdFilterChain.getInstance().isFilteredContent(adContentItem, handleSlot.siteId)) {
                String msg = "广告进行频控，广告商: " + adContentItem.adContent.cp + " 代码位: " + adContentItem.adContent.placeId;
                continue;
            }
            // Items that meetsCount reports for the current template count are skipped. This uses
            // the count of similar template ads computed once before the loop.
            if (meetsCount(adContentItem, similarAdCount))
                continue;
            int requestAdType = adContentItem.adContent.adType;
            // A zero ad type is replaced by 63 before the exclusion check, so such items are
            // requested and later dispatched to `loadFeedAd`.
            if (requestAdType == 0) {
                requestAdType = 63;
            }

            // Items with ad types 11, 12, 13, 14, 16 or 69 produce no request. All other types are
            // built through `createRequestSlot`, which also registers the request id.
            if (requestAdType != 11 && requestAdType != 12 && requestAdType != 13 && requestAdType != 14
                    && requestAdType != 16 && requestAdType != 69) {
                AdRequest request = createRequestSlot(adContentItem, handleSlot, requestAdType, adapter);
                adSlots.add(request);
            }
        }
        return adSlots;
    }

    private void syncAdapterFillFlag() {
        // Fields are read into locals once. The helper's reporting is enabled only for a non-null
        // content group whose `isMultiLevel` is 1.
        AbstractAdPool adapter = this.adapter;
        if (adapter == null) {
            return;
        }
        DynamicRequestStrategy requestStrategy = adapter.auctionHelper;
        AdContentGroup contentGroup = this.contentGroup;
        requestStrategy.setReportEnabled(contentGroup != null && contentGroup.config.isMultiLevel == 1);
    }

    private void logCacheState() {
        // Debug-only dump of all three lists. The template pool is copied before it is iterated,
        // and each entry is logged with its creation time.
        if (!AdManager.getInstance().getPlatConfig().isDebug()) {
            return;
        }
        String msg = "缓存池 广告数量: " + getTotalAdCount() +
                " 竞价池子数量: " + getPoolCount() + " 共用数量: " + getSharedPoolCount() + " 模板数量: " + templatePool.size();
        logNormalPool(logTag);
        logSharedPool(logTag);
        List<AdRenderable> poolList = new ArrayList<>(templatePool);
        for (AdRenderable response : poolList) {
            AdData adData = response.getAdData();
            AdSlotConfig adSlotConfig = adData.getAdSlot().adContentItem.adContent;
            msg = "模板 缓存池广告: " + adData.getSlotId() + " 类型: " + adData.getAdStyle() + " 配置代码位: " + adData.getAdSourceName()
                    + " 实际请求代码位: " + adData.getAdTitle() + " 阶数: " + adSlotConfig.priority
                    + " 广告竞价价格: " + adData.getEcpm() + " 广告价格权重: " + adData.getChannelType()
                    + " 广告排序价格: " + adData.getSortEcpm() + " 广告保价: " + adData.getInsuredEcpm()
                    + " 广告尺寸: " + (response.isLoaded() ? "竖版" : "横版")
                    + " 广告请求类型：" + AdTypeNames.getAdTypeName(adSlotConfig.adType)
                    + " 广告展示样式：" + AdTypeNames.getStyleName(adSlotConfig.style)
                    + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(adData.getCreateTime()));
        }
    }

    private void removeAdFromAllPools(AdRenderable nativeAd) {
        // A null ad is ignored. Otherwise the ad is removed from the shared, bidding and template
        // lists in that order, and template removal goes by identity.
        if (nativeAd == null) {
            return;
        }
        removeFromSharedPool(nativeAd);
        removeFromPool(nativeAd);
        removeFromTemplatePool(nativeAd);
    }

    private void trimExcessAds() {
        // Nothing is trimmed while the total across the three lists is at most `ceilingLimit`.
        if (getTotalAdCount() <= ceilingLimit) {
            return;
        }
        int floorCount;
        // floorCount is floorLimit capped at the number of shared ads counted by getPoolAndSharedCount().
        // For example, with a floorLimit of 3 and 2 such ads, floorCount is 2, which leaves room
        // for one more kept candidate.
        if (getPoolAndSharedCount() >= floorLimit) {
            floorCount = floorLimit;
        } else {
            floorCount = getPoolAndSharedCount();
        }
        // The shared and bidding ads are sorted together. Entries from index `floorLimit` on join
        // the template ads as trim candidates, so the first `floorLimit` entries are never removed
        // here.
        List<AdRenderable> adResponseList = new ArrayList<>();
        adResponseList.addAll(sharedPool);
        adResponseList.addAll(pool);
        // 排序
        sortAds(adResponseList);
        List<AdRenderable> adResponseList2 = new ArrayList<>();
        for (int i = floorLimit; i < adResponseList.size(); i++) {
            adResponseList2.add(adResponseList.get(i));
        }
        adResponseList2.addAll(templatePool);
        sortAds(adResponseList2);
        List<AdRenderable> responseList = new ArrayList<>();
        // Example: `floorLimit` 3, `ceilingLimit` 5, six shared or bidding ads and two template
        // ads (total 8). Three plus two make five candidates, entries from index 5 − 3 = 2 are
        // removed, and the total ends at 5.
        for (int i = ceilingLimit - floorCount; i < adResponseList2.size(); i++) {
            responseList.add(adResponseList2.get(i));
        }
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String msg = "移除多余广告之前，广告池广告数量: " + getTotalAdCount() + " 下限: " + floorLimit +
                    " 上限: " + ceilingLimit +
                    " 公共广告池: " + getSharedPoolCount() +
                    " 竞价广告池: " + getPoolCount() +
                    " 模板数量: " + templatePool.size();
            logCacheState();
        }
        AdController bidResponse = null;
        AdController bidResponse2 = null;
        // The reference winner for the loss reports is the first entry of either sorted list. The
        // kept list's first entry replaces the candidate's only when its sort ecpm is strictly
        // higher.
        if (!adResponseList.isEmpty()) {
            bidResponse = adResponseList.get(0);
        }
        if (!adResponseList2.isEmpty()) {
            bidResponse2 = adResponseList2.get(0);
        }
        if (bidResponse2 != null) {
            if (bidResponse != null) {
                if (bidResponse.getAdData().getSortEcpm() > bidResponse2.getAdData().getSortEcpm()) {
                    bidResponse2 = bidResponse;
                }
            }
        } else {
            bidResponse2 = bidResponse;
        }
        for (AdRenderable adResponse : responseList) {
            AdController bidResponse1 = null;
            int priceFactor = 0;
            // Only bidding-win ads get a loss report, with reason 4 and the reference winner's
            // slot id and sort ecpm. Other ads are reported with no winner and a price factor of
            // 0.
            if (adResponse.getAdData().isBiddingWin()) {
                String bidWinAdSlotId = "";
                int bidPrice = 0;
                if (bidResponse2 != null) {
                    bidWinAdSlotId = bidResponse2.getAdData().getSlotId();
                    bidPrice = bidResponse2.getAdData().getSortEcpm();
                    bidResponse1 = bidResponse2;
                }
                String adName = adResponse.getAdData().getSlotId();
                int ecpm = adResponse.getAdData().getRealEcpm();
                String title = NativeAdUtils.getNativeTitle(adResponse);
                String appName = NativeAdUtils.getNativeAppName(adResponse);
                String appPackageName = NativeAdUtils.getNativePackageName(adResponse);
                BidReportBean bidReportBean = BiddingManager.buildReport(ecpm, adName, bidPrice, bidWinAdSlotId, adResponse.getAdData().isBiddingWin(), title, appName, appPackageName);
                // 上报竞价失败
                adResponse.reportError(bidReportBean.price, 4, bidReportBean.winAd, bidReportBean);
                priceFactor = bidReportBean.priceFactor;
            }
            // Removal comes before the pool event, so the reported pool size already excludes this
            // ad. Action 5 may also destroy the ad through `reportAdEvent`.
            removeAdFromAllPools(adResponse);
            reportAdEvent(adResponse, 5, adResponse.getAdData().getAppId(), getTotalAdCount(),
                    "", bidResponse1, priceFactor);

        }
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            logCacheState();
        }
    }

    private void sortAndPickBest() {
        // All three lists are merged and filtered. The ad picked from them is then passed to each
        // list's insert routine, and the template insert is done under its lock.
        List<AdRenderable> adResponseList = new ArrayList<>();
        adResponseList.addAll(pool);
        adResponseList.addAll(sharedPool);
        adResponseList.addAll(templatePool);
        filterAds(adResponseList);
        AdRenderable bestResponse = pickBestAd(adResponseList);
        insertSortedToPool(bestResponse);
        insertSortedToSharedPool(bestResponse);
        synchronized (templatePool) {
            insertAd(templatePool, bestResponse);
        }
    }

    private void removeFromTemplatePool(AdRenderable nativeAd) {
        // 对模板的缓存广告处理
        synchronized (templatePool) {
            // Matches by reference and removes at most one entry, under the same lock used when
            // template ads are added and inserted.
            for (Iterator<AdRenderable> it = templatePool.iterator(); it.hasNext(); ) {
                AdRenderable item = it.next();
                if (item == nativeAd) {
                    it.remove();
                    break;
                }
            }
        }
    }

    /**
     * Reports a bidding loss for `resp1` at `winPrice`, with `winAd` named as the winner, then a
     * pool event with action 7 that passes `resp1` as both the ad and the bidding response.
     */
    private void reportWinAd(AdRenderable resp1, int winPrice, String winAd) {
        String bidWinAdSlotId = winAd;
        String adName = resp1.getAdData().getSlotId();
        int ecpm = resp1.getAdData().getRealEcpm();
        String title = NativeAdUtils.getNativeTitle(resp1);
        String appName = NativeAdUtils.getNativeAppName(resp1);
        String appPackageName = NativeAdUtils.getNativePackageName(resp1);
        BidReportBean bidReportBean = BiddingManager.buildReport(ecpm, adName, winPrice, bidWinAdSlotId, resp1.getAdData().isBiddingWin(), title, appName, appPackageName);
        // 上报竞价失败
        resp1.reportError(bidReportBean.price, 0, bidReportBean.winAd, bidReportBean);
        reportAdEvent(resp1, 7, resp1.getAdData().getAppId(), getTotalAdCount(),
                "", resp1, bidReportBean.priceFactor);
    }

    private void updateEcpmInPool(AdRenderable nativeAd, int maxEcpm) {
        int ecpm = nativeAd.getAdData().getRealEcpm();
        logCacheState();
        // `tryUseAd` removes the ad from all lists before `prepareAdForUse`, so the ad being
        // priced is not part of this search.
        List<AdRenderable> removeResponseList = new ArrayList<>();
        removeResponseList.addAll(sharedPool);
        removeResponseList.addAll(pool);
        removeResponseList.addAll(templatePool);
        filterAds(removeResponseList);
        for (AdRenderable adResponse : removeResponseList) {
            int calculatedPrice = adResponse.getAdData().getRealEcpm();
            // The loop takes the first pooled ad in sorted order whose real ecpm lies in the
            // range (maxEcpm, own price]. If none matches, maxEcpm itself is used. For example,
            // with an own price of 100, maxEcpm 0 and pooled prices 120, 90, 80, the result is 90.
            if (calculatedPrice <= ecpm && calculatedPrice > maxEcpm) {
                maxEcpm = calculatedPrice;
                break;
            }
        }
        // The chosen price, or the incoming `maxEcpm` when nothing matched, becomes the ad's
        // status value.
        nativeAd.setAdStatus(maxEcpm);
    }

    private void updateCachedAdPrice(AdRenderable nativeAd, int maxEcpm) {
        int ecpm = nativeAd.getAdData().getRealEcpm();
        logCacheState();
        List<AdRenderable> removeResponseList = new ArrayList<>();
        removeResponseList.addAll(sharedPool);
        removeResponseList.addAll(pool);
        removeResponseList.addAll(templatePool);
        filterAds(removeResponseList);
        // This works like updateEcpmInPool, but the chosen price is also stored as maxEcpm in the
        // extra data, and the rank is copied into the real ecpm field.
        int updatedPrice = maxEcpm;
        for (AdRenderable adResponse : removeResponseList) {
            int calculatedPrice = adResponse.getAdData().getRealEcpm();
            // Example: own real ecpm 100, `maxEcpm` 0, pooled prices 120 then 90 in filtered
            // order. 120 exceeds the own price, so 90 is chosen and stored both as status and in
            // the extra data.
            if (calculatedPrice <= ecpm && calculatedPrice > maxEcpm) {
                updatedPrice = calculatedPrice;
                break;
            }
        }
        nativeAd.setAdStatus(updatedPrice);
        nativeAd.getAdData().getExtra().maxEcpm = updatedPrice;
        // This runs after the price search, which used the previous real ecpm. Later reads of
        // `getRealEcpm` return the rank value.
        int ecpmPoolIdx = nativeAd.getAdData().getRank();
        nativeAd.getAdData().setRealEcpm(ecpmPoolIdx);
    }

    /**
     * 广告比价、广告价格更新
     *
     * @param nativeAd 广告
     */
    private void prepareAdForUse(AdRenderable nativeAd, int siteId, int maxEcpm) {
        // Only bidding-win ads are repriced. A cached ad uses `updateCachedAdPrice`, a destroyed
        // ad `updateEcpmInPool`, and any other ad gets its own ecpm as status. Every ad then
        // reports pool action 2 with the site id.
        if (nativeAd.getAdData().isBiddingWin()) {
            if (nativeAd.isCached()) {
                updateCachedAdPrice(nativeAd, maxEcpm);
            } else if (nativeAd.isDestroyed()) {
                updateEcpmInPool(nativeAd, maxEcpm);
            } else {
                nativeAd.setAdStatus(nativeAd.getAdData().getEcpm());
            }
        }
        reportAdEvent(nativeAd, 2, "", getTotalAdCount(), String.valueOf(siteId), null, 0);
    }

    /**
     * 创建请求广告槽。
     *
     * @param adContentItem 广告内容项
     * @param slot          广告配置对象
     * @param adType        广告类型
     * @param adapter       广告池适配器对象
     * @return 创建的广告请求对象
     */
    private AdRequest createRequestSlot(AdContentItem adContentItem, AdConfig slot, int adType, AbstractAdPool adapter) {
        // Default request size is 690 by 338. It is changed only for banner requests (type 15)
        // whose cp equals the second literal compared below.
        int width = 690;
        int height = 338;
        ViewParams adInfo = null;
        // Extra view parameters are built only when the adapter is an `OptimizedAdPool` and the cp
        // matches the first literal. Otherwise `adInfo` stays null.
        if (adapter instanceof OptimizedAdPool && "toutiao".equals(adContentItem.adContent.cp)) {
            adInfo = ((OptimizedAdPool) adapter).buildAdInfo(adContentItem.adContent);
        }
        // Unlike the literal-first comparison above, this dereferences `cp`, so a content item
        // reaching this point needs a non-null cp.
        if (adContentItem.adContent.cp.equals("guangdiantong")) {
            if (adType == 15) {
                if (AdFilterChain.getInstance().isFiltered(adContentItem.adContent.mode)) {
                    int adWidth = YYScreenUtil.getWidth(AppContext.getContext());
                    int adHeight = YYScreenUtil.getHeight(AppContext.getContext());
                    width = YYUtils.px2dp(YYScreenUtil.getWidth(appContext) - 30);
                    // The ratio uses the screen size from `AppContext`. Example: 1080 by 2400
                    // gives 0.45, so height 600. 1080 by 1920 gives 0.5625, which is above 0.5624,
                    // so height 470.
                    if (((float) adWidth / adHeight <= 0.5624F)) {
                        height = 600;
                    } else {
                        height = 470;
                    }
                } else {
                    width = YYUtils.px2dp(YYScreenUtil.getWidth(appContext));
                    height = 54;
                }
            }
        }
        // Scene 0 and site config id 1 are fixed for every pool request. The built request's id is
        // then registered through `addRequestId`.
        AdRequest adRequest = buildAdRequest(adContentItem, slot, adType, width, height, adInfo).setScene(0).setSiteCfgId(1).build();
        addRequestId(adRequest.requestId);
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String msg = (adRequest.adContentItem.isLowLevel() ? "竞价广告 " : "保价广告 ") + " 缓存池开始请求广告 cp: " + adRequest.adContentItem.adContent.cp + " placeId: " + adRequest.adContentItem.adContent.placeId + " 阶数: " +
                    adRequest.adContentItem.adContent.priority + " 广告请求类型：" + AdTypeNames.getAdTypeName(adRequest.adContentItem.adContent.adType) + " 广告展示样式：" + AdTypeNames.getStyleName(adRequest.adContentItem.adContent.style) + " 位置: " + adRequest.adContentItem.adContent.siteId + " 请求数量：" + adRequest.adContentItem.adContent.reqCount + " slot.requestAdType：" + adRequest.requestAdType + " 需要广告的广告位：" + adRequest.siteId + " 请求模式：" + getRequestMode();
        }
        return adRequest;
    }

    /**
     * 拉取指定广告。
     */
    private boolean tryUseAd(AdLoadListener<AdRenderable> listener, int useSiteId, boolean attempt) {
        // With all three lists empty, `onError(20005, NO_AD)` is sent only when this is not an
        // attempt, and false is returned so the slot stays unfitted.
        if (getSharedPoolCount() + getPoolCount() + templatePool.size() <= 0) {
            if (!attempt) {
                listener.onError(20005, AdErrorCode.NO_AD);
            }
            return false;
        }
        List<AdRenderable> adResponseList = new ArrayList<>();
        adResponseList.addAll(sharedPool);
        adResponseList.addAll(pool);
        // Filtering runs only on lists with more than one entry. The template pool is filtered in
        // place, but the ad handed out is taken from the shared-plus-bidding list only.
        if (adResponseList.size() > 1) {
            filterAds(adResponseList);
        }
        if (templatePool.size() > 1) {
            filterAds(templatePool);
        }
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String msg = "可以使用的广告数量: " + adResponseList.size();
            for (AdRenderable adResponse : adResponseList) {
                AdData adData = adResponse.getAdData();
                AdSlotConfig adSlotConfig = adData.getAdSlot().adContentItem.adContent;
                msg = "可以使用的广告: " + adData.getSlotId() + " 类型: " + adData.getAdStyle() + " 配置代码位: " + adData.getAdSourceName() + " 实际请求代码位: " + adData.getAdTitle()
                        + " 阶数: " + adSlotConfig.priority
                        + " 广告竞价价格: " + adData.getEcpm() + " 广告价格权重: " + adData.getChannelType()
                        + " 广告排序价格: " + adData.getSortEcpm() + " 广告保价: " + adData.getInsuredEcpm()
                        + " 类型: " + adData.getMaterialType() + " 广告尺寸: " + (adResponse.isLoaded() ? "竖版" : "横版")
                        + " 广告请求类型：" + AdTypeNames.getAdTypeName(adSlotConfig.adType)
                        + " 广告展示样式：" + AdTypeNames.getStyleName(adSlotConfig.style)
                        + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(adData.getCreateTime()));
            }
        }
        // The first entry of the filtered shared-plus-bidding list is used. When only template ads
        // exist, this is null and false is returned without `onError`.
        AdRenderable bestResponse = pickFirstAd(adResponseList);
        if (bestResponse == null) {
            return false;
        }
        AdController secondBestAd = null;
        if (adResponseList.size() > 1) {
            secondBestAd = adResponseList.get(1);
        }
        // Layout checks run in a fixed order: shake `NativeAdInfo`, then `supportsClose`, then
        // `TemplateAdView` split by channel filter, then `NativeAd2` split by creative check, and
        // 402 for anything else.
        if (bestResponse instanceof NativeAdInfo && ((NativeAdInfo) bestResponse).isShakeAd()) {
            bestResponse.setLayout(407);
        } else if (bestResponse.supportsClose()) {
            bestResponse.setLayout(418);
        } else if (bestResponse instanceof TemplateAdView) {
            if (AdFilterChain.getInstance().isFiltered(bestResponse.getAdData().getChannel())) {
                bestResponse.setLayout(421);
            } else {
                bestResponse.setLayout(420);
            }
        } else if (bestResponse instanceof NativeAd2) {
            if (CreativeAdChecker.isCreativeAd((NativeAd2) bestResponse)) {
                bestResponse.setLayout(425);
            } else {
                bestResponse.setLayout(402);
            }
        } else {
            bestResponse.setLayout(402);
        }
        // The ad is removed before pricing, so the price search in `prepareAdForUse` compares it
        // only with the ads that remain.
        removeAdFromAllPools(bestResponse);
        // 比价
        prepareAdForUse(bestResponse, 42, 0);
        // `nextPrice` is the runner-up's sort ecpm, or the ad's own when it was the only one.
        // Example: best at 120 and second at 90 store 90.
        int nextPrice = bestResponse.getAdData().getSortEcpm();
        if (secondBestAd != null) {
            nextPrice = secondBestAd.getAdData().getSortEcpm();
        }
        String nextPriceMsg = "打开图书 匹配广告，记录使用广告的下一个广告价格是: " + nextPrice;
        bestResponse.getAdData().getExtra().nextPrice = nextPrice;
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            AdData adData = bestResponse.getAdData();
            AdSlotConfig adSlotConfig = adData.getAdSlot().adContentItem.adContent;
            LogTags.log(new String[]{logTag, adapterTag}, "使用广告" + " " +
                    "广告商: " + adData.getSlotId() + " appKey: " + adSlotConfig.appKey
                    + " 配置代码位: " + adData.getAdSourceName() + " 实际请求代码位: " + adData.getAdTitle()
                    + " 广告竞价价格: " + adData.getEcpm() + " 广告价格权重: " + adData.getChannelType()
                    + " 广告排序价格: " + adData.getSortEcpm() + " 广告保价: " + adData.getInsuredEcpm());
            logAdDetails(bestResponse, "使用单一广告商", "ReadScreenMultiAd");
        }
        List<AdRenderable> responseList = new ArrayList<>();
        // The requesting site id is stored on the ad before the listener receives it in a
        // one-element list. Returning true lets `fetchMatchedAd` mark the slot fitted.
        bestResponse.getAdData().getExtra().useSiteId = useSiteId;
        responseList.add(bestResponse);
        listener.onAdsLoaded(responseList);
        return true;
    }

    /**
     * Returns null for an empty list and otherwise the first entry, relying on the caller's prior
     * filtering for order.
     */
    private AdRenderable pickFirstAd(List<AdRenderable> list) {
        if (list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }

    public void handleLoadedAds(List<AdRenderable> nativeAds) {
        for (AdRenderable adResponse : nativeAds) {
            // `isAdFilter` is computed only for ads that fail `isEligible`, so eligible ads always
            // pass the shield check below.
            boolean isAdFilter = false;
            if (!isEligible(adResponse)) {
                isAdFilter = AdFilter.isFilteredAd(adResponse);
            }
            boolean isFiltered = AdFilterChain.getInstance().isFiltered(adResponse.getAdData().getChannel());
            // An ad is accepted when it is eligible, or when shielding is off and its channel is
            // not filtered. Example: an ineligible ad flagged by `AdFilter` passes with shielding
            // off, but is rejected with pool action 9 once shielding is on.
            if ((!AdFilter.isShieldEnabled() && !isFiltered) || !isAdFilter) {
                AdData adData = adResponse.getAdData();
                if (adData.isBiddingWin()) {
                    // Example: a bidding ad at ecpm 40 with insured ecpm 50 is dropped. A failure
                    // is recorded, a loss is reported at the insured price with its own cp as
                    // winner, and pool action 7 is sent.
                    if (adData.getEcpm() < adData.getInsuredEcpm()) {
                        if (AdManager.getInstance().getPlatConfig().isDebug()) {
                            String msg = "广告价格小于保价，不放入池子中 cp: " + adData.getSlotId() + " 配置代码位: " + adData.getAdSourceName()
                                    + " 实际请求代码位: " + adData.getAdTitle() + " 广告类型type: " + adData.getAdStyle()
                                    + " 广告竞价价格: " + adData.getEcpm() + " 广告价格权重: " + adData.getChannelType()
                                    + " 广告排序价格: " + adData.getSortEcpm() + " 广告保价: " + adData.getInsuredEcpm();
                        }
                        FailTimeController.recordAdFailure(adResponse.getAdData().getAdSlot().adContentItem, 0, "", adResponse.getAdData().getAdSlot().siteId);
                        String cp = adResponse.getAdData().getSlotId();
                        String title = NativeAdUtils.getNativeTitle(adResponse);
                        String appName = NativeAdUtils.getNativeAppName(adResponse);
                        String appPackageName = NativeAdUtils.getNativePackageName(adResponse);
                        BidReportBean bidReportBean = BiddingManager.buildReport(adResponse.getAdData().getEcpm(), cp, adResponse.getAdData().getInsuredEcpm(), cp, adResponse.getAdData().isBiddingWin(), title, appName, appPackageName);
                        adResponse.reportError(bidReportBean.price, 0, bidReportBean.winAd, bidReportBean);
                        reportAdEvent(adResponse, 7, adResponse.getAdData().getAppId(), getTotalAdCount(),
                                "", adResponse, bidReportBean.priceFactor);
                        continue;
                    }
                    // A bidding ad that `exceedsFloorPrice` accepts is logged, counted as a
                    // failure and destroyed without entering any pool. Otherwise its bidding
                    // failure count is reset.
                    if (adData.getAdSlot().adContentItem.exceedsFloorPrice(adData.getEcpm())) {
                        YYLog.logD(logTag, "广告限高，不进池子，直接丢弃, 配置限高价格: " + adData.getAdSlot().adContentItem.adContent.biddingUpper + " 代码位: " + adData.getAdSlot().adContentItem.adContent.placeId + " 广告竞价价格: " + adData.getEcpm());
                        FailTimeController.recordAdFailure(adResponse.getAdData().getAdSlot().adContentItem, 0, "", adResponse.getAdData().getAdSlot().siteId);
                        destroyAd(adResponse);
                        continue;
                    }
                    FailTimeController.resetGdtBiddingFail(adResponse, adData.getAdSlot().siteId);
                }
                // The adapter sees every accepted response before the duplicate check, including
                // ads that `isAvailable` then rejects.
                if (adapter != null)
                    adapter.onAdResponse(adResponse);
                if (!isAvailable(adResponse)) {
                    FailTimeController.recordAdFailure(adResponse.getAdData().getAdSlot().adContentItem, 0, "", adResponse.getAdData().getAdSlot().siteId);
                    continue;
                }
                // Failure counts are reset only after the ad has survived every check. Routing
                // then goes to the template pool for splash views, to the bidding pool for
                // bidding-win ads, and to the shared pool otherwise.
                FailTimeController.resetAdFailCount(adData.getAdSlot().adContentItem, adData.getAdSlot().siteId);
                if (!addToTemplatePool(adResponse)) {
                    if (adResponse.getAdData().isBiddingWin())
                        addHighPriceAd(adResponse);
                    else
                        addSharedAd(adResponse);
                }
            } else {
                if (AdManager.getInstance().getPlatConfig().isDebug()) {
                    String msg = "广告命中屏蔽词, 是否开启屏蔽: " + AdFilter.isShieldEnabled() + " 是否是仅插页可用: " + isFiltered + "，所以不放入池子中: ";
                }
                // Rejected ads are counted as failures and reported with pool action 9. They are
                // never added to a pool.
                FailTimeController.recordAdFailure(adResponse.getAdData().getAdSlot().adContentItem, 0, "", adResponse.getAdData().getAdSlot().siteId);
                reportAdEvent(adResponse, 9, adResponse.getAdData().getAppId(), getTotalAdCount(), "", null, 0);
            }
        }
    }

    @Override
    public boolean isEligible(AdRenderable nativeAd) {
        // Delegates the eligibility rule to `AdPoolRules`, which receives this manager as its
        // condition object.
        return AdPoolRules.isAdValid(this, nativeAd);
    }

    @Override
    public int countSimilar(List list) {
        // Delegates to `AdPoolRules.countEligible`. `buildSlots` calls this once per batch with
        // the template pool.
        return AdPoolRules.countEligible(this, list);
    }

    @Override
    public boolean containsAd(AdRenderable nativeAd, List list) {
        // Delegates to `AdPoolRules.needsMoreAds` with this manager, the ad and the list.
        return AdPoolRules.needsMoreAds(this, nativeAd, list);
    }

    @Override
    public boolean meetsCount(AdContentItem adContentItem, int similarStyleAdCount) {
        // Delegates to `AdPoolRules.isUsableWithCount`. A true result makes `buildSlots` skip the
        // content item.
        return AdPoolRules.isUsableWithCount(this, adContentItem, similarStyleAdCount);
    }

    @Override
    public boolean isHapUsable(AdContentItem contentItem) {
        // Delegates to `AdPoolRules.isHapReady` with this manager and the content item.
        return AdPoolRules.isHapReady(this, contentItem);
    }

    public int getAllPoolSize() {
        // Reads the list sizes directly, giving the same sum as `getSlotPriority`.
        return pool.size() + sharedPool.size() + templatePool.size();
    }

    public void logAdDetails(AdRenderable resp, String prefix, String TAG) {
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            // Debug-only. Creative, shake and self-render flags are read only from `NativeAd2`
            // instances and stay false for every other type.
            boolean supportShake = false;
            boolean isShakeControl = false;
            boolean isSelfRender = false;
            if (resp instanceof NativeAd2) {
                isShakeControl = ((NativeAd2) resp).isSupportCreative();
                supportShake = ((NativeAd2) resp).isSupportShake();
                isSelfRender = true;
            }
            AdData adData = resp.getAdData();
            String msg = prefix + ": " + adData.getSlotId() + " 排序价格: " + adData.getSortEcpm()
                    + " 广告尺寸: " + (resp.isLoaded() ? "竖版" : "横版")
                    + " 阶数: " + adData.getAdSlot().adContentItem.adContent.priority
                    + " 广告商: " + adData.getSlotId() + " appKey: " + adData.getAdSlot().adContentItem.adContent.appKey
                    + " 配置代码位: " + adData.getAdSourceName() + " 实际请求代码位: " + adData.getAdTitle()
                    + " poolIdx: " + adData.getExtra().poolIdx + " ecpmPoolIdx: " + adData.getExtra().ecpmPoolIdx
                    + " 竞价: " + adData.getEcpm() + " 保价: " + adData.getInsuredEcpm()
                    + " 价格权重: " + adData.getChannelType() + " 请求Id: " + adData.getAppId()
                    + " 是否是自渲染广告: " + isSelfRender
                    + " 是否支持摇一摇: " + supportShake
                    + " 摇一摇是否可控: " + isShakeControl
                    + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(adData.getCreateTime()));
        }
    }
}
