/*
 * Pools native ads for one floating placement and hands a single ad to the listener of the waiting
 * request entry. requestAds builds one request per content item of type 63 (type 0 counts as 63)
 * and loads each. onLoaded drops responses that render no carousel, bidding ads priced under their
 * floor and ads over the configured upper limit, then adds the rest to backupList. onStageFinished
 * either runs matchAds, and reschedules it when the adapter is not loaded, or requests the next
 * stage. matchAds sorts the pool, picks the first ad that has an icon or image, removes it from
 * the pool and delivers it; backupList is guarded by synchronizing on itself.
 */
package app.ad.floating2;

import android.content.Context;
import android.text.TextUtils;

import com.lrz.coroutine.Dispatcher;
import com.evveza.common.YYLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ad.cache.pool.AbsPoolManager;
import ad.config.AdSlotConfig;
import ad.model.core.render.AbstractAdRender;
import ad.content.item.AdContentGroup;
import ad.content.item.AdContentItem;
import app.ad.core.AdData;
import ad.manager.AdManager;
import ad.nativeutil.NativeAdUtils;
import ad.report2.BidReportBean;
import ad.report2.BiddingManager;
import ad.request.AdRequest;
import ad.view.AdConfig;
import ad.constant.AdErrorCode;
import app.ad.core.base.NativeAd2;
import app.ad.manager.AdRequestState;
import app.ad.manager.AdSortHelper;
import sdk.task.core.executor.AsyncExecutor;
import sdk.task.core.schedule.Cancelable;

public class FloatingAdManager extends AbsPoolManager<NativeAd2> {
    public final String logTag = "YYMainFloatingManager";
    /**
     * Pending delayed matchAds run set by scheduleMatch; cancelTimer cancels and clears it, so at
     * most one is held.
     */
    private Cancelable timer;

    public FloatingAdManager() {
    }

    /**
     * Returns at once unless platform logging is on; for each pooled ad it assembles a line with
     * cp, style, configured and requested place ids, priority, prices and load time.
     */
    private void logPoolAds() {
        if (!AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            return;
        }

        for (NativeAd2 ad : backupList) {
            AdData adData = ad.getAdData();
            AdSlotConfig adSlotConfig = adData.getAdSlot().adContentItem.adContent;
            StringBuilder sb = new StringBuilder();
            sb.append("缓存池广告: ").append(adData.getCp());
            sb.append(" 类型: ").append(adData.getAdStyle());
            sb.append(" 配置代码位: ").append(adData.getConfigPlaceId());
            sb.append(" 实际请求代码位: ").append(adData.getRequestPlaceId());
            sb.append(" 阶数: ").append(adSlotConfig.priority);
            sb.append(" 广告竞价价格: ").append(adData.getEcpm());
            sb.append(" 广告价格权重: ").append(adData.getPriceWeight());
            sb.append(" 广告排序价格: ").append(adData.getSortPrice());
            sb.append(" 广告保价: ").append(adData.getFloorPrice());
            sb.append(" 广告尺寸: ").append(ad.isLoaded() ? "竖版" : "横版");
            sb.append(" 时间: ");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            sb.append(format.format(new Date(adData.getLoadTime())));
        }
    }

    /**
     * A null ad is ignored; the lock on backupList is re-entrant, so matchAds can call this while
     * already holding it.
     */
    private void removeFromBackup(NativeAd2 ad) {
        if (ad == null) return;
        synchronized (backupList) {
            backupList.remove(ad);
        }
    }

    /**
     * Delivers at most one pooled ad to the entry found by findEntry(true); it leaves the pool
     * untouched when there is no entry, when the entry is a preload, or when its listener is not
     * ready.
     */
    private void matchAds() {
        // Runs first so that a delayed run scheduled earlier does not fire again after this direct
        // call.
        cancelTimer();

        Map.Entry<Integer, AdRequestState<NativeAd2>> entry = findEntry(true);
        if (entry == null) {
            return;
        }

        final AdRequestState<NativeAd2> state = entry.getValue();
        // An entry flagged preLoadAd only fills the pool; nothing is handed out for it.
        final boolean isLoading = state.preLoadAd;
        if (isLoading) {
            return;
        }

        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String[] locationName = new String[]{"书架", "书城", "福利", "排行", "我的"};
            // Worked values: key 72 gives (0)/10 - 1 = -1, clamped to 0; key 92 gives 1; key 122
            // gives 4, and anything above is capped at 4 when indexing the five names.
            int location = (entry.getKey() - 72) / 10 - 1;
            if (location <= 0) {
                location = 0;
            }
            String message = "开始执行匹配广告，位置: " + locationName[location >= 4 ? 4 : location];
        }

