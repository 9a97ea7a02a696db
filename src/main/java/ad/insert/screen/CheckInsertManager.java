/*
 * Keeps a buffer of interstitial ads (ad type 13) for one site and hands them out one at a time.
 * loadAds builds one request per type-13 source from getAdapterAds and starts them all, and
 * onLoaded appends whatever comes back to the shared backupList. When a stage ends,
 * onStageFinished does one of two things. If nothing is buffered and no load is running, it
 * requests the next tier; otherwise it calls checkAndDispatch, which filters the buffer and gives
 * its head ad to the waiting request.
 */
package ad.insert.screen;

import android.content.Context;

import com.evveza.common.YYLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ad.constant.AdErrorCode;
import ad.content.item.AdContentItem;
import app.ad.manager.AdRequestState;
import ad.cache.pool.AbsPoolManager;
import ad.request.AdRequest;
import app.ad.insert.InsertAdCore;
import ad.view.AdConfig;
import ad.manager.AdManager;

public class CheckInsertManager extends AbsPoolManager<InsertAdCore> {
    public static final String TAG4 = "CheckInsertInfo";

    @Override
    public void onStart(Context context, AdConfig config) {
        super.onStart(context, config);
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            YYLog.logD("CheckInsertInfo", "startLoadAd siteCfgId: " + contentConfig.config.siteCfgId);
        }
    }

    @Override
    public int getSlotPriority(int siteId) {
        // The siteId argument is not used; the result is the current buffer size, the same value
        // getAdCount returns.
        return backupList.size();
    }

    @Override
    public void onLoadFailed(int code, String message, AdRequest slot) {
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String log = "插屏广告返回错误 cp: " + slot.adContentItem.adContent.cp + " 错误码: " + code + " 错误信息: " + message
                    + " 是否是激励视频: " + (slot.requestAdType == 11)
                    + " 是否是插屏广告: " + (slot.requestAdType == 13) + " placeId: " + slot.adContentItem.adContent.placeId + " 阶数: " + slot.adContentItem.adContent.priority
                    + " 阶数: " + slot.adContentItem.adContent.priority
                    + " 是否是Bidding竞价:" + slot.adContentItem.isLowLevel();
        }
    }

    @Override
    public int getAdCount() {
        return backupList.size();
    }

    /**
     * Takes one ad out of backupList; a null argument is ignored.
     */
    private void removeResponse(InsertAdCore response) {
        if (response == null) {
            return;
        }

        backupList.remove(response);
    }

    @Override
    public void onLoaded(List<InsertAdCore> responses) {
        // Responses are appended with no price or duplicate check, so filtering is left to
        // filterAds in checkAndDispatch.
        backupList.addAll(responses);
    }

    @Override
    public void loadAds(Context context, AdConfig slot) {
        List<AdContentItem> adapterSlotInfo = getAdapterAds(siteId);
        // With no sources or no slot config nothing starts, and super.loadAds is not reached
        // either.
        if (adapterSlotInfo.size() <= 0 || slot == null) {
            return;
        }

        super.loadAds(context, slot);

        List<AdRequest> adRequests = new ArrayList<>();
        for (AdContentItem item : adapterSlotInfo) {
            int adTypeInt = item.adContent.adType;
            // A source with adType 0 is treated as an interstitial (13); every other type is
            // skipped.
            if (adTypeInt == 0) {
                adTypeInt = 13;
            }
            if (adTypeInt != 13){
                continue;
            }

            // Each request is built with the constants 690 and 338, scene 0, site config id 1 and
            // no extra info.
            AdRequest sourceRequest = buildAdRequest(item, slot, adTypeInt, 690, 338, null).setScene(0).setSiteCfgId(1).build();

            // The copy, not the built request, is registered by requestId and loaded, so recorded
            // ids match the requests actually sent.
            AdRequest copy = sourceRequest.copy();
            addRequestId(copy.requestId);
            adRequests.add(copy);

            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                YYLog.logD("CheckInsertInfo", " 缓存池开始请求广告 cp: " + item.adContent.cp + " placeId: " + item.adContent.placeId + " 数量: " + item.adContent.reqCount + " 阶数: " + item.adContent.priority + " 位置: " + item.adContent.siteId + " 请求数量：" + item.adContent.reqCount);
            }
        }

        // Requests are collected first and started after the loop, so all sources of this tier
        // launch together.
        for (AdRequest request : adRequests) {
            loadDrawAd(request);
        }
    }

    /**
     * Synchronized so that two concurrent calls cannot both read and hand out the same head of
     * backupList.
     */
    private synchronized void checkAndDispatch() {
        Map.Entry<Integer, AdRequestState<InsertAdCore>> entry = findEntry(true);
        // No dispatch when no request is waiting or the waiting one is a preload; the buffer is
        // kept for a later call.
        if (entry == null || entry.getValue().preLoadAd) {
            return;
        }

        // filterAds, pickBestAd and insertAd run in this order on backupList, so the head read
        // below is whatever remains after them.
        filterAds(backupList);

        InsertAdCore ad = pickBestAd(backupList);
        insertAd(backupList, ad);

        // An empty buffer answers the waiting listener with 20005 / NO_AD only when isPoolEmpty
        // also holds.
        if (backupList.size() <= 0) {
            if (isPoolEmpty() && entry.getValue() != null) {
                entry.getValue().listener.onError(20005, AdErrorCode.NO_AD);
            }
            return;
        }

        // The head ad is removed before delivery so it cannot be handed out twice; the other
        // buffered ads stay for later requests.
        InsertAdCore firstAd = backupList.get(0);
        removeResponse(firstAd);

        List<InsertAdCore> list = new ArrayList<>();
        // The ad's extra.level is set to the key of the found entry before the one-ad list is
        // delivered.
        firstAd.getAdData().getExtra().level = entry.getKey();
        list.add(firstAd);

        entry.getValue().listener.onAdsLoaded(list);
    }

    @Override
    public void onStageFinished() {
        super.onStageFinished();

        // With nothing buffered and no load running, loadAds starts the next tier instead of
        // dispatching, as the log says.
        if (backupList.size() <= 0 && !isLoading()) {
            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                YYLog.logE("CheckInsertInfo", "当前请求阶中没有返回广告，直接请求下一阶: ");
            }
            loadAds(appContext, requestState.slot);
            return;
        }

        checkAndDispatch();
    }

    @Override
    public void resetState() {
        super.resetState();
    }
}
