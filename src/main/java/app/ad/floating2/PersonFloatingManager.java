/*
 * Requests ads of type 69 only, at a fixed 160 by 160 size, loads them through loadRewardAd, and
 * keeps the returned ActivityAdListener objects in backupList until a waiting requester is served.
 * onLoaded appends results directly. onStageFinished either calls requestAds again, when nothing
 * is cached and nothing is pending, or calls showCachedAd. showCachedAd gives the first cached ad
 * layout 900, removes it and delivers it. onError, initConfig and showCachedAd each take one entry
 * from pollEntry and notify its listener.
 */
package app.ad.floating2;

import android.content.Context;

import com.evveza.common.YYLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ad.cache.pool.AbsPoolManager;
import ad.constant.AdErrorCode;
import ad.content.item.AdContentItem;
import ad.manager.AdManager;
import ad.request.AdRequest;
import ad.view.AdConfig;
import app.ad.listener.ActivityAdListener;
import app.ad.manager.AdRequestState;

public class PersonFloatingManager extends AbsPoolManager<ActivityAdListener> {

    /**
     * An instance field, unlike the static TAG constants in the other managers. It is used as the
     * tag for every log line here.
     */
    public final String tag = "YYPersonFloatingManager";

    @Override
    public int getCacheSize() {
        // Counts only the ads held in backupList.
        return backupList.size();
    }

    @Override
    public void onInit(Context context) {
        // Adds nothing to the base initialisation, since the size used in requestAds is fixed.
        super.onInit(context);
    }

    @Override
    public int getSlotPriority(int level) {
        // Returns the cache count regardless of level.
        return backupList.size();
    }

    @Override
    public void onError(int code, String message) {
        super.onError(code, message);
        // Only one waiting entry, if any, is told of the error.
        Map.Entry<Integer, AdRequestState<ActivityAdListener>> entry = pollEntry(true);
        if (entry == null)
            return;
        entry.getValue().listener.onAdError(code, message);
    }

    @Override
    public void onLoadFailed(int code, String message, AdRequest request) {
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            // Only logs. The next step after an empty stage is decided in onStageFinished.
            YYLog.logD(tag, "广告返回错误 cp: " + request.adContentItem.adContent.cp + " 错误码: " + code + " 错误信息: " + message + " placeId: " + request.adContentItem.adContent.placeId + " 阶数: " + request.adContentItem.adContent.priority + " 阶数: " + request.adContentItem.adContent.priority + " 是否是Bidding竞价:" + (request.adContentItem.isLowLevel()));
        }
    }

    @Override
    public void initConfig(Context context, boolean onlyConfigFromCache) {
        super.initConfig(context, onlyConfigFromCache);
        // After the base configuration, one waiting entry, if any, gets onConfigDone.
        Map.Entry<Integer, AdRequestState<ActivityAdListener>> entry = pollEntry(false);
        if (entry == null)
            return;
        entry.getValue().listener.onConfigDone();
    }

    @Override
    public void onLoaded(List<ActivityAdListener> list) {
        // Appends every result directly, with no AdFilter check and no lock on backupList, unlike
        // the adds in showCachedAd's lock.
        backupList.addAll(list);
    }

    @Override
    public void requestAds(Context mContext, AdConfig adConfig) {
        if (adConfig == null)
            return;
        super.requestAds(mContext, adConfig);
        List<AdContentItem> contentList = getAdapterAds(adSite);
        List<AdRequest> requestList = new ArrayList<>();
        for (AdContentItem adContentItem : contentList) {
            int type = adContentItem.adContent.adType;
            // An unset type 0 becomes 69, so such items pass the check that follows.
            if (type == 0) {
                type = 69;
            }
            // Any item whose type is not 69 is skipped. For example, type 63 yields no request.
            if (type != 69)
                continue;
            // Width and height are passed as the literal 160 and are not converted with dp2px.
            AdRequest ad = buildAdRequest(
                    adContentItem,
                    adConfig,
                    type,
                    160,
                    160,
                    null
            ).copy();
            addRequestId(ad.requestId);
            requestList.add(ad);
            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                YYLog.logE(tag, "开始请求广告 cp: " + adContentItem.adContent.cp + " placeId: " + adContentItem.adContent.placeId + " 数量: " + adContentItem.adContent.reqCount + " 阶数: " + adContentItem.adContent.priority + " 位置: " + adContentItem.adContent.siteId + " 请求数量：" + adContentItem.adContent.reqCount);
            }
        }
        for (AdRequest request : requestList) {
            // Every kept request is loaded through loadRewardAd.
            loadRewardAd(request);
        }
    }

    @Override
    public void onStageFinished() {
        super.onStageFinished();
        // requestAds runs again only with an empty cache and no outstanding request. Otherwise the
        // cached ads are matched to a waiting entry.
        if (backupList.size() <= 0 && !hasPendingRequest()) {
            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                YYLog.logE(tag, "当前请求阶中没有返回广告，直接请求下一阶: " + adapter.getClass().getSimpleName());
            }
            requestAds(context, currentState.slot);
        } else {
            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                YYLog.logE(tag, "当前层请求结束，匹配广告: ");
            }
            showCachedAd();
        }
    }

    private void showCachedAd() {
        Map.Entry<Integer, AdRequestState<ActivityAdListener>> entry = pollEntry(true);
        // Preload entries are consumed but not served.
        if (entry == null || entry.getValue().preLoadAd)
            return;
        // Filtering, then pickBestAd followed by insertAd, happens before the emptiness check.
        filterAds(backupList);
        ActivityAdListener target = pickBestAd(backupList);
        insertAd(backupList, target);
        // 广告缓存为空
        if (backupList.size() <= 0) {
            // NO_AD is reported only when isPoolEmpty also holds. Otherwise the entry gets
            // nothing.
            if (isPoolEmpty() && entry.getValue() != null) {
                entry.getValue().listener.onAdError(20005, AdErrorCode.NO_AD);
            }
            return;
        } else {
            synchronized (backupList) {
                filterAds(backupList);
                // The head of the filtered list is served and removed, so no second entry gets it.
                ActivityAdListener ad = backupList.get(0);
                removeCachedAd(ad);
                if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                    YYLog.logD(tag, "使用广告 cp: " + ad.getAdData().getCpName()
                            + " 是否是竞价广告: " + ad.getAdData().isBidding()
                            + " 广告Bidding价格: " + ad.getAdData().getEcpm()
                            + " 广告保价: " + ad.getAdData().getReservePrice()
                            + " 配置代码位: " + ad.getAdData().getConfigSlotId()
                            + " 实际请求代码位: " + ad.getAdData().getRequestSlotId()
                            + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                            .format(new Date(ad.getAdData().getCreateTime())));
                }
                List<ActivityAdListener> datas = new ArrayList<>();
                // Every served ad gets layout 900, and its extra level is set to the entry key
                // before the one-element list is delivered.
                ad.setLayout(900);
                ad.getAdData().getExtra().level = entry.getKey();
                datas.add(ad);
                entry.getValue().listener.onAdsLoaded(datas);
            }
        }
    }

    /**
     * Ignores null. It takes the backupList lock itself, which is re-entrant when called from
     * within showCachedAd's lock.
     */
    private void removeCachedAd(ActivityAdListener ad) {
        if (ad == null)
            return;
        synchronized (backupList) {
            backupList.remove(ad);
        }
    }



    /**
     * Only delegates to the base class.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
