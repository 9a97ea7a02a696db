/*
 * Requests ads sized 90 by 120 dp for each configured content item whose type is not on an
 * exclusion list, keeps the returned AdControllers in backupList, and hands the first one to a
 * waiting requester. requestAds builds and dispatches the requests. Loaded ads come back through
 * onLoaded and pass through addToCache. When a stage ends, onStageFinished either calls requestAds
 * again, if nothing was cached and nothing is pending, or calls showCachedAd. Waiting requesters
 * come from pollEntry, which onError, initConfig and showCachedAd each use to notify one listener.
 * onInit must run before requestAds so that the cover size is set.
 */
package app.ad.bookshelf;

import android.content.Context;

import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ad.cache.pool.AbsPoolManager;
import ad.constant.AdErrorCode;
import ad.content.item.AdContentItem;
import ad.filter.AdFilter;
import ad.manager.AdManager;
import ad.request.AdRequest;
import ad.view.AdConfig;
import app.ad.core.AdController;
import app.ad.core.base.NativeAd2;
import app.ad.manager.AdRequestState;
import app.ad.template.TemplateAdView;

public class BookShelfCoverManager extends AbsPoolManager<AdController> {

    public final static String TAG = "YYBookShelfCoverManager";

    /**
     * Pixel sizes set by onInit from 90 and 120 dp. They stay 0 until onInit runs, and every
     * request built in requestAds uses them.
     */
    public int coverWidth;
    public int coverHeight;

    @Override
    public int getCacheSize() {
        // Counts only the ads currently held in backupList.
        return backupList.size();
    }

    @Override
    public void onInit(Context context) {
        super.onInit(context);
        coverWidth = YYUtils.dp2px(90.0F);
        coverHeight = YYUtils.dp2px(120.0F);
    }

    @Override
    public int getSlotPriority(int level) {
        // Ignores level and reports the current number of cached ads, so the value is 0 whenever
        // the cache is empty.
        return backupList.size();
    }

    @Override
    public void onError(int code, String message) {
        super.onError(code, message);
        // At most one waiting entry's listener hears of the error per call. With no entry, the
        // error is handled by the base class alone.
        Map.Entry<Integer, AdRequestState<AdController>> entry = pollEntry(true);
        if (entry == null) {
            return;
        }
        entry.getValue().listener.onAdError(code, message);
    }

