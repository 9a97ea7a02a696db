/*
 * Keeps three lists of loaded ads for one site: pool for bidding ads, sharedPool for non-bidding
 * ads and templateAds for SplashAdView ads. loadAds turns the site's content items into requests
 * and dispatches them, moving off the main thread when called on it. onLoaded passes the returned
 * ads through filterAdsByPrice, which drops blocked, under-reserve, over-cap or non-anchor ads,
 * keeps one ad per guangdiantong request id and code slot, and files each survivor into its list.
 * onStageFinished then either moves on to the next level, hands one ad to a waiting slot, or
 * starts another round. The flags waitingForAd and filterEnabled and the counter cachedCount carry
 * state between these calls, and trimPool caps the total at ceilingLimit.
 */
package ad.pool;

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

import app.ad.core.AppContext;
import ad.config.AdSlotConfig;
import ad.content.item.AdContentItem;
import ad.constant.AdErrorCode;
import app.view.params.ViewParams;
import app.ad.manager.AdLoadListener;
import app.ad.manager.AdRequestState;
import app.ads.pool.AbstractAdPool;
import app.ads.pool.LayeredAdPool;
import app.ads.pool.OptimizedAdPool;
import ad.cache.pool.AbsPoolManager;
import app.ad.dynamicrequest.DynamicRequestStrategy;
import app.ad.userlevel.FailTimeController;
import app.ad.userlevel.UserValueManager;
import ad.request.AdRequest;
import app.ad.core.AdController;
import app.ad.core.AdData;
import app.ad.core.base.NativeAd2;
import ad.model.core.render.AdRenderable;
import app.ad.splash.SplashAdView;
import ad.view.AdConfig;
import app.ad.banner.support.AdPoolCondition;
import app.ad.banner.support.AdPoolRules;
import app.ad.filter.manager.AdFilterChain;
import ad.report.AdReportHelper;
import ad.nativeutil.AdTypeNames;
import ad.nativeutil.LogTags;
import ad.nativeutil.NativeAdUtils;
import ad.manager.AdManager;
import ad.filter.AdFilter;
import ad.report2.BidReportBean;
import ad.report2.BiddingManager;
import sdk.task.core.executor.AsyncExecutor;

public class AdPoolManager extends AbsPoolManager<AdRenderable> implements AdPoolCondition {
    /**
     * Log tag; setSiteId appends the site id to it, so site 3 gives "YYAdManager3".
     */
    public String tag2 = "YYAdManager";
    public final String optimizeTag = "OptimizeRequestAdapter";
    public final String repeatAdTag = "GDTRepeatAd";
    /**
     * Guarded by synchronized (templateAds) where it is changed or tidied here, but it is also
     * read and copied in other places without that lock.
     */
    public final List<AdRenderable> templateAds = new ArrayList<>(); // 模板广告，带有模板类型广告都可以放入这里
    /**
     * When true, onStageFinished skips matchNormalAd; loadAds and onStageFinished both reset it to
     * false before a new round.
     */
    public boolean waitingForAd = false;
    /**
     * Turns on request filtering in shouldFilterRequest and, like waitingForAd, stops
     * onStageFinished from matching; it is cleared at the end of each round.
     */
    public boolean filterEnabled = false;
    /**
     * Number of non-bidding ads put into sharedPool since the last dispatch; loadAds zeroes it,
     * and onStageFinished reads it to decide whether to jump to the next level.
     */
    public int cachedCount;

    /**
     * Counts all three lists, including template ads, which selectAdsForSite never hands out.
     */
    @Override
    public int getAdCount() {
        return pool.size() + sharedPool.size() + templateAds.size();
    }

    /**
     * Each call appends again, so calling it twice with 3 and then 4 leaves "YYAdManager34".
     */
    @Override
    public void setSiteId(int siteId) {
        super.setSiteId(siteId);
        tag2 += siteId;
    }

    /**
     * Tidies the lists before choosing, so that an ad refreshBestAd discards cannot be returned.
     * Trims only after choosing, once the chosen ad is out of the lists, so it is not counted
     * against the ceiling.
     */
    public List<AdRenderable> fetchAdsForSite(int useSiteId) {
        refreshBestAd();
        List<AdRenderable> result = selectAdsForSite(useSiteId);
        trimPool();
        return result;
    }

    /**
     * The result does not depend on siteId; it is the same total as getAdCount.
     */
    @Override
    public int getSlotPriority(int siteId) {
        return pool.size() + sharedPool.size() + templateAds.size();
    }

    /**
     * The AdPoolCondition checks below pass this manager to the matching AdPoolRules helper and
     * return its answer unchanged.
     */
    @Override
    public boolean isEligible(AdRenderable ad) {
        return AdPoolRules.isAdValid(this, ad);
    }

    @Override
    public int countSimilar(List adList) {
        return AdPoolRules.countEligible(this, adList);
    }

    /**
     * Answers with AdPoolRules.needsMoreAds, whatever the method name suggests.
     */
    @Override
    public boolean containsAd(AdRenderable ad, List adList) {
        return AdPoolRules.needsMoreAds(this, ad, adList);
    }

    /**
     * In buildAdItems, a true result makes the item be skipped, with availableCount being the
     * rules count over templateAds.
     */
    @Override
    public boolean meetsCount(AdContentItem contentItem, int availableCount) {
        return AdPoolRules.isUsableWithCount(this, contentItem, availableCount);
    }

    @Override
    public boolean isHapUsable(AdContentItem contentItem) {
        return AdPoolRules.isHapReady(this, contentItem);
    }

