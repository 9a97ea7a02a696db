/*
 * Pools native ads for the welfare sign-in slot and hands them out to waiting requesters.
 * requestAds builds one request per adapter entry, skipping certain ad types, and starts each
 * load; onLoaded then drops filtered ads and adds the rest to backupList. When a stage ends,
 * onStageFinished either requests again, if nothing is cached and the adapter is not loaded, or
 * calls dispatchCached to give one cached ad to the next waiting request. onError passes failures
 * on to a waiting request. backupList is the shared cache, and adding or taking ads happens under
 * its lock.
 */
package welfare.signin;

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
import ad.filter.AdFilter;
import ad.manager.AdManager;
import ad.request.AdRequest;
import ad.view.AdConfig;
import app.ad.core.base.NativeAd2;
import app.ad.manager.AdRequestState;

/**
 * 福利签到页广告缓存管理：缓存请求返回的广告，层请求结束后分发给等待中的请求方
 */

public class WelfareSignInManager extends AbsPoolManager<NativeAd2> {
    public static final String TAG7 = "YYWelfareSignInManager";


    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public int getSlotPriority(int siteId) {
        // Ignores siteId and reports the number of ads now held in backupList.
        return backupList.size();
    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
        //把错误回传给等待中的请求方
        Map.Entry<Integer, AdRequestState<NativeAd2>> request = pollEntry(true);
        if (request == null) {
            return;
        }
        request.getValue().listener.onError(code, msg);
    }