    @Override
    public void onLoadFailed(int code, String message, AdRequest request) {
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            // Only logs the failure. No retry or listener callback happens here; an empty stage is
            // dealt with later in onStageFinished.
            YYLog.logD(TAG, "广告返回错误 cp: " + request.adContentItem.adContent.cp + " 错误码: " + code + " 错误信息: " + message+ " 是否是开屏: " + (request.requestAdType == 11) + " 是否是插屏广告: " + (request.requestAdType == 13) + " placeId: " + request.adContentItem.adContent.placeId + " 阶数: " + request.adContentItem.adContent.priority + " 阶数: " + request.adContentItem.adContent.priority + " 是否是Bidding竞价:" + (request.adContentItem.isLowLevel()));
        }
    }

    @Override
    public void initConfig(Context context, boolean onlyConfigFromCache) {
        super.initConfig(context, onlyConfigFromCache);
        // Once the base configuration has run, one waiting entry, if any, is told that
        // configuration is done.
        Map.Entry<Integer, AdRequestState<AdController>> entry = pollEntry(false);
        if (entry == null) {
            return;
        }
        entry.getValue().listener.onConfigDone();
    }

    @Override
    public void onLoaded(List<AdController> list) {
        // Every loaded ad goes through addToCache, which may drop it through AdFilter.
        for (int i = 0; i < list.size(); i++) {
            addToCache(list.get(i));
        }
    }

    @Override
    public void requestAds(Context mContext, AdConfig adConfig) {
        if (adConfig == null) {
            return;
        }
        super.requestAds(mContext, adConfig);
        List<AdContentItem> contentList = getAdapterAds(adSite);
        List<AdRequest> requestList = new ArrayList<>();
        for (AdContentItem adContentItem : contentList) {
            int type = adContentItem.adContent.adType;
            // An unset type 0 is treated as 63 before the exclusion check, so such items are kept
            // and requested with type 63.
            if (type == 0) {
                type = 63;
            }
            // Items whose type is in this list produce no request. For example, an item of type 13
            // is skipped, while an item of type 0 becomes 63 and goes on.
            if (type == 10 ||
                    type == 11 ||      // 开屏
                    type == 12 ||
                    type == 13 ||      // 插屏
                    type == 16 ||
                    type == 69)        // 浮层广告
                continue;
            // The copy is the request that gets registered and loaded. Its id is recorded with
            // addRequestId before any load starts.
            AdRequest ad = buildAdRequest(
                    adContentItem,
                    adConfig,
                    type,
                    coverWidth,
                    coverHeight,
                    null
            ).copy();
            addRequestId(ad.requestId);
            requestList.add(ad);
            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                YYLog.logE(TAG, "开始请求广告 cp: " + adContentItem.adContent.cp + " placeId: " + adContentItem.adContent.placeId + " 数量: " + adContentItem.adContent.reqCount + " 阶数: " + adContentItem.adContent.priority + " 位置: " + adContentItem.adContent.siteId + " 请求数量：" + adContentItem.adContent.reqCount);
            }
        }
        // All requests are built first and dispatched afterwards. Type 14 goes to loadExpressAd,
        // type 15 to loadMultiAd, and every other type to loadBySlotType.
        for (AdRequest request : requestList) {
            int requestAdType = request.requestAdType;
            if (requestAdType == 14) {
                loadExpressAd(request);
            } else if (requestAdType == 15) {
                loadMultiAd(request);
            } else {
                loadBySlotType(request);
            }
        }
    }

    @Override
    public void onStageFinished() {
        super.onStageFinished();
        // requestAds is only called again when both conditions hold. For example, with an empty
        // cache and one request still pending, control goes to showCachedAd instead.
        if (backupList.size() <= 0 && !hasPendingRequest()) {
            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                YYLog.logE(TAG, "当前请求阶中没有返回广告，直接请求下一阶: " + adapter.getClass().getSimpleName());
            }
            requestAds(context, currentState.slot);
        } else {
            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                YYLog.logE(TAG, "当前层请求结束，匹配广告: ");
            }
            showCachedAd();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void showCachedAd() {
        Map.Entry<Integer, AdRequestState<AdController>> entry = pollEntry(true);
        // Preload entries are polled but receive no ad; the cached ads stay in backupList for a
        // later entry.
        if (entry == null || entry.getValue().preLoadAd) {
            return;
        }
        // The list is filtered, and pickBestAd's choice is passed to insertAd, before the size
        // check, so the check sees the list as it stands after those steps.
        filterAds(backupList);
        AdController target = pickBestAd(backupList);
        insertAd(backupList, target);
        // 广告缓存为空
        if (backupList.size() <= 0) {
            // With an empty cache, NO_AD is reported only when isPoolEmpty also holds. Otherwise
            // the entry returns without any callback.
            if (isPoolEmpty() && entry.getValue() != null) {
                entry.getValue().listener.onAdError(20005, AdErrorCode.NO_AD);
            }
            return;
        } else {
            // Holds the same lock as addToCache, so no ad is added while the list is filtered and
            // its first element is taken.
            synchronized (backupList) {
                // 过滤
                filterAds(backupList);
                // The first ad after filtering is handed out and removed at once, so no later
                // entry can receive the same instance.
                AdController ad = backupList.get(0);
                removeFromCache(ad);
                if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                    YYLog.logD(TAG, "使用广告 cp: " + ad.getAdData().getCpName()
                            + " 是否是竞价广告: " + ad.getAdData().isBidding()
                            + " 广告Bidding价格: " + ad.getAdData().getEcpm()
                            + " 广告保价: " + ad.getAdData().getReservePrice()
                            + " 配置代码位: " + ad.getAdData().getConfigSlotId()
                            + " 实际请求代码位: " + ad.getAdData().getRequestSlotId()
                            + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                            .format(new Date(ad.getAdData().getCreateTime())));
                }
                // The layout and child index are set according to the concrete ad class. Ads of
                // any other AdController type are delivered unchanged.
                if (ad instanceof TemplateAdView) {
                    ((TemplateAdView) ad).setLayout(201);
                    ((TemplateAdView) ad).setChildrenIndex(0);
                } else if (ad instanceof NativeAd2) {
                    ((NativeAd2) ad).setLayout(200);
                    ((NativeAd2) ad).setChildrenIndex(0);
                }
                List<AdController> data = new ArrayList<>();

                // Tags the ad with the entry's key so the listener can tell which entry it
                // answers. The listener always receives a list of exactly one ad.
                ad.getAdData().getExtra().level = entry.getKey();
                data.add(ad);
                entry.getValue().listener.onAdsLoaded(data);
            }
        }
    }

    /**
     * A null ad is ignored. The only caller shown already holds the backupList lock.
     */
    private void removeFromCache(AdController ad) {
        if (ad == null) {
            return;
        }
        backupList.remove(ad);
    }

    // 如果广告可以缓存的时候，则放入缓存队列
    private void addToCache(AdController ad) {
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            YYLog.logD(TAG, "添加广告到缓存中 cp: " + ad.getAdData().getCpName()
                    + " 是否是竞价广告: " + ad.getAdData().isBidding()
                    + " 广告Bidding价格: " + ad.getAdData().getEcpm()
                    + " 广告保价: " + ad.getAdData().getReservePrice()
                    + " 配置代码位: " + ad.getAdData().getConfigSlotId()
                    + " 实际请求代码位: " + ad.getAdData().getRequestSlotId()
                    + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .format(new Date(ad.getAdData().getCreateTime())));
        }
        // The filter check and the add run under one lock. An ad is logged before this check, so a
        // filtered ad still appears in the log but never enters the cache.
        synchronized (backupList) {
            if (AdFilter.shouldFilter(ad)) {
                return;
            }
            backupList.add(ad);
        }
    }

}