        // When the target view is not ready, the method returns before touching the pool, so the
        // ads stay for a later match.
        if (entry.getValue() != null && !entry.getValue().listener.isReady()) {
            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                int location = (entry.getKey() - 72) / 10 - 1;
                String[] locationName = new String[]{"书架", "书城", "福利", "排行", "我的"};
                if (location > 4) {
                    location = 4;
                }
                if (location <= 0) {
                    location = 0;
                }
                String message = "广告需要展现的位置不可见，不执行匹配广告，位置: " + locationName[location];
            }
            return;
        }
        // First pass under the lock: sort, pick the best ad, and let AdSortHelper.removeInvalidAds
        // prune the pool around that pick.
        synchronized (backupList) {
            logPoolAds();
            sortAds(backupList);
            NativeAd2 ad = pickBestAd(backupList);

            AdSortHelper.removeInvalidAds(this, backupList, ad);

            // An empty pool ends the match; the error 20005 with MESSAGE_NO_AD goes out only when
            // isAdapterLoaded() is true and the entry holds a state.
            if (backupList.size() <= 0) {
                if (isAdapterLoaded() && entry.getValue() != null) {
                    entry.getValue().listener.onAdError(20005, AdErrorCode.MESSAGE_NO_AD);
                }
                return;
            }
        }

        // 取第一个有图标或图片的广告
        synchronized (backupList) {
            // Sorted again under the lock because the list may have changed since the earlier
            // sort.
            sortAds(backupList);
            //最终广告
            NativeAd2 finalAd = null;
            // Walks the sorted pool in order; for an ad with an empty icon URL the first image URL
            // is used instead, e.g. icon "" and images [u] gives u, and an ad with neither is
            // skipped.
            for (NativeAd2 nativeAd2 : backupList) {
                String imgUrl = nativeAd2.getIconUrl();
                if (TextUtils.isEmpty(imgUrl)
                        && nativeAd2.getImageUrls() != null
                        && nativeAd2.getImageUrls().size() > 0) {
                    imgUrl = nativeAd2.getImageUrls().get(0);
                }
                if (!TextUtils.isEmpty(imgUrl)) {
                    finalAd = nativeAd2;
                    break;
                }
            }
            //获取到广告后把其移出缓存池
            if (finalAd != null) {
                // Taking the chosen ad out of the pool keeps the same ad from being delivered by a
                // later match.
                removeFromBackup(finalAd);
            }
            if (finalAd != null) {
                if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                    YYLog.logD(logTag, "使用广告 cp: " + finalAd.getAdData().getCp()
                            + " 是否是竞价广告: " + finalAd.getAdData().isBidding()
                            + " 广告Bidding价格: " + finalAd.getAdData().getEcpm()
                            + " 广告保价: " + finalAd.getAdData().getFloorPrice()
                            + " 配置代码位: " + finalAd.getAdData().getConfigPlaceId()
                            + " 实际请求代码位: " + finalAd.getAdData().getRequestPlaceId()
                            + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(finalAd.getAdData().getLoadTime())));
                }
                // The listener always receives a one-element list.
                List<NativeAd2> list = new ArrayList<>();

                // Layout 901 and site id 72 are stamped on the ad before delivery, whatever entry
                // key it is matched to.
                finalAd.setLayout(901);
                finalAd.getAdData().getExtra().siteId = 72;
                list.add(finalAd);

                // Delivery runs while backupList is still locked, so the listener callback holds
                // the pool lock.
                entry.getValue().listener.onAdsLoaded(list);
            }
        }
    }

    @Override
    public int getPoolSize() {
        return backupList.size();
    }

    @Override
    public int getSlotPriority(int siteId) {
        return backupList.size();
    }

    @Override
    public void scheduleMatch(Context context) {
        super.scheduleMatch(context);
        cancelTimer();

        if (currentState != null && !currentState.preLoadAd) {
            timer = AsyncExecutor.schedule(Dispatcher.BACKGROUND, this::matchAds, 3000L);
        }
    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
        Map.Entry<Integer, AdRequestState<NativeAd2>> entry = findEntry(true);
        if (entry == null) return;
        entry.getValue().listener.onAdError(code, msg);
    }

    @Override
    public void onLoadFailed(int code, String msg, AdRequest adRequest) {
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            YYLog.logD(logTag, "广告返回错误 cp: " + adRequest.adContentItem.adContent.cp
                    + " 错误码: " + code
                    + " 错误信息: " + msg
                    + " placeId: " + adRequest.adContentItem.adContent.placeId
                    + " 阶数: " + adRequest.adContentItem.adContent.priority
                    + " 阶数: " + adRequest.adContentItem.adContent.priority
                    + " 是否是Bidding竞价:" + adRequest.adContentItem.isLowLevel());
        }
    }

    @Override
    public void initConfig(Context ctx, boolean init) {
        super.initConfig(ctx, init);
        removeStaleEntry();
        Map.Entry<Integer, AdRequestState<NativeAd2>> entry = findEntry(false);
        if (entry == null) return;
        entry.getValue().listener.onClose();
    }

    @Override
    public void onLoaded(List<NativeAd2> responses) {
        for (NativeAd2 renderable : responses) {
            AdData data = renderable.getAdData();
            // The shelf draws the ad as a row of layout 901 (matchAds): an ad whose platform draws
            // none is a failed load, and the round goes on to the next source.
            if (renderable instanceof AbstractAdRender && (((AbstractAdRender<?>) renderable).factory == null
                    || !((AbstractAdRender<?>) renderable).factory.rendersCarousel())) {
                onLoadFailed(20007, AdErrorCode.MSG_TYPE_INTERFACE_NONSUPPORTIVE, data.getAdSlot());
                continue;
            }
            // Worked case: a bidding ad with ecpm 80 and floor 100 is reported as lost through
            // reportError with a BiddingManager report and skipped; at 120 it then faces the
            // upper-limit check.
            if (data.isBidding()) {
                if (data.getEcpm() < data.getFloorPrice()) {
                    if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("广告价格小于保价，不放入池子中 ");
                        sb.append("cp: ").append(data.getCp());
                        sb.append(" 配置代码位: ").append(data.getConfigPlaceId());
                        sb.append(" 实际请求代码位: ").append(data.getRequestPlaceId());
                        sb.append(" 广告类型type: ").append(data.getAdStyle());
                        sb.append(" 广告竞价价格: ").append(data.getEcpm());
                        sb.append(" 广告价格权重: ").append(data.getPriceWeight());
                        sb.append(" 广告排序价格: ").append(data.getSortPrice());
                        sb.append(" 广告保价: ").append(data.getFloorPrice());
                    }

                    String adPlaceCode = renderable.getAdData().getCp();
                    BidReportBean reportBean = BiddingManager.buildReport(renderable.getAdData().getEcpm(), adPlaceCode, renderable.getAdData().getFloorPrice(), adPlaceCode,
                            renderable.getAdData().isBidding(),
                            renderable.getTitle(),
                            NativeAdUtils.getNativeAppName(renderable),
                            NativeAdUtils.getNativePackageName(renderable));
                    renderable.reportError(reportBean.price, 0, reportBean.winAd, reportBean);
                    continue;
                } else {
                    // An ad whose ecpm passes exceedsFloorPrice is logged with the configured
                    // biddingUpper and dropped without any report.
                    if (data.getAdSlot().adContentItem.exceedsFloorPrice(data.getEcpm())) {
                        YYLog.logD(logTag, "广告限高，不进池子，直接丢弃, 配置限高价格: " + data.getAdSlot().adContentItem.adContent.biddingUpper
                                + " 代码位: " + data.getAdSlot().adContentItem.adContent.placeId
                                + " 广告竞价价格: " + data.getEcpm());
                        continue;
                    }
                }
            }

            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                for (NativeAd2 ad : responses) {
                    AdRequest adSlot = ad.getAdData().getAdSlot();
                    StringBuilder sb = new StringBuilder();
                    sb.append("广告进入到池子 cp: ").append(adSlot.adContentItem.adContent.cp);
                    sb.append(" 配置代码位: ").append(ad.getAdData().getConfigPlaceId());
                    sb.append(" 实际请求代码位: ").append(ad.getAdData().getRequestPlaceId());
                    sb.append(" 阶数: ").append(adSlot.adContentItem.adContent.priority);
                    sb.append(" 阶数: ").append(adSlot.adContentItem.adContent.priority);
                    sb.append(" 是否是Bidding竞价:").append(adSlot.adContentItem.isLowLevel());

                    YYLog.logD(logTag, sb.toString());
                }
            }

            // Only ads that passed every filter reach the pool, added under the same lock the
            // match uses.
            synchronized (backupList) {
                backupList.add(renderable);
            }
        }
    }

    @Override
    public void onStart(Context context, AdConfig config) {
        // A new request hands out the site's sources again from the first, as InsertScreenManager does.
        if (adapter != null && !isLoading()) {
            adapter.reset();
        }
        super.onStart(context, config);
    }

    @Override
    public void requestAds(Context ctx, AdConfig config) {
        if (config == null) return;
        super.requestAds(ctx, config);

        List<AdContentItem> items = getContentItems(config.siteId);
        List<AdRequest> list = new ArrayList<>();

        int type;
        for (AdContentItem adContentItem : items) {
            // 未配置类型时按 63 处理，只请求该类型
            type = adContentItem.adContent.adType;
            if (type == 0) {
                type = 63;
            }
            switch (type) {
                case 63:
                    // Each type-63 item gets a 160 by 160 request; the copy's requestId is
                    // recorded through addRequestId before loading.
                    AdRequest request = buildAdRequest(adContentItem, config, type,
                            160, 160, null).copy();
                    addRequestId(request.requestId);
                    list.add(request);
                    if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                        YYLog.logE(logTag, "开始请求广告 cp: " + adContentItem.adContent.cp
                                + " placeId: " + adContentItem.adContent.placeId
                                + " 数量: " + adContentItem.adContent.reqCount
                                + " 阶数: " + adContentItem.adContent.priority
                                + " 位置: " + adContentItem.adContent.siteId
                                + " 请求数量：" + adContentItem.adContent.reqCount);
                    }
                    break;
                // Items of any other type produce no request.
                default:
                    break;
            }
        }
        // Loading starts only after every request is built.
        for (AdRequest slot : list) {
            loadBySlotType(slot);
        }
    }

    @Override
    public void onStageFinished() {
        super.onStageFinished();

        if (backupList.size() > 0 || isAdapterLoaded()) {
            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                YYLog.logE(logTag, "当前层请求结束，匹配广告: ");
            }
            matchAds();
            if (!isAdapterLoaded()) {
                scheduleMatch(context);
            }
        } else {
            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                YYLog.logE(logTag, "当前请求阶中没有返回广告，直接请求下一阶: " + adapter.getClass().getSimpleName());
            }

            requestAds(context, currentState.slot);
        }
    }

    @Override
    public void release() {
        // Cancelling after super keeps a scheduled matchAds from running on a released manager.
        super.release();
        cancelTimer();
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Checks only the first request entry; its tab index is (key - 72) / 10, e.g. key 92 gives 2,
     * and the entry is removed when a content group exists and lacks that tab.
     */
    public void removeStaleEntry() {
        // The size check runs before taking the lock, so an empty map returns without
        // synchronizing.
        if (requestStates.size() <= 0) return;

        synchronized (requestStates) {
            Iterator<Map.Entry<Integer, AdRequestState<NativeAd2>>> iterator = requestStates.entrySet().iterator();
            Map.Entry<Integer, AdRequestState<NativeAd2>> entry = iterator.hasNext() ? iterator.next() : null;
            if (entry != null) {
                int tabIndex = (entry.getKey() - 72) / 10;
                AdContentGroup group = contentGroup;
                if (group != null && !group.containsTab(tabIndex)) {
                    iterator.remove();
                }
            }
        }
    }
}
