/*
 * Requests native ads sized 60 by 80 dp for content items whose type is on an allowed list, caches
 * the returned NativeAd2 objects in backupList, and delivers the first one to a waiting requester.
 * requestAds builds every request before dispatching them all through loadBySlotType. onLoaded
 * passes each result to addToCache. onStageFinished either calls requestAds again, when nothing is
 * cached and nothing is pending, or calls showCachedAd. onError, initConfig and showCachedAd each
 * take one waiting entry from pollEntry and notify its listener. onInit has to run first so that
 * requests carry the list size.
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
import app.ad.core.base.NativeAd2;
import app.ad.manager.AdRequestState;

public class BookShelfListStyleManager extends AbsPoolManager<NativeAd2> {

    public final static String TAG = "YYBookShelfListStyle";

    /**
     * Pixel sizes computed in onInit from 60 and 80 dp. They stay 0 until then and are passed to
     * every request built in requestAds.
     */
    public int coverWidth;
    public int coverHeight;

    @Override
    public int getCacheSize() {
        // Reports only the number of ads held in backupList.
        return backupList.size();
    }

    @Override
    public void onInit(Context context) {
        super.onInit(context);
        coverWidth = YYUtils.dp2px(60.0F);
        coverHeight = YYUtils.dp2px(80.0F);
    }

    @Override
    public int getSlotPriority(int level) {
        // The level argument is not used. The value is simply the current cache count.
        return backupList.size();
    }

    @Override
    public void onError(int code, String message) {
        super.onError(code, message);
        // One waiting entry, if present, is told of the error. With none, only the base class
        // handles it.
        Map.Entry<Integer, AdRequestState<NativeAd2>> entry = pollEntry(true);
        if (entry == null) {
            return;
        }
        entry.getValue().listener.onAdError(code, message);
    }

    @Override
    public void onLoadFailed(int code, String message, AdRequest request) {
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            // The failure is only logged. Moving on after an empty stage is left to
            // onStageFinished.
            YYLog.logD(TAG, "开屏广告返回错误 cp: " + request.adContentItem.adContent.cp + " 错误码: " + code + " 错误信息: " + message+ " 是否是开屏: " + (request.requestAdType == 11) + " 是否是插屏广告: " + (request.requestAdType == 13) + " placeId: " + request.adContentItem.adContent.placeId + " 阶数: " + request.adContentItem.adContent.priority + " 阶数: " + request.adContentItem.adContent.priority + " 是否是Bidding竞价:" + (request.adContentItem.isLowLevel()));
        }
    }

    @Override
    public void initConfig(Context context, boolean onlyConfigFromCache) {
        super.initConfig(context, onlyConfigFromCache);
        // Once the base configuration has run, one waiting entry, if any, gets onConfigDone.
        Map.Entry<Integer, AdRequestState<NativeAd2>> entry = pollEntry(false);
        if (entry == null) {
            return;
        }
        entry.getValue().listener.onConfigDone();
    }

    @Override
    public void onLoaded(List<NativeAd2> list) {
        // Each result is passed through addToCache, where AdFilter may reject it.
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
            // Type 0 is mapped to 63, which is on the allowed list, so items with an unset type
            // are requested as 63.
            if (type == 0) {
                type = 63;
            }
            // Unlike an exclusion list, only these six types produce a request. An item of type
            // 64, for example, is silently skipped.
            if (type == 60 ||
                    type == 61 ||
                    type == 62 ||
                    type == 63 ||
                    type == 66 ||
                    type == 67) {
                // The copied request is what gets its id registered and what is loaded.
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
        }
        // Every kept request goes through loadBySlotType, whatever its requestAdType.
        for (AdRequest request : requestList) {
            loadBySlotType(request);
        }
    }

    @Override
    public void onStageFinished() {
        super.onStageFinished();
        // Requests again only when the cache is empty and no request is outstanding. Any cached
        // ad, or any pending request, leads to showCachedAd.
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

    private void showCachedAd() {
        Map.Entry<Integer, AdRequestState<NativeAd2>> entry = pollEntry(true);
        // A preload entry is consumed without being served, which leaves the cached ads in place.
        if (entry == null || entry.getValue().preLoadAd) {
            return;
        }
        // Filtering, then pickBestAd followed by insertAd, runs before the emptiness check, so the
        // check reflects the list after those steps.
        filterAds(backupList);
        NativeAd2 target = pickBestAd(backupList);
        insertAd(backupList, target);
        // 广告缓存为空
        if (backupList.size() <= 0) {
            // NO_AD with code 20005 is sent only if isPoolEmpty is also true. Otherwise the entry
            // gets no callback.
            if (isPoolEmpty() && entry.getValue() != null) {
                entry.getValue().listener.onAdError(20005, AdErrorCode.NO_AD);
            }
            return;
        } else {
            // Shares its lock with addToCache so that filtering and taking the head are not
            // interleaved with new additions.
            synchronized (backupList) {
                // 过滤
                filterAds(backupList);
                // The head of the list is served and removed right away, so it cannot be given to
                // a second entry.
                NativeAd2 ad = backupList.get(0);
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
                // Every served ad gets layout 202 and child index 0 before delivery.
                ad.setLayout(202);
                ad.setChildrenIndex(0);

                List<NativeAd2> data = new ArrayList<>();
                // Records the entry's key on the ad so the listener can match it, then delivers a
                // one-element list.
                ad.getAdData().getExtra().level = entry.getKey();
                data.add(ad);
                entry.getValue().listener.onAdsLoaded(data);
            }
        }
    }

    /**
     * A null ad is ignored. The caller shown holds the backupList lock.
     */
    private void removeFromCache(NativeAd2 ad) {
        if (ad == null) {
            return;
        }
        backupList.remove(ad);
    }

    // 如果广告可以缓存的时候，则放入缓存队列
    private void addToCache(NativeAd2 ad) {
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
        synchronized (backupList) {
            // Rejected ads are logged above but never stored. The check and the add run under one
            // lock.
            if (AdFilter.shouldFilter(ad)) {
                return;
            }
            backupList.add(ad);
        }
    }

}