    /**
     * Decides whether a new ad may enter a list. Only guangdiantong ads with a non-empty request
     * id are checked. Example: the new ad has eCPM 300 and a pooled ad with the same request id
     * and code slot has 200. The pooled ad is reported as lost at 300 if it was bidding, it is
     * removed, and true is returned. If the new ad had 100 instead, false is returned and the new
     * ad is reported as lost at 200.
     */
    @Override
    public boolean isAvailable(AdRenderable response) {
        // 相同request_id与代码位的广点通广告只保留价格较高的一条
        boolean needAdd = true;
        if ("guangdiantong".equals(response.getAdData().getCp())) {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                logGdtAds("移除之前");

                String start1 = "等待添加到池子的广告商: " + response.getAdData().getCp()
                        + " 广告价格: " + response.getAdData().getEcpm()
                        + " 广告请求Id: " + response.getAdData().getAdRequestId();
            }

            // The new ad's eCPM, compared against each matching pooled ad.
            int bestEcpm = response.getAdData().getEcpm();

            String codeId = response.getAdData().getRequestPlaceId();
            String requestId = response.getAdData().getAdRequestId();

            // A null request id becomes empty, so the isEmpty check below skips the whole
            // comparison and the ad is accepted.
            if (requestId == null) {
                requestId = "";
            }
            if (!TextUtils.isEmpty(requestId)) {
                // Shared ads come before bidding ads, so a match in sharedPool is found first.
                List<AdRenderable> allAds = new ArrayList<>();
                allAds.addAll(sharedPool);
                allAds.addAll(pool);

                AdRenderable saveResp = null;

                // eCPM of the last matching pooled ad; it is used as the winning price when the
                // new ad loses.
                int bestEcpm2 = 0;
                // 只要存在就优先选择一个
                for (AdRenderable nativeAd : allAds) {
                    if (nativeAd == null) {
                        continue;
                    }
                    // A match needs both the same request id and the same requested code slot.
                    if (requestId.equals(nativeAd.getAdData().getAdRequestId())) {
                        if (codeId.equals(nativeAd.getAdData().getRequestPlaceId())) {
                            bestEcpm2 = nativeAd.getAdData().getEcpm();

                            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                                String start2 = "发现相同request_id的代码位，新广告是否能替换旧广告: " + (bestEcpm >= bestEcpm2);
                            }
                            // A pooled ad that pays more blocks the new ad, but the scan goes on,
                            // so a later match that pays less is still picked and removed.
                            if (bestEcpm < bestEcpm2) {
                                // 如果过滤掉的广告，是广点通的广告，需要上报给竞价
                                needAdd = false;
                                continue;
                            }
                            // Only when the pooled ad loses to an equal or higher new price is it
                            // reported as a lost bid, with the new ad's eCPM as the winning price.
                            if (nativeAd.getAdData().isBidding()) {
                                // 在池子的广点通广告，上报竞价失败
                                if (AdManager.getInstance().getPlatConfig().isDebug()) {
                                    String start2 = "已经在池子的广点通广告，上报竞价失败，相同request_id的广告价格是: " + (bestEcpm);
                                }
                                reportLostBid(nativeAd, bestEcpm, "guangdiantong");
                            }
                            // Only the first losing match is removed, because the loop stops here.
                            saveResp = nativeAd;
                            break;
                        }
                    }
                }
                // Does nothing when no pooled ad lost.
                releaseAd(saveResp);

                if (needAdd) {
                    if (AdManager.getInstance().getPlatConfig().isDebug()) {
                        String start2 = "添加到广告池中 adRequestId: " + response.getAdData().getAdRequestId()
                                + " requestId: " + response.getAdData().getRequest().requestId
                                + " category: " + response.getAdData().getExtra().category
                        ;
                    }
                } else {
                    // A rejected new ad is reported only if it is bidding; a non-bidding one is
                    // simply not added.
                    if (response.getAdData().isBidding()) {
                        // 新的返回广点通广告失败，上报竞价失败
                        if (AdManager.getInstance().getPlatConfig().isDebug()) {
                            String start2 = "新返回的广点通，上报竞价失败，相同request_id的广告价格是: " + (bestEcpm2);
                        }
                        reportLostBid(response, bestEcpm2, "guangdiantong");
                    }
                }
            }
            logGdtAds("检测完之后");
        }
        return needAdd;

    }

    /**
     * Returns true to drop a request. It never drops one while filterEnabled is false or there is
     * no adapter. Otherwise it drops non-dynamic items and sources that UserValueManager does not
     * know, and for known sources it drops them once a user value has been set.
     */
    public boolean shouldFilterRequest(AdContentItem item) {
        if (adapter != null && filterEnabled) {
            if (!item.isDynamicRequest()) {
                return true;
            }
            String source = item.adContent.cp;
            if (!UserValueManager.contains(source)) {
                return true;
            }
            boolean isSet = UserValueManager.isSet(source);
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                String start2 = "是否需要过滤掉该条请求 广告商: " + source
                        + " 是否有填充过用户价值: " + isSet;
            }
            return isSet;
        }
        return false;
    }

    /**
     * Builds one request at 690 x 338 by default. Only guangdiantong requests with type 15 get
     * screen-based sizes; toutiao requests on an OptimizedAdPool also carry the view params from
     * buildAdInfo.
     */
    private AdRequest buildAdItem(AdContentItem param, AdConfig handleSlot, int config, AbstractAdPool pool) {
        int width = 690;
        int height = 338;
        ViewParams extra = null;
        if (adapter instanceof OptimizedAdPool && "toutiao".equals(param.adContent.cp)) {
            extra = ((OptimizedAdPool) adapter).buildAdInfo(param.adContent);
        }
        // For interstitial-only usage, width is the screen width less 30 px, converted to dp, and
        // height depends on the screen aspect ratio. Other type-15 requests get the full screen
        // width and a height of 54.
        if (param.adContent.cp.equals("guangdiantong") && config == 15) {
            if (AdFilterChain.getInstance().isInterstitialOnly(param.adContent.mode)) {
                int adWidthPx = YYScreenUtil.getWidth(AppContext.getContext());
                int adHeightPx = YYScreenUtil.getHeight(AppContext.getContext());

                width = YYUtils.px2dp(YYScreenUtil.getWidth(appContext) - 30);
                // Width over height of the screen. 1080 x 2400 gives 0.45, which takes height 600.
                // 1080 x 1920 gives exactly 0.5625, which is above the 0.5624 cutoff and takes
                // 470.
                float ratio = (float) adWidthPx / adHeightPx;
                // 9:16
                if (ratio <= 0.5624f) {
                    height = 600;
                } else {
                    height = 470;
                }
            } else {
                width = YYUtils.px2dp(YYScreenUtil.getWidth(appContext));
                height = 54;
            }
        }
        AdRequest slot = buildAdRequest(param, handleSlot, config, width, height, extra)
                .setRequestMode(0)
                .build();
        // Records the request id before the request is dispatched, so later callbacks can be
        // matched to this pool's own requests.
        addRequestId(slot.requestId);

        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String startLog2 = (slot.adContentItem.isBidding() ? "竞价广告 " : "保价广告 ") + " 缓存池开始请求广告"
                    + " cp: " + slot.adContentItem.adContent.cp
                    + " placeId: " + slot.adContentItem.adContent.placeId
                    + " 阶数: " + slot.adContentItem.adContent.priority
                    + " 广告请求类型：" + AdTypeNames.getAdTypeName(slot.adContentItem.adContent.adType)
                    + " 广告展示样式：" + AdTypeNames.getStyleName(slot.adContentItem.adContent.style)
                    + " 位置: " + slot.adContentItem.adContent.siteId
                    + " 请求数量：" + slot.adContentItem.adContent.reqCount
                    + " slot.requestAdType：" + slot.requestAdType
                    + " 需要广告的广告位：" + slot.siteId
                    + " 请求模式：" + getRequestMode();
        }
        return slot;
    }

    /**
     * Called by onStageFinished to hand an ad to the first entry found by findEntry(true). Passing
     * false makes an empty pool report an error to that entry's listener.
     */
    private void matchNormalAd() {
        Map.Entry<Integer, AdRequestState<AdRenderable>> entry = findEntry(true);
        new StringBuilder().append("正常匹配广告，需要使用的广告位: ").append(entry != null ? ("是否已经预加载: " + entry.getValue().preLoadAd + " 是否已经匹配广告: " + entry.getValue().alreadyFit) : "空").toString();

        tryFillSlot(entry, false);
    }

    // 广告进行分配
    private void tryFillSlot(Map.Entry<Integer, AdRequestState<AdRenderable>> entry, boolean filterEnabled) {
        // Skips slots that were preloaded or already served, so a slot is filled at most once per
        // state.
        if (entry == null || entry.getValue().preLoadAd || entry.getValue().alreadyFit) {
            return;
        }
        int key = entry.getKey();
        AdRequestState<AdRenderable> state = entry.getValue();

        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            LogTags.log(new String[]{tag2, optimizeTag}, "需要使用广告的广告位: " + key
                    + " 竞价广告池数量: " + pool.size()
                    + " 保价广告池数量: " + sharedPool.size()
                    + " 模板广告池数量: " + templateAds.size());

        }

        // Marks fitting for the duration of the fill. Because any Exception is caught,
        // setFitting(false) is still reached afterwards.
        setFitting(true);
        try {
            boolean success = fillFromPool(state.listener, key, filterEnabled);
            if (success) {
                // The slot counts as served only when the listener actually received ads.
                state.setAlreadyFit(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setFitting(false);
        logPoolState();
    }

    // 每个广告池对外提供的接口
    private boolean fillFromPool(AdLoadListener listener, int useSiteId, boolean whenFilterEnabled) {
        // Counts template ads too. Only when all three lists are empty does it return false,
        // sending POOL_EMPTY (20005) to the listener unless whenFilterEnabled is set.
        int totalAds = getSharedPoolCount() + getPoolCount() + templateAds.size();
        if (totalAds <= 0) {
            if (!whenFilterEnabled) {
                listener.onError(20005, AdErrorCode.POOL_EMPTY);
            }
            return false;
        }
        listener.onAdsLoaded(selectAdsForSite(useSiteId));
        return true;
    }

    /**
     * Chooses at most one ad for useSiteId from sharedPool plus pool, in the order filterAds
     * leaves them. The chosen ad is removed from every list, reported as selected, and tagged with
     * the next ad's price and the site id.
     */
    private List<AdRenderable> selectAdsForSite(int useSiteId) {
        List<AdRenderable> list = new ArrayList<>();

        // Template ads are tidied below but are never added to this list, so they cannot be
        // returned from here.
        list.addAll(sharedPool);
        list.addAll(pool);
        // Lists of one or zero ads are not passed to filterAds.
        if (list.size() > 1) {
            filterAds(list);
        }
        if (templateAds.size() > 1) {
            filterAds(templateAds);
        }

        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String start2 = "可以使用的广告数量: " + list.size();
            list.forEach(nativeAd2 -> {
                AdData adData = nativeAd2.getAdData();
                AdSlotConfig slot2 = adData.getRequest().adContentItem.adContent;

                String start1 = "可以使用的广告: " + adData.getCp()
                        + " 类型: " + adData.getAdStyle()
                        + " 配置代码位: " + adData.getConfigPlaceId()
                        + " 实际请求代码位: " + adData.getRequestPlaceId()
                        + " 阶数: " + slot2.priority
                        + " 广告竞价价格: " + adData.getEcpm()
                        + " 广告价格权重: " + adData.getPriceWeight()
                        + " 广告排序价格: " + adData.getSortPrice()
                        + " 广告保价: " + adData.getReservePrice()
                        + " 类型: " + adData.getMaterialType()
                        + " 广告尺寸: " + (nativeAd2.isLoaded() ? "竖版" : "横版")
                        + " 广告请求类型：" + AdTypeNames.getAdTypeName(slot2.adType)
                        + " 广告展示样式：" + AdTypeNames.getStyleName(slot2.style)
                        + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(adData.getLoadTime()))
                ;
            });
        }

        // Takes the head of the list after filtering.
        AdRenderable resp = firstAd(list);

        List<AdRenderable> result = new ArrayList<>();
        if (resp != null) {
            AdRenderable nextAd = null;
            // The runner-up is read before releaseAd changes the lists; list is a local copy, so
            // index 1 stays valid.
            if (list.size() > 1) {
                nextAd = list.get(1);
            }

            // Removing first keeps the chosen ad out of the price search that onAdSelected runs
            // over the lists.
            releaseAd(resp);
            onAdSelected(resp, useSiteId, 0);

            // Falls back to the ad's own sort price. With sort prices 500 and 420, nextEcpm
            // becomes 420; with a single ad of 500 it becomes 500.
            int nextPrice = resp.getAdData().getSortPrice();
            if (nextAd != null) {
                nextPrice = nextAd.getAdData().getSortPrice();
            }

            String tmpLog = "匹配广告，记录使用广告的下一个广告价格是: " + nextPrice;
            resp.getAdData().getExtra().nextEcpm = nextPrice;

            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                AdData adData = resp.getAdData();
                AdSlotConfig slot2 = adData.getRequest().adContentItem.adContent;
                String start2 = "使用广告 广告商: " + adData.getCp()
                        + " appKey: " + slot2.appKey
                        + " 配置代码位: " + adData.getConfigPlaceId()
                        + " 实际请求代码位: " + adData.getRequestPlaceId()
                        + " 广告竞价价格: " + adData.getEcpm()
                        + " 广告价格权重: " + adData.getPriceWeight()
                        + " 广告排序价格: " + adData.getSortPrice()
                        + " 广告保价: " + adData.getReservePrice();
                LogTags.log(new String[]{tag2, optimizeTag}, start2);
                logAdDetail(resp, "使用单一广告商", "ReadScreenMultiAd");
            }

            // Records which site actually used the ad, which may differ from the site that
            // requested it.
            resp.getAdData().getExtra().siteId = useSiteId;
            result.add(resp);
        }
        return result;
    }

    /**
     * Returns null for an empty list, which makes selectAdsForSite return an empty result.
     */
    private AdRenderable firstAd(List<AdRenderable> list) {
        if (!list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    private int totalAdCount() {
        return getSharedPoolCount() + getPoolCount() + templateAds.size();
    }

    /**
     * Turns content items into requests, skipping any item that is filtered by user value,
     * frequency-capped or already covered by the template-ad count.
     */
    private List<AdRequest> buildAdItems(List<AdContentItem> requestContentList, AdConfig handleSlot) {
        List<AdRequest> requestAdList = new ArrayList<>();
        // Computed once from templateAds before the loop, so every item is checked against the
        // same count.
        int similarCount = countSimilar(templateAds);
        for (AdContentItem param : requestContentList) {
            if (shouldFilterRequest(param)) {
                String start2 = "动态请求过滤，广告商: " + param.adContent.cp + " 代码位: " + param.adContent.placeId;
                continue;
            }
            if (AdFilterChain.getInstance().isFrequencyLimited(param, handleSlot.siteId)) {
                String start2 = "广告进行频控，广告商: " + param.adContent.cp + " 代码位: " + param.adContent.placeId;
                continue;
            }

            if (meetsCount(param, similarCount)) {
                continue;
            }
            // A type of 0 is treated as 63.
            int materialType = param.adContent.adType;
            if (materialType == 0) {
                materialType = 63;
            }

            // No request is built for these types; all other types are passed to buildAdItem as
            // the config value.
            if (materialType != 11
                    && materialType != 12
                    && materialType != 13
                    && materialType != 14
                    && materialType != 16
                    && materialType != 69) {
                AdRequest adItem = buildAdItem(param, handleSlot, materialType, adapter);
                requestAdList.add(adItem);
            }
        }
        return requestAdList;
    }

    /**
     * Callers must pass a non-empty list, because items.get(0) is read. loadAds returns early on
     * an empty list.
     */
    private List<AdRequest> loadAdItems(List<AdContentItem> items, AdConfig slot) {
        // Updates the auction reporting flag before any request of this round is built.
        updateAdapterFilter();
        int useSiteId = slot.siteId;
        List<AdRequest> result = buildAdItems(items, slot);
        // When the first item asks for more levels, further levels are fetched from
        // getContentItems until one gives at least one request or none remain.
        if (items.get(0).needsMoreLevels()) {
            boolean needReqMore = true;
            // A level whose items all get filtered out leaves needReqMore true, so the next level
            // is tried.
            while (needReqMore) {
                List<AdContentItem> param2 = getContentItems(useSiteId);
                if (param2.size() > 0) {
                    List<AdRequest> items2 = buildAdItems(param2, slot);
                    if (items2.size() > 0) {
                        result.addAll(items2);
                        needReqMore = false;
                    }
                } else {
                    needReqMore = false;
                }
            }
        }
        return result;
    }

    /**
     * Used for the background dispatch. An Exception is printed and reported to AppContext instead
     * of escaping the executor task.
     */
    private void dispatchSlotsSafely(List requests) {
        try {
            dispatchAdSlots(requests);
        } catch (Exception e) {
            e.printStackTrace();
            AppContext.reportException(e);
        }
    }

    /**
     * Type 10 goes to the express loader and type 15 to the banner loader; every other type goes
     * to the feed loader.
     */
    private void dispatchAdSlots(List<AdRequest> requests) {
        for (AdRequest request : requests) {
            int adType = request.requestAdType;
            if (adType == 10) {
                loadExpressAd(request);
            } else if (adType == 15) {
                loadBannerAd(request);
            } else {
                loadFeedAd(request);
            }
        }
    }

    /**
     * Debug-only trace of the guangdiantong ads in the shared and bidding pools; it builds strings
     * and changes no state.
     */
    private void logGdtAds(String prefix) {
        if (!AdManager.getInstance().getPlatConfig().isDebug()) {
            return;
        }
        List<AdRenderable> allAds = new ArrayList<>();
        allAds.addAll(sharedPool);
        allAds.addAll(pool);

        for (AdRenderable nativeAd : allAds) {
            if ("guangdiantong".equals(nativeAd.getAdData().getCp())) {
                String tmpLog = prefix + "池子中，检测广告商: " + nativeAd.getAdData().getCp()
                        + " 广告价格: " + nativeAd.getAdData().getEcpm()
                        + " 广告请求Id: " + nativeAd.getAdData().getAdRequestId()
                        + " category: " + nativeAd.getAdData().getExtra().category
                ;
            }
        }
    }


    /**
     * Debug-only dump of pool sizes and of each list's ads.
     */
    private void logPoolState() {
        if (!AdManager.getInstance().getPlatConfig().isDebug()) {
            return;
        }
        int totalCount = totalAdCount();
        String start2 = "缓存池 广告数量: " + totalCount
                + " 竞价池子数量: " + getPoolCount()
                + " 共用数量: " + getSharedPoolCount()
                + " 模板数量: " + templateAds.size();


        logNormalPool(tag2);
        logSharedPool(tag2);


        // Iterates a copy, so the loop does not walk the live list.
        List<AdRenderable> templateCopy = new ArrayList<>(templateAds);
        templateCopy.forEach(nativeAd2 -> {
            AdData adData = nativeAd2.getAdData();
            AdSlotConfig slot2 = adData.getRequest().adContentItem.adContent;

            String start1 = "模板 缓存池广告: " + adData.getCp()
                    + " 类型: " + adData.getAdStyle()
                    + " 配置代码位: " + adData.getConfigPlaceId()
                    + " 实际请求代码位: " + adData.getRequestPlaceId()
                    + " 阶数: " + slot2.priority
                    + " 广告竞价价格: " + adData.getEcpm()
                    + " 广告价格权重: " + adData.getPriceWeight()
                    + " 广告排序价格: " + adData.getSortPrice()
                    + " 广告保价: " + adData.getReservePrice()
                    + " 广告尺寸: " + (nativeAd2.isLoaded() ? "竖版" : "横版")
                    + " 广告请求类型：" + AdTypeNames.getAdTypeName(slot2.adType)
                    + " 广告展示样式：" + AdTypeNames.getStyleName(slot2.style)
                    + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(adData.getLoadTime()))
            ;
        });
    }


    // 回收  优化
    private void releaseAd(AdRenderable resp) {
        // Removes the ad from all three lists, since the caller may not know which list holds it;
        // null is ignored.
        if (resp == null) {
            return;
        }
        removeFromPool(resp);
        removeFromSharedPool(resp);
        removeFromTemplate(resp);
    }

    /**
     * Matches by identity, not equals, and removes only the first occurrence.
     */
    private void removeFromTemplate(AdRenderable resp) {
        synchronized (templateAds) {
            Iterator<AdRenderable> iterator = templateAds.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() == resp) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    // 整理广告池
    // 移除上限之外多余的广告数量
    private void trimPool() {
        // Does nothing while the total is at or below ceilingLimit.
        int totalCount = totalAdCount();
        if (totalCount <= ceilingLimit) {
            return;
        }
        // Number of shared slots reserved out of the ceiling, at most floorLimit. With floor 2 and
        // only 1 shared ad, it is 1.
        int seniority = floorLimit;
        if (getSharedPoolCount() < floorLimit) {
            seniority = getSharedPoolCount();
        }

        // Shared and bidding ads together, in sortAds order.
        List<AdRenderable> waterfall = new ArrayList<>();
        waterfall.addAll(sharedPool);
        waterfall.addAll(pool);
        sortAds(waterfall);

        // 除去前面指定阶数的广告
        List<AdRenderable> subList = new ArrayList<>();
        // The first floorLimit entries of the sorted waterfall never reach subList, so they always
        // survive the trim.
        for (int i = floorLimit; i < waterfall.size(); i++) {
            subList.add(waterfall.get(i));
        }
        // The rest of the waterfall competes with the template ads for the remaining room.
        subList.addAll(templateAds);
        // 然后结合剩下的广告，进行广告的排序
        sortAds(subList);
        List<AdRenderable> removeList = new ArrayList<>();
        // Example: ceiling 5, floor 2, with 3 shared, 2 bidding and 2 template ads, total 7.
        // seniority is 2, subList holds 3 + 2 = 5 ads, seniority2 is 3, so entries 3 and 4 are
        // removed and 5 ads remain.
        int seniority2 = ceilingLimit - seniority;
        for (int i = seniority2; i < subList.size(); i++) {
            AdRenderable removeAd = subList.get(i);
            removeList.add(removeAd);
        }

        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String start2 = "移除多余广告之前，广告池广告数量: " + totalAdCount()
                    + " 下限: " + floorLimit
                    + " 上限: " + ceilingLimit
                    + " 公共广告池: " + getSharedPoolCount()
                    + " 竞价广告池: " + getPoolCount()
                    + " 模板数量: " + templateAds.size();
            logPoolState();
        }

        // refAd is whichever of the two list heads has the higher sort price; it is the winner
        // named in lost-bid reports.
        AdRenderable headAd = null;
        if (!waterfall.isEmpty()) {
            headAd = waterfall.get(0);
        }
        AdRenderable firstTempAd = null;
        if (!subList.isEmpty()) {
            firstTempAd = subList.get(0);
        }
        // When subList is empty, the waterfall head is used, and it may be null if both lists are
        // empty.
        AdRenderable refAd = firstTempAd;
        if (refAd != null) {
            if (headAd != null) {
                if (headAd.getAdData().getSortPrice() > refAd.getAdData().getSortPrice()) {
                    refAd = headAd;
                }
            }
        } else {
            refAd = headAd;
        }

        // Bidding ads are reported as lost bids against refAd's sort price before they are
        // released. Every removed ad is then reported with event code 5.
        for (AdRenderable resp : removeList) {
            int ecpm = 0;
            AdRenderable bidAd = null;

            // A null refAd gives a winning price of 0 and an empty winner name.
            if (resp.getAdData().isBidding()) {
                int winPrice = 0;
                String winAd = "";
                if (refAd != null) {
                    winPrice = refAd.getAdData().getSortPrice();
                    winAd = refAd.getAdData().getCp();
                }
                BidReportBean param = BiddingManager.buildReport(resp.getAdData().getRequestEcpm(), resp.getAdData().getCp(), winPrice, winAd, resp.getAdData().isBidding(), NativeAdUtils.getNativeTitle(resp), NativeAdUtils.getNativeAppName(resp), NativeAdUtils.getNativePackageName(resp));
                resp.reportError(param.price, 4, param.winAd, param);

                ecpm = param.priceFactor;
                bidAd = refAd;
            }
            // Removed before the event report, so the reported size already excludes this ad.
            releaseAd(resp);
            reportAdEvent(resp, 5, resp.getAdData().getRequestId(), totalAdCount(), "", bidAd, ecpm);
        }

        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            logPoolState();
        }

    }

    /**
     * Tidies all three lists against the single best ad across them: each drops its invalid ads.
     * pickBestAd may return null, and the tidy-up helpers must then accept null.
     */
    private void refreshBestAd() {
        List<AdRenderable> ads = new ArrayList<>();
        ads.addAll(pool);
        ads.addAll(sharedPool);
        ads.addAll(templateAds);
        filterAds(ads);

        // The best ad is chosen over all three lists after filterAds, and each list is then tidied
        // against it separately.
        AdRenderable bestAd = pickBestAd(ads);
        insertSortedToPool(bestAd);
        insertSortedToSharedPool(bestAd);

        // Only the template list is locked here; pool and sharedPool are left to their own
        // helpers.
        synchronized (templateAds) {
            insertAd(templateAds, bestAd);
        }
    }

    /**
     * Puts a bidding ad that passed the reserve check into the bidding pool and reports event code
     * 1.
     */
    private void addAdToPool(AdRenderable resp) {
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            AdData adData = resp.getAdData();
            String start2 = "广告价格大于等于保价，放入池子中 cp: " + adData.getCp()
                    + " 配置代码位: " + adData.getConfigPlaceId()
                    + " 实际请求代码位: " + adData.getRequestPlaceId()
                    + " 广告类型type: " + adData.getAdStyle()
                    + " 池子大小：" + getPoolCount()
                    + " 广告竞价价格: " + adData.getEcpm()
                    + " 广告价格权重: " + adData.getPriceWeight()
                    + " 广告排序价格: " + adData.getSortPrice()
                    + " 广告保价: " + adData.getReservePrice();
        }
        // Added before the report, so the reported size includes this ad.
        addToPool(resp);
        reportAdEvent(resp, 1, "", totalAdCount(), "", null, 0);
    }


    /**
     * Puts a non-bidding ad into sharedPool and counts it in cachedCount, which onStageFinished
     * checks.
     */
    private void cacheAdToPool(AdRenderable resp) {
        addToSharedPool(resp);
        cachedCount++;
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            AdData adData = resp.getAdData();
            String start2 = "addAd 添加缓存广告到公共广告池 cp: " + adData.getCp()
                    + " 配置代码位: " + adData.getConfigPlaceId()
                    + " 实际请求代码位: " + adData.getRequestPlaceId()
                    + " 广告类型type: " + adData.getAdStyle()
                    + " 广告竞价价格: " + adData.getEcpm()
                    + " 广告价格权重: " + adData.getPriceWeight()
                    + " 广告排序价格: " + adData.getSortPrice()
                    + " 广告保价: " + adData.getReservePrice();
        }
        reportAdEvent(resp, 1, "", totalAdCount(), "", null, 0);
    }

    // 将模板广告加入模板广告池中
    private boolean addToTemplatePool(AdRenderable resp) {
        // Only SplashAdView ads go here. A false return tells filterAdsByPrice to choose between
        // the bidding pool and the shared pool instead.
        if (resp instanceof SplashAdView) {
            synchronized (templateAds) {
                templateAds.add(resp);
            }
            reportAdEvent(resp, 1, "", totalAdCount(), "", null, 0);
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                AdData adData = resp.getAdData();
                String start2 = "addAd 添加缓存广告到模板广告池 cp: " + adData.getCp()
                        + " 配置代码位: " + adData.getConfigPlaceId()
                        + " 实际请求代码位: " + adData.getRequestPlaceId()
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
     * Central pool-event report. Callers in this class use 1 for added, 2 for selected, 4 or 11
     * for compared out, 5 for trimmed, 7 for lost bids and 9 for blocked words. It reports only
     * when there is no content group or the group is multi-level.
     */
    private void reportAdEvent(AdController response, int poolAct, String poolLoser, int poolSize, String r_site,
                               AdController i_adData, int a_ecpm) {
        // Codes that AdActionUtil marks as interactive destroy the ad first, before the null check
        // below.
        if (AdActionUtil.isInteractive(poolAct)) {
            destroyAd(response);
        }

        if (response == null) {
            return;
        }
        // The same multi-level condition drives the flag set in updateAdapterFilter.
        if (contentGroup == null || contentGroup.config.isMultiLevel == 1) {
            AdReportHelper.reportPoolResult(response, String.valueOf(poolAct),
                    poolLoser, String.valueOf(ceilingLimit), String.valueOf(poolSize), r_site,
                    String.valueOf(floorLimit), i_adData, a_ecpm);
        }
    }

    /**
     * Finds a price for a cached bidding ad by scanning the other ads left after filterAds. resp
     * itself was removed by selectAdsForSite before this call.
     */
    private void updateMaxEcpm(AdRenderable resp, int maxEcpm) {

        // The ad's own request eCPM is the upper bound; ads above it are skipped.
        int req_ecpm = resp.getAdData().getRequestEcpm();

        logPoolState();
        List<AdRenderable> allAds = new ArrayList<>();
        allAds.addAll(sharedPool);
        allAds.addAll(pool);
        allAds.addAll(templateAds);

        filterAds(allAds);

        // 需要找到，除去自己之外，剩余广告中，不能超过req_ecpm的最大值是多少
        for (AdRenderable ad : allAds) {
            // Example: resp at 500, other ads in order at 800, 400 and 450, maxEcpm 0. 800 is
            // skipped, 400 is taken and the loop stops, so the result is 400.
            int req_ecpm2 = ad.getAdData().getRequestEcpm();
            if (req_ecpm2 > req_ecpm) {
                continue;
            }
            if (req_ecpm2 > maxEcpm) {
                maxEcpm = req_ecpm2;
                break;
            }
        }
        // With no qualifying ad, the value passed in is kept; selectAdsForSite passes 0.
        resp.setAdStatus(maxEcpm);
        resp.getAdData().getExtra().maxEcpm = maxEcpm;
        int extPoolMinEcpm = resp.getAdData().getExtra().poolMinEcpm;
        resp.getAdData().getExtra().poolMinEcpm = extPoolMinEcpm;
    }

    /**
     * Same price search as updateMaxEcpm, but it only sets the ad status and leaves the extra
     * fields alone.
     */
    private void updateEcpmOnly(AdRenderable resp, int maxEcpm) {

        int req_ecpm = resp.getAdData().getRequestEcpm();

        logPoolState();

        List<AdRenderable> allAds = new ArrayList<>();
        allAds.addAll(sharedPool);
        allAds.addAll(pool);
        allAds.addAll(templateAds);

        filterAds(allAds);

        // 需要找到，除去自己之外，剩余广告中，不能超过req_ecpm的最大值是多少
        for (AdRenderable ad : allAds) {
            int req_ecpm2 = ad.getAdData().getRequestEcpm();
            if (req_ecpm2 > req_ecpm) {
                continue;
            }
            if (req_ecpm2 > maxEcpm) {
                maxEcpm = req_ecpm2;
                break;
            }
        }
        resp.setAdStatus(maxEcpm);
    }

    // 选中广告后更新竞价价格并上报
    private void onAdSelected(AdRenderable resp, int siteId, int maxEcpm) {
        // Only bidding ads get a price status. Cached ones search and also store maxEcpm,
        // destroyed ones only search, and others use their own eCPM. All ads are then reported
        // with code 2 and the site id.
        if (resp.getAdData().isBidding()) {
            if (resp.isCached()) {
                updateMaxEcpm(resp, maxEcpm);
            } else if (resp.isDestroyed()) {
                updateEcpmOnly(resp, maxEcpm);
            } else {
                resp.setAdStatus(resp.getAdData().getEcpm());
            }
        }
        reportAdEvent(resp, 2, "", totalAdCount(), String.valueOf(siteId), null, 0);
    }

    /**
     * Without an adapter there is nothing to configure.
     */
    private void updateAdapterFilter() {
        if (adapter == null) {
            return;
        }
        DynamicRequestStrategy auction = adapter.auctionHelper;
        boolean isMultiLevel = contentGroup != null && contentGroup.config.isMultiLevel == 1;
        // Auction reporting is on only for multi-level content groups.
        auction.setReportEnabled(isMultiLevel);
    }

    /**
     * Reports resp as having lost the bid to price ecpm from bidName, through reportError with
     * code 0 and a pool event with code 7.
     */
    private void reportLostBid(AdRenderable resp, int ecpm, String bidName) {
        BidReportBean bidParam = BiddingManager.buildReport(resp.getAdData().getRequestEcpm(), resp.getAdData().getCp(),
                ecpm, bidName, resp.getAdData().isBidding(),
                NativeAdUtils.getNativeTitle(resp), NativeAdUtils.getNativeAppName(resp), NativeAdUtils.getNativePackageName(resp));
        resp.reportError(bidParam.price, 0, bidParam.winAd, bidParam);
        reportAdEvent(resp, 7, resp.getAdData().getRequestId(), totalAdCount(), "", resp, bidParam.priceFactor);
    }


    /**
     * Forwards the level result to UserValueManager; isEmpty is true on a failed load and false
     * for each loaded ad.
     */
    private void reportContentResult(AdContentItem item, boolean isEmpty) {
        UserValueManager.recordAdLevel(item, isEmpty);
    }

    /**
     * Debug-only detail line for one ad; it only builds a string.
     */
    public void logAdDetail(AdRenderable response, String cp, String tag) {
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            boolean cusRender = false;
            boolean shake = false;
            boolean support = false;
            // Only NativeAd2 ads count as self-rendered and have shake flags; others log false for
            // all three.
            if (response instanceof NativeAd2) {
                cusRender = true;
                shake = ((NativeAd2) response).isShakeControllable();
                support = ((NativeAd2) response).isSupportShake();
            }
            AdData adData = response.getAdData();
            String str = cp + ": " + adData.getCp()
                    + " 排序价格: " + adData.getSortPrice()
                    + " 广告尺寸: " + (response.isLoaded() ? "竖版" : "横版")
                    + " 阶数: " + adData.getRequest().adContentItem.adContent.priority
                    + " 广告商: " + adData.getCp()
                    + " appKey: " + adData.getRequest().adContentItem.adContent.appKey
                    + " 配置代码位: " + adData.getConfigPlaceId()
                    + " 实际请求代码位: " + adData.getRequestPlaceId()
                    + " poolIdx: " + adData.getExtra().poolIdx
                    + " ecpmPoolIdx: " + adData.getExtra().ecpmPoolIdx
                    + " 竞价: " + adData.getEcpm()
                    + " 保价: " + adData.getReservePrice()
                    + " 价格权重: " + adData.getPriceWeight()
                    + " 请求Id: " + adData.getRequestId()
                    + " 是否是自渲染广告: " + cusRender
                    + " 是否支持摇一摇: " + support
                    + " 摇一摇是否可控: " + shake
                    + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(adData.getLoadTime()));
        }
    }

    /**
     * Records a failed load both as an empty level and as a failure against the request's site.
     */
    @Override
    public void onLoadFailed(int code, String message, AdRequest request) {
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String start2 = "广告返回错误 cp: " + request.adContentItem.adContent.cp + " 错误码: " + code
                    + " 错误信息: " + message
                    + " placeId: " + request.adContentItem.adContent.placeId
                    + " 阶数: " + request.adContentItem.adContent.priority
                    + " 是否是Bidding竞价:" + request.adContentItem.isBidding();
        }
        reportContentResult(request.adContentItem, true);
        FailTimeController.recordAdFailure(request.adContentItem, code, message, request.siteId);
    }

    @Override
    public void onSlotReady(AdConfig slot) {
        super.onSlotReady(slot);
    }

    /**
     * Resets the adapter only when no load is running, so a request already in flight keeps its
     * place.
     */
    @Override
    public void onStart(Context context, AdConfig config) {
        // A new request (the next chapter's) hands out the site's sources again from the first,
        // as InsertScreenManager does.
        if (adapter != null && !isLoading()) {
            adapter.reset();
        }
        super.onStart(context, config);
    }

    @Override
    public void initConfig(Context context, boolean isParallel) {
        super.initConfig(context, isParallel);
        // After the base setup, the first entry from findEntry(false), if any, has its listener
        // closed.
        Map.Entry<Integer, AdRequestState<AdRenderable>> entry = findEntry(false);
        if (entry == null) {
            return;
        }
        entry.getValue().listener.onClose();
    }

    /**
     * Each ad is recorded as a filled level even if filterAdsByPrice drops it.
     */
    @Override
    public void onLoaded(List<AdRenderable> cacheAds) {
        filterAdsByPrice(cacheAds);
        for (AdRenderable ad : cacheAds) {
            reportContentResult(ad.getAdData().getRequest().adContentItem, false);
        }
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * Called when one level of requests has finished. It updates the adapter, tidies the lists and
     * then chooses between the next level, matching a slot, and a new round.
     */
    @Override
    public void onStageFinished() {
        super.onStageFinished();
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            LogTags.log(new String[]{tag2, optimizeTag}, "当前层请求结束 保价广告返回数量: " + cachedCount + " adapter: " + adapter + " 共用广告数量: " + getSharedPoolCount());
        }

        // Tells the adapter whether sharedPool has reached floorLimit.
        if (adapter != null) {
            adapter.onCycleEnd();
            adapter.onLowerLimit(getSharedPoolCount() >= floorLimit);
        }
        // Tidies before matching, so no discarded ad can be handed out.
        refreshBestAd();

        // When no non-bidding ad came back and the adapter reports nothing loaded, the next level
        // is requested at once and no matching is done.
        if (cachedCount <= 0 && !isAdapterLoaded()) {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                LogTags.log(new String[]{tag2, optimizeTag}, "当前请求阶中没有保价返回广告，直接请求下一阶: " + " 共用广告数量: " + getSharedPoolCount() + " 是否达到广告池下限: " + (getSharedPoolCount() >= floorLimit) + " 配置下限: " + floorLimit);
            }
            resetRequest();
            loadAds(appContext, siteConfig);
            return;
        }

        // Either flag holds matching back for this stage.
        if (!filterEnabled && !waitingForAd) {
            matchNormalAd();
        }

        // Sent again because matching may have taken an ad out of sharedPool.
        if (adapter != null) {
            adapter.onLowerLimit(getSharedPoolCount() >= floorLimit);
        }

        // 判断一圈代码位是否是满的
        if (!hasPendingRequest()) {
            // With no pending slot the round just resets. Otherwise it resets, clears both flags
            // and loads again for the unfilled slot.
            resetRequest();
        } else {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                // This line is reached only when some site is unfilled, so findEntry(false) is
                // expected to be non-null here.
                LogTags.log(new String[]{tag2, optimizeTag}, "还有需要获取广告的代码位: " +
                        findEntry(false).getKey() + " 共用广告数量: " + getSharedPoolCount()
                        + " 是否达到下限: " + (getSharedPoolCount() >= floorLimit));
            }
            resetRequest();

            waitingForAd = false;
            filterEnabled = false;
            loadAd(appContext);
        }
    }

    /**
     * On each tick, after the base work, the lists are tidied and then cancel() is called.
     */
    @Override
    public void onTick() {
        super.onTick();

        refreshBestAd();

        cancel();
    }

    /**
     * Starts one level of requests for param's site.
     */
    @Override
    public void loadAds(Context context, AdConfig param) {
        // A null param falls back to site 0 for the lookup, and then ends the round below.
        int useSiteId = param != null ? param.siteId : 0;
        List<AdContentItem> requestContentList = getContentItems(useSiteId);
        // An empty level or a missing config ends the round: flags are cleared and the lists
        // trimmed. A LayeredAdPool with a pending slot also gets onNoAd.
        if (requestContentList.size() <= 0 || param == null) {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                LogTags.log(new String[]{tag2, optimizeTag}, "一轮请求结束 adapter: " + adapter);
            }
            if (requestContentList.size() <= 0) {
                if (adapter instanceof LayeredAdPool && hasPendingRequest()) {
                    onNoAd();
                }
            }
            waitingForAd = false;
            filterEnabled = false;
            trimPool();
            return;
        }

        // May pull more levels when the first item asks for them.
        List<AdRequest> requestAdList = loadAdItems(requestContentList, param);
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            if (contentGroup != null) {
                LogTags.log(new String[]{tag2, optimizeTag}, "请求一层广告，使用广告配置: "
                        + contentGroup.config.siteCfgId
                        + " 是否达到下限动态请求填充价格: " + filterEnabled
                        + " 请求模式: " + getRequestMode()
                );
            }
        }
        // When every item was filtered out, onNoAd is called and nothing is dispatched.
        if (requestAdList.size() <= 0) {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
            }
            onNoAd();
            return;
        }
        super.loadAds(context, param);

        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            LogTags.log(new String[]{tag2, optimizeTag}, "loadAd 并发请求广告数量: " + requestAdList.size());
        }

        // Zeroed before dispatch, so onStageFinished sees only this level's non-bidding ads.
        cachedCount = 0;
        // On the main thread, dispatch goes to a background task with exceptions caught. Elsewhere
        // it runs inline and exceptions reach the caller.
        if (NativeAdUtils.isMainThread()) {
            AsyncExecutor.execute(Dispatcher.BACKGROUND, () -> dispatchSlotsSafely(requestAdList));
        } else {
            dispatchAdSlots(requestAdList);
        }
    }


    /**
     * Called when resp is compared out by cmpResp. A bidding resp is reported as lost at cmpResp's
     * sort price, or 0 with no winner, and the event code is 11 if the bid had failed, else 4.
     */
    @Override
    public void onAdCompared(AdRenderable resp, AdRenderable cmpResp) {
        int cmpResp_ep = 0;
        String adName = "";
        BidReportBean param = null;
        AdRenderable bidResp = null;
        if (resp.getAdData().isBidding()) {
            if (cmpResp != null) {
                cmpResp_ep = cmpResp.getAdData().getSortPrice();
                adName = cmpResp.getAdData().getCp();
            }
            param = BiddingManager.buildReport(resp.getAdData().getRequestEcpm(), resp.getAdData().getCp(), cmpResp_ep, adName, resp.getAdData().isBidding(), NativeAdUtils.getNativeTitle(resp), NativeAdUtils.getNativeAppName(resp), NativeAdUtils.getNativePackageName(resp));
            resp.reportError(param.price, 2, param.winAd, param);
            cmpResp_ep = param.priceFactor;
            bidResp = cmpResp;
        }
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String start2 = "广告过期 placeId: " + " 配置代码位: " + resp.getAdData().getConfigPlaceId() + " 实际请求代码位: " + resp.getAdData().getRequestPlaceId();
        }

        reportAdEvent(resp, resp.getAdData().getExtra().bidFailed ? 11 : 4, resp.getAdData().getRequestId(), totalAdCount(), "", bidResp, cmpResp_ep);
        // The base handling runs after the reports, so the reported size is taken before it acts.
        super.onAdCompared(resp, cmpResp);
    }

    /**
     * Base error handling runs first, then the error goes to the first entry from findEntry(true),
     * if there is one.
     */
    @Override
    public void onError(int errorCode, String errorMsg) {
        super.onError(errorCode, errorMsg);
        Map.Entry<Integer, AdRequestState<AdRenderable>> integerMapEntry = findEntry(true);
        if (integerMapEntry == null) {
            return;
        }
        integerMapEntry.getValue().listener.onError(errorCode, errorMsg);
    }

    // 根据价格，把广告分区域，可以进入竞价池;
    // 如果低于竞价保价，则需要回调广告上报竞价信息，然后抛弃无效广告;
    // 如果高于竞价达标价格，则不需要进入广告池，可以直接抛弃.
    public void filterAdsByPrice(List<AdRenderable> cacheAds) {
        // Each ad ends up either discarded with a report or filed into one of the three lists; the
        // checks run in order, and the first one that fails decides.
        for (AdRenderable resp : cacheAds) {
            // Blocked words are checked only for ads that isEligible rejects.
            boolean containsKick = !isEligible(resp) ? AdFilter.containsBlockedWord(resp) : false;
            boolean interstitialOnly = AdFilterChain.getInstance().isInterstitialOnly(resp.getAdData().getUsageType());

            // A blocked word discards the ad only when blocking is on or the ad is
            // interstitial-only.
            if ((AdFilter.isBlockEnabled() || interstitialOnly) && containsKick) {
                if (AdManager.getInstance().getPlatConfig().isDebug()) {
                    String start2 = "广告命中屏蔽词, 是否开启屏蔽: " + AdFilter.isBlockEnabled() +
                            " 是否是仅插页可用: " + interstitialOnly +
                            "，所以不放入池子中: "
                    ;
                }

                FailTimeController.recordAdFailure(resp.getAdData().getRequest().adContentItem, 0, "", resp.getAdData().getRequest().siteId);
                reportAdEvent(resp, 9, resp.getAdData().getRequestId(), totalAdCount(), "", null, 0);
            } else {
                AdData adData = resp.getAdData();
                if (adData.isBidding()) {
                    // Example: reserve 100 and eCPM 80. The ad is discarded and reported as losing
                    // to its own source at price 100.
                    if (adData.getEcpm() < adData.getReservePrice()) {
                        if (AdManager.getInstance().getPlatConfig().isDebug()) {
                            String start2 = "广告价格小于保价，不放入池子中 cp: " + adData.getCp() +
                                    " 配置代码位: " + adData.getConfigPlaceId() + " 实际请求代码位: " + adData.getRequestPlaceId() + " 广告类型type: " + adData.getAdStyle() +
                                    " 广告竞价价格: " + adData.getEcpm() + " 广告价格权重: " + adData.getPriceWeight() + " 广告排序价格: " + adData.getSortPrice() +
                                    " 广告保价: " + adData.getReservePrice();
                        }

                        FailTimeController.recordAdFailure(resp.getAdData().getRequest().adContentItem, 0, "", resp.getAdData().getRequest().siteId);
                        // 进行竞价失败的上报
                        String winSource = resp.getAdData().getCp();
                        // The ad's own source is named as the winner, with the reserve price as
                        // the winning price.
                        BidReportBean bidParam = BiddingManager.buildReport(resp.getAdData().getEcpm(), winSource, resp.getAdData().getReservePrice(), winSource, resp.getAdData().isBidding(),
                                NativeAdUtils.getNativeTitle(resp), NativeAdUtils.getNativeAppName(resp), NativeAdUtils.getNativePackageName(resp));
                        resp.reportError(bidParam.price, 0, bidParam.winAd, bidParam);
                        reportAdEvent(resp, 7, resp.getAdData().getRequestId(), totalAdCount(), "", resp, bidParam.priceFactor);
                        continue;
                    }
                    // Ads above the configured cap are destroyed without any bid report.
                    if (adData.getRequest().adContentItem.exceedsFloorPrice(adData.getEcpm())) {
                        // 进行达标价格的判断，判断广告价格有没有超过达标价格，超过的话，就是不需要进行存储，直接扔掉广告
                        String tmpLog = "广告限高，不进池子，直接丢弃, 配置限高价格: " + adData.getRequest().adContentItem.adContent.biddingUpper + " 代码位: " + adData.getRequest().adContentItem.adContent.placeId + " 广告竞价价格: " + adData.getEcpm();
                        YYLog.logD(tag2, tmpLog);

                        FailTimeController.recordAdFailure(resp.getAdData().getRequest().adContentItem, 0, "", resp.getAdData().getRequest().siteId);
                        // 不进行竞价失败的上报
                        destroyAd(resp);
                        continue;
                    }
                    // A bidding ad that passed both price checks clears its guangdiantong bidding
                    // failures for the site.
                    FailTimeController.resetGdtBiddingFail(resp, adData.getRequest().siteId);
                }

                String start = "广告是否是锚点: " + resp.getAdData().getExtra().anchor;
                // Ads not marked as anchors are reported as lost bids against the reserve price,
                // whether or not they are bidding, and never enter a list.
                if (!resp.getAdData().getExtra().anchor) {
                    // 非锚点广告不放入池子，上报竞价失败
                    FailTimeController.recordAdFailure(resp.getAdData().getRequest().adContentItem, 0, "", resp.getAdData().getRequest().siteId);

                    String winSource = resp.getAdData().getCp();
                    BidReportBean bidParam = BiddingManager.buildReport(resp.getAdData().getEcpm(), winSource, resp.getAdData().getReservePrice(), winSource, resp.getAdData().isBidding(),
                            NativeAdUtils.getNativeTitle(resp), NativeAdUtils.getNativeAppName(resp), NativeAdUtils.getNativePackageName(resp));
                    resp.reportError(bidParam.price, 0, bidParam.winAd, bidParam);
                    reportAdEvent(resp, 7, resp.getAdData().getRequestId(), totalAdCount(), "", resp, bidParam.priceFactor);
                } else {
                    // The adapter sees every anchor ad before the duplicate check.
                    if (adapter != null) {
                        adapter.onAdResponse(resp);
                    }
                    // A guangdiantong ad outbid by a pooled ad with the same request id and code
                    // slot fails here and counts as a failure.
                    if (isAvailable(resp)) {
                        FailTimeController.resetAdFailCount(adData.getRequest().adContentItem, adData.getRequest().siteId);
                        // Template ads are filed first; otherwise bidding ads go to pool and the
                        // rest go to sharedPool.
                        if (addToTemplatePool(resp)) {

                        } else if (resp.getAdData().isBidding()) {
                            addAdToPool(resp);
                        } else {
                            cacheAdToPool(resp);
                        }
                    } else {
                        FailTimeController.recordAdFailure(resp.getAdData().getRequest().adContentItem, 0, "", resp.getAdData().getRequest().siteId);
                    }
                }
            }
        }

    }

}