    @Override
    public void onLoadFailed(int code, String msg, AdRequest slotItem) {
        // Only logs, and only when logging is enabled: the failing request's cp, placeId,
        // priority, isLowLevel flag and whether requestAdType is 11 or 13; no waiting request is
        // notified from here.
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            YYLog.logD("YYWelfareSignInManager", "\u5e7f\u544a\u8fd4\u56de\u9519\u8bef cp: " + slotItem.adContentItem.adContent.cp + " \u9519\u8bef\u7801: " + code + " \u9519\u8bef\u4fe1\u606f: " + msg +
                    " \u662f\u5426\u662f\u5f00\u5c4f: " + (slotItem.requestAdType == 11) + " \u662f\u5426\u662f\u63d2\u5c4f\u5e7f\u544a: " + (slotItem.requestAdType == 13) + " placeId: " + slotItem.adContentItem.adContent.placeId + " \u9636\u6570: " + slotItem.adContentItem.adContent.priority + " \u9636\u6570: " + slotItem.adContentItem.adContent.priority + " \u662f\u5426\u662fBidding\u7ade\u4ef7:" + slotItem.adContentItem.isLowLevel()
            );
        }
    }

    @Override
    public int getAdCount() {
        // The same count getSlotPriority reports: the number of ads held in backupList.
        return backupList.size();
    }

    @Override
    public void onLoaded(List<NativeAd2> ads) {
        // Each ad that AdFilter.shouldFilter rejects is dropped and the rest are cached; nothing
        // is dispatched here, since handing ads out waits for onStageFinished.
        for (NativeAd2 ad : ads) {
            //广告前置过滤
            if (AdFilter.shouldFilter(ad)) {
                continue;
            }
            addToCache(ad);
        }
    }

    @Override
    public void requestAds(Context context, AdConfig adConfig) {
        // A null config returns before the base class sees the request, so no loads start.
        if (adConfig == null) {
            return;
        }
        super.requestAds(context, adConfig);
        List<AdContentItem> adapterAds = getAdapterAds(siteId);
        List<AdRequest> slotAdItemList = new ArrayList<>();
        for (AdContentItem adapterAd : adapterAds) {
            int slotType = adapterAd.adContent.adType;
            // An adType of 0 is treated as 63 before the skip check below, so such entries are
            // requested as type 63.
            if (slotType == 0) {
                slotType = 63;
            }
            // 以下类型的广告位不在此处请求
            if ((slotType == 10 || slotType == 11
                    || slotType == 12
                    || slotType == 13
                    || slotType == 14 || slotType == 15
                    || slotType == 16
                    || slotType == 69)) {
                // Types 10 to 16 and 69 are not requested by this manager; for example adType 12
                // is skipped, while adType 0, mapped to 63, is kept.
                continue;
            }

            //根据adapter获取广告位
            AdRequest copy = buildAdRequest(adapterAd, adConfig, slotType, 1080, 670, null).copy();
            addRequestId(copy.requestId);
            slotAdItemList.add(copy);
            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                YYLog.logE("YYWelfareSignInManager", "\u5f00\u59cb\u8bf7\u6c42\u5e7f\u544a cp: " + adapterAd.adContent.cp + " placeId: " + adapterAd.adContent.placeId + " \u6570\u91cf: " + adapterAd.adContent.reqCount + " \u9636\u6570: " + adapterAd.adContent.priority + " \u4f4d\u7f6e: " + adapterAd.adContent.siteId + " \u8bf7\u6c42\u6570\u91cf\uff1a" + adapterAd.adContent.reqCount);
            }
        }

        //逐个发起广告请求
        for (AdRequest slotAdItem : slotAdItemList) {
            // Loading starts only after the first loop ends, so every requestId is already
            // registered when any load begins.
            loadBySlotType(slotAdItem);
        }

    }

    @Override
    public void onStageFinished() {
        super.onStageFinished();
        // 当前层广告中，无可用广告
        if (backupList.size() <= 0 && !isAdapterLoaded()) {
            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                YYLog.logE("YYWelfareSignInManager", "\u5f53\u524d\u8bf7\u6c42\u9636\u4e2d\u6ca1\u6709\u8fd4\u56de\u5e7f\u544a\uff0c\u76f4\u63a5\u8bf7\u6c42\u4e0b\u4e00\u9636: " + adapter.getClass().getSimpleName());
            }
            // With an empty cache and the adapter not loaded, requestAds runs again with the
            // current state's slot config instead of dispatching, so no waiting request is polled
            // on this path.
            requestAds(appContext, currentState.slot);
            return;
        }

        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            YYLog.logE("YYWelfareSignInManager", "\u5f53\u524d\u5c42\u8bf7\u6c42\u7ed3\u675f\uff0c\u5339\u914d\u5e7f\u544a: ");
        }
        // Reached when ads are cached or the adapter reports loaded; dispatchCached may still find
        // nothing to hand out.
        dispatchCached();
    }

    @Override
    public void release() {
        super.release();
    }

    private void dispatchCached() {
        // Nothing is dispatched when there is no waiting request or the waiting one is a preload.
        Map.Entry<Integer, AdRequestState<NativeAd2>> success = pollEntry(true);
        //没有等待中的请求，或请求为预加载时不分发
        if (success != null && !success.getValue().preLoadAd) {
            //广告前置过滤
            filterAds(backupList);
            // filterAds, pickBestAd and insertAd all act on backupList before the empty check, so
            // that check sees the list as they leave it.
            NativeAd2 nativeAd2 = pickBestAd(backupList);
            insertAd(backupList, nativeAd2);
            //广告列表为空的时候
            if (backupList.size() <= 0) {
                // With an empty list, the requester gets error 20005 with POOL_EMPTY only when
                // isPoolEmpty() also holds; in either case the method returns without giving an
                // ad.
                if (isPoolEmpty() && success.getValue() != null) {
                    success.getValue().listener.onError(20005, AdErrorCode.POOL_EMPTY);
                }
                return;
            }
            // The list is filtered again under its own lock, so reading the head and removing it
            // cannot interleave with addToCache, which takes the same lock.
            synchronized (backupList) {
                //广告前置过滤
                filterAds(backupList);
                // Only the first ad left after filtering is delivered; the rest stay cached for
                // later requests.
                NativeAd2 nativeAd = backupList.get(0);
                removeFromCache(nativeAd);
                // 设置布局类型
                nativeAd.setLayout(700);
                // Layout 700 is set just above and child index 0 here, making this ad the only
                // child of the list it is sent in.
                nativeAd.setChildrenIndex(0);
                List<NativeAd2> nativeInfoList = new ArrayList<>();
                //放入广告的阶数
                nativeAd.getAdData().getExtra().level = success.getKey();
                // The waiting entry's integer key has just been stored as the ad's level, and the
                // single-element list then goes to the requester's onLoaded.
                nativeInfoList.add(nativeAd);
                success.getValue().listener.onLoaded(nativeInfoList);
            }
        }
    }

    //添加广告到缓存中
    private void addToCache(NativeAd2 ad) {
        // When logging is enabled, logs cp, ecpm, floor price and the load time formatted as
        // yyyy-MM-dd HH:mm:ss.
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            YYLog.logD("YYWelfareSignInManager", "\u6dfb\u52a0\u5e7f\u544a\u5230\u7f13\u5b58\u4e2d cp: " + ad.getAdData().getCp() + " \u5e7f\u544aBidding\u4ef7\u683c: " + ad.getAdData().getEcpm() + " \u5e7f\u544a\u4fdd\u4ef7: " + ad.getAdData().getFloorPrice() + " \u65f6\u95f4: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(ad.getAdData().getLoadTime())));
        }
        // Adds under the backupList lock, the same lock dispatchCached holds while it takes an ad.
        synchronized (backupList) {
            backupList.add(ad);
        }
    }

    //从缓存中移除广告
    private void removeFromCache(NativeAd2 ad) {
        // Null is ignored; the removal itself takes no lock, but its caller in this class already
        // holds backupList's lock.
        if (ad == null) {
            return;
        }
        backupList.remove(ad);
    }


}
