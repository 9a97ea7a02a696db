package app.ad.filter.check;

import android.content.Context;

import com.evveza.common.YYLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ad.manager.AdManager;
import ad.config.AdSlotConfig;
import ad.constant.AdErrorCode;
import ad.content.item.AdContentItem;
import app.ad.core.AdController;
import app.ad.manager.AdRequestState;
import app.ads.pool.OptimizedAdPool;
import ad.cache.pool.AbsPoolManager;
import app.view.params.ViewParams;
import ad.request.AdRequest;
import ad.view.AdConfig;

/**
 * 激励视频和插屏广告缓存池
 */
public class RewardInfoChecker extends AbsPoolManager<AdController> {

    public static final String TAG6 = "CheckRewardInfo";
    /**
     * Synchronized because it takes the oldest pending request state and changes backupList.
     */
    private synchronized void dispatchMatchedReward() {
        Map.Entry<Integer, AdRequestState<AdController>> lastState = pollEntry(true);
        if (lastState == null) {
            return;
        }
        // A preload only signals completion and consumes no ad.
        if (lastState.getValue().preLoadAd) {
            lastState.getValue().listener.onPreLoadFinished();
            return;
        }
        // 可用广告过滤
        filterAds(backupList);
        // 选择最优广告
        AdController optimalResponse = pickBestAd(backupList);
        // 移除失效广告
        insertAd(backupList, optimalResponse);
        // After filtering, an empty pool reports NO_AD only once loading has finished. Otherwise
        // the state is already consumed and nothing is reported.
        if (backupList.size() <= 0) {
            if (!isLoading() && lastState.getValue() != null) {
                lastState.getValue().listener.onError(20005, AdErrorCode.NO_AD);
            }
            return;
        }

        // The ad delivered is the head of the list, the best valid ad.
        AdController topAdResponse = backupList.get(0);
        removeResponse(topAdResponse);
        // 记录下一条广告的价格
        int nextLowLevelPrice = topAdResponse.getAdData().getNextPrice();
        if (!backupList.isEmpty()) {
            AdController nextAdResponse = backupList.get(0);
            nextLowLevelPrice = nextAdResponse.getAdData().getNextPrice();
        }
        String log = "匹配广告，记录使用广告的下一个广告价格是: " + nextLowLevelPrice;
        topAdResponse.getAdData().getExtra().nextPrice = nextLowLevelPrice;
        List<AdController> adList = new ArrayList<>();
        // poolLevel records which pending state key the ad was delivered for.
        topAdResponse.getAdData().getExtra().poolLevel = lastState.getKey();
        adList.add(topAdResponse);
        lastState.getValue().listener.onAdsLoaded(adList);
    }

    /**
     * 移除广告商广告数据响应
     */
    private void removeResponse(AdController topAdResponse) {
        if (topAdResponse==null){
            return;
        }
        backupList.remove(topAdResponse);
    }

    @Override
    public int getPoolSize() {
        return backupList.size();
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public int getSlotPriority(int siteId) {
        return backupList.size();
    }

    @Override
    public void onStart(Context context, AdConfig config) {
        // A new request hands out the site's sources again from the first, as InsertScreenManager does.
        if (adapter != null && !isLoading()) {
            adapter.reset();
        }
        super.onStart(context, config);
    }

    /**
     * After the base handling, the oldest waiting state gets the error. A preload is notified of
     * both completion and the error.
     */
    @Override
    public void onError(int code, String message) {
        super.onError(code, message);
        Map.Entry<Integer, AdRequestState<AdController>> lastState = pollEntry(true);
        if (lastState == null) {
            return;
        }
        if (lastState.getValue().preLoadAd) {
            lastState.getValue().listener.onPreLoadFinished();
        }
        lastState.getValue().listener.onError(code, message);
    }

    @Override
    public void onLoadFailed(int code, String message, AdRequest slot) {
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            YYLog.logD(TAG6, "广告返回错误 cp: " + slot.adContentItem.adContent.cp
                    + " 错误码: " + code + " 错误信息: " + message
                    + " 是否是激励视频: " + (slot.requestAdType == 11)
                    + " 是否是插屏广告: " + (slot.requestAdType == 13)
                    + " placeId: " + slot.adContentItem.adContent.placeId
                    + " 阶数: " + slot.adContentItem.adContent.priority
                    + " 阶数: " + slot.adContentItem.adContent.priority
                    + " 是否是Bidding竞价:" + slot.adContentItem.isLowLevel());
        }
    }

    @Override
    public void onLoaded(List<AdController> responses) {
        backupList.addAll(responses);
    }

    /**
     * Nothing is requested when the site has no configured ads or slot is null.
     */
    @Override
    public void loadAds(Context context, AdConfig slot) {
        List<AdContentItem> adList = getAdList(siteId);
        if (adList.size() <= 0 || slot == null) {
            return;
        }
        super.loadAds(context, slot);
        List<AdRequest> requests = new ArrayList<>();
        for (AdContentItem adContentContent : adList) {
            AdSlotConfig adSlotConfig = adContentContent.adContent;
            int requestAdType = adSlotConfig.adType;
            // 未配置类型时按 11 请求，只请求类型 11 和 13
            if (requestAdType == 0) {
                requestAdType = 11;
            }
            if (requestAdType != 11 && requestAdType != 13){
                continue;
            }
            ViewParams viewParams = null;
            if (adapter instanceof OptimizedAdPool) {
                // View parameters are built only for "toutiao" slots and only when the adapter is
                // an OptimizedAdPool.
                if ("toutiao".equals(adSlotConfig.cp)) {
                    viewParams = ((OptimizedAdPool) adapter).buildAdInfo(adContentContent.adContent);
                }
            }

            AdRequest request = buildAdRequest(adContentContent, slot, requestAdType, 690, 338, viewParams)
                    .setScene(0)
                    .setSiteCfgId(1)
                    .copy();
            // Each request id is registered before loading starts so that responses can be matched
            // to it.
            addRequestId(request.requestId);
            requests.add(request);
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                YYLog.logE(TAG6, " 缓存池开始请求广告 cp: " + adSlotConfig.cp +
                        " placeId: " + adSlotConfig.placeId +
                        " 数量: " + adSlotConfig.reqCount +
                        " 阶数: " + adSlotConfig.priority +
                        " 位置: " + adSlotConfig.siteId +
                        " 请求数量：" + adSlotConfig.reqCount);
            }
        }

        // A layer with no source of these two types is over at once, as SplashAdPool's is.
        if (requests.isEmpty()) {
            onCycleFinished();
            return;
        }
        // 开始请求
        for (AdRequest request : requests) {
            // Type 13 goes through loadDrawAd and type 11 through loadBannerAd.
            if (request.requestAdType == 13) {
                loadDrawAd(request);
            } else {
                loadBannerAd(request);
            }
        }
    }

    @Override
    public void onCycleFinished() {
        super.onCycleFinished();
        // Pending results are dispatched while ads are pooled or once every tier has been
        // requested (no ad then reports NO_AD). Otherwise the next tier is requested with the
        // current slot.
        if (backupList.size() > 0 || isAdapterLoaded()) {
            dispatchMatchedReward();
        } else {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                YYLog.logE(TAG6, "当前请求阶中没有返回广告，直接请求下一阶: ");
            }
            loadAds(appContext, currentState.slot);
        }
    }

    @Override
    public void release() {
        super.release();
    }
}
