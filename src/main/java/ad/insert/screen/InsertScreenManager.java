/*
 * Serves one interstitial (type 13) request under a time limit: it loads a site's sources, buffers
 * returned ads in backupList and hands the head ad to the waiting listener. onStart restarts a
 * single timer. When the timer fires, onTimeout marks the adapter finished and calls
 * onStageFinished, which runs dispatchBestAd. Before buffering, onLoaded drops bidding ads priced
 * outside their limits. Once an ad is delivered, every other buffered ad is destroyed and the
 * buffer cleared, so one dispatch delivers at most one ad.
 */
package ad.insert.screen;

import android.content.Context;

import com.evveza.common.YYHandler;
import com.evveza.common.YYLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ad.config.AdSlotConfig;
import ad.constant.AdErrorCode;
import ad.content.item.AdContentItem;
import app.ad.manager.AdRequestState;
import ad.cache.pool.AbsPoolManager;
import app.ads.pool.OptimizedAdPool;
import ad.request.AdRequest;
import app.ad.core.AdController;
import ad.view.AdConfig;
import ad.nativeutil.NativeAdUtils;
import ad.manager.AdManager;
import ad.report2.BidReportBean;
import ad.report2.BiddingManager;

public class InsertScreenManager extends AbsPoolManager<AdController> {
    public static final String TAG3 = "YYInsertScreenManager";

    private final Runnable timeoutRunnable = this::onTimeout;

    @Override
    public void onStart(Context context, AdConfig config) {
        // A new request hands out the site's sources again from the first (onTimeout finishes them).
        if (adapter != null && !isLoading()) {
            adapter.reset();
        }
        super.onStart(context, config);
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            // getTimeoutMillis() / 1000 is integer division, so a 2500 ms limit shows as 2
            // seconds.
            String log = (getTimeoutMillis() / 1000) + "秒计时开始 -----";
        }
        // Any pending timer is removed before a new one is posted, so repeated onStart calls leave
        // one timeout, measured from the latest start.
        YYHandler.getInstance().weakHandler.removeCallbacks(timeoutRunnable);
        YYHandler.getInstance().weakHandler.postDelayed(timeoutRunnable, getTimeoutMillis());
    }

    private void onTimeout() {
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String log = (getTimeoutMillis() / 1000) + "秒计时已到 -----";
        }
        // adapter may still be null at timeout. In that case dispatch goes ahead without setting
        // the finished flag.
        if (null != adapter) {
            adapter.setFinished(true);
        }

        // Dispatch runs on timeout whether or not loads are still running. dispatchBestAd then
        // chooses between delivering, reloading and NO_AD.
        onStageFinished();
    }

    @Override
    public int getSlotPriority(int siteId) {
        // The siteId argument is not used; the result is the current buffer size.
        return backupList.size();
    }

    @Override
    public void onError(int code, String message) {
        super.onError(code, message);

        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String log = "拉取广告配置失败--- " + message;
        }
        // After the superclass handles the error, the waiting request, if any, receives the same
        // code and message.
        Map.Entry<Integer, AdRequestState<AdController>> entry = findEntry(true);
        if (entry != null) {
            entry.getValue().listener.onError(code, message);
        }
    }

    @Override
    public int getTimeoutMillis() {
        // Before any request state exists the superclass default applies. Otherwise the slot's
        // reqTimeLimit sets both the timer in onStart and the logged seconds.
        if (requestState == null) {
            return super.getTimeoutMillis();
        }
        return requestState.slot.reqTimeLimit;
    }

    @Override
    public void onLoadFailed(int code, String message, AdRequest slot) {
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String log = "插屏广告返回错误 cp: " + slot.adContentItem.adContent.cp + " 错误码: " + code + " 错误信息: " + message
                    + " placeId: " + slot.adContentItem.adContent.placeId + " 阶数: " + slot.adContentItem.adContent.priority
                    + " 阶数: " + slot.adContentItem.adContent.priority
                    + " 是否是Bidding竞价:" + slot.adContentItem.isLowLevel();
        }
    }

    @Override
    public int getAdCount() {
        return backupList.size();
    }

    /**
     * Nothing is removed here: it returns whether a bidding ad may enter backupList.
     */
    private boolean removeResponse(AdController response) {
        // Below the floor price, for example ecpm 80 with floor 100, the ad is kept out. The loss
        // is first reported through reportError, using a bid report built from the floor price.
        if (response.getAdData().getEcpm() < response.getAdData().getFloorPrice()) {
            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                String log = "广告价格小于保价，不放入池子中 cp: " + response.getAdData().getCp() + " 广告实际价格:" + response.getAdData().getEcpm() + " 广告保价:" + response.getAdData().getFloorPrice();
            }
            String cp = response.getAdData().getCp();
            BidReportBean bean = BiddingManager.buildReport(response.getAdData().getSiteId(), cp, response.getAdData().getFloorPrice(), cp, response.getAdData().isBidding(), NativeAdUtils.getNativeTitle(response), NativeAdUtils.getNativeAppName(response), NativeAdUtils.getNativePackageName(response));
            response.reportError(bean.price, 0, bean.winAd, bean);
            return false;
        }
        // An ad that passes the floor is still dropped, without a report, when its source item's
        // exceedsFloorPrice check holds for the ecpm. The log prints the configured biddingUpper.
        if (response.getAdData().getRequest().adContentItem.exceedsFloorPrice(response.getAdData().getEcpm())) {
            YYLog.logD("YYInsertScreenManager", "广告限高，不进池子，直接丢弃, 配置限高价格: " + response.getAdData().getRequest().adContentItem.adContent.biddingUpper + " 代码位: " + response.getAdData().getRequest().adContentItem.adContent.placeId + " 广告竞价价格: " + response.getAdData().getEcpm());
            return false;
        }
        return true;
    }

    @Override
    public void onLoaded(List<AdController> responses) {
        for (AdController ad : responses) {
            // Only low-level (bidding) sources go through the price checks; all other ads are
            // added whatever their price.
            if (ad.getAdData().getRequest().adContentItem.isLowLevel()) {//bidding
                boolean result = removeResponse(ad);
                if (!result) {
                    continue;
                }
            }

            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                String log = "addAd 添加广告到共用列表 cp: " + ad.getAdData().getCp() + " 配置代码位: " + ad.getAdData().getConfigSlotCode() + " 实际请求代码位: " + ad.getAdData().getRealSlotCode() + " 阶数: " + ad.getAdData().getRequest().adContentItem.adContent.priority
                        + " 广告实际价格:" + ad.getAdData().getEcpm() + " 广告保价:" + ad.getAdData().getFloorPrice();
            }
            // Accepted ads are appended in arrival order; dispatchBestAd reads index 0 after
            // filterAds.
            backupList.add(ad);
        }
    }

    @Override
    public void loadAds(Context context, AdConfig handleSlot) {
        List<AdContentItem> adapterSlotInfo = getAdapterAds(siteId);
        if (adapterSlotInfo.size() <= 0 || handleSlot == null) {
            return;
        }

        // When the first source's isLevelUnder10 holds, getAdapterAds is called again and its
        // result is appended. For example, a first call with 3 items and a second with 2 give up
        // to five requests.
        AdContentItem firstAds = adapterSlotInfo.get(0);
        if (firstAds.isLevelUnder10()) {
            List<AdContentItem> topAds = getAdapterAds(siteId);
            if (topAds != null) {
                adapterSlotInfo.addAll(topAds);
            }
        }

        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String log = "loadTierAd: 并发请求数量：" + adapterSlotInfo.size();
        }

        super.loadAds(context, handleSlot);

        List<AdRequest> adRequests = new ArrayList<>();
        for (AdContentItem item : adapterSlotInfo) {
            AdSlotConfig slotInfo = item.adContent;

            int adTypeInt = slotInfo.adType;
            if (adTypeInt == 0) {
                adTypeInt = 13;
            }
            if (adTypeInt != 13) {
                continue;
            }

            // Extra ad info is built only for toutiao sources when the adapter is an
            // OptimizedAdPool; every other request gets null.
            AdRequest sourceRequest = buildAdRequest(item, handleSlot, adTypeInt, 690, 338, adapter instanceof OptimizedAdPool && "toutiao".equals(slotInfo.cp) ? ((OptimizedAdPool) adapter).buildAdInfo(item.adContent) : null).setScene(0).build();

            // The copy is registered by requestId and loaded, so the recorded ids match the
            // requests actually sent.
            AdRequest copy = sourceRequest.copy();
            addRequestId(copy.requestId);
            adRequests.add(copy);

            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                String tag = item.isLowLevel() ? "loadBidding ad " : "loading ad ";
                String log = tag + " 缓存池开始请求广告 cp: " + item.adContent.cp + " placeId: " + item.adContent.placeId + " 数量: " + item.adContent.reqCount + " 阶数: " + item.adContent.priority + " 位置: " + item.adContent.siteId + " 请求数量：" + item.adContent.reqCount;
            }
        }

        // All requests are started after the loop, so every source of the stage launches together.
        for (AdRequest request : adRequests) {
            loadDrawAd(request);
        }
    }

    private void dispatchBestAd() {
        // While isPoolEmpty holds, dispatch stops without answering the listener.
        if (isPoolEmpty()) {
            return;
        }

        // With no buffered ads there are two cases. If no load is running, the next tier is loaded
        // and the request keeps waiting; if loads are still running, the listener gets 20005 /
        // NO_AD.
        if (getAdCount() <= 0) {
            if (!isLoading()) {
                loadAds(appContext, requestState.slot);
            } else {
                Map.Entry<Integer, AdRequestState<AdController>> entry = findEntry(true);
                if (entry != null) {
                    entry.getValue().listener.onError(20005, AdErrorCode.NO_AD);
                }
            }
            return;
        }

        // The list is filtered before index 0 is read, so the head of backupList is taken as the
        // best ad. If filterAds empties the list, the waiting request is answered with NO_AD.
        filterAds(backupList);
        if (backupList.isEmpty()) {
            Map.Entry<Integer, AdRequestState<AdController>> emptyEntry = findEntry(true);
            if (emptyEntry != null) {
                emptyEntry.getValue().listener.onError(20005, AdErrorCode.NO_AD);
            }
            return;
        }

        AdController ad = backupList.get(0);

        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String log = "获取最优广告 cp: " + ad.getAdData().getCp() + " 配置代码位: " + ad.getAdData().getConfigSlotCode() + " 实际请求代码位: " + ad.getAdData().getRealSlotCode() + " 阶数: " + ad.getAdData().getRequest().adContentItem.adContent.priority
                    + " 阶数: " + ad.getAdData().getRequest().adContentItem.adContent.priority + " 是否是Bidding竞价:" + ad.getAdData().isBidding()
                    + " 广告实际价格:" + ad.getAdData().getEcpm() + " 广告保价:" + ad.getAdData().getFloorPrice();
        }

        // With no waiting request, nothing is delivered and backupList is left as it is for a
        // later dispatch.
        Map.Entry<Integer, AdRequestState<AdController>> entry = findEntry(true);
        if (entry == null) {
            return;
        }

        List<AdController> list = new ArrayList<>();
        // The ad's extra.level is set to the found entry's key before the one-ad list is
        // delivered.
        ad.getAdData().getExtra().level = entry.getKey();
        list.add(ad);

        entry.getValue().listener.onAdsLoaded(list);

        // The delivered ad is skipped by reference so it is not destroyed. Every other ad is
        // destroyed, then the list is cleared, so the delivered ad also leaves the buffer.
        for (AdController dest : backupList) {
            if (dest == ad) {
                continue;
            }
            destroyAd(dest);
        }
        backupList.clear();
    }

    @Override
    public void onStageFinished() {
        super.onStageFinished();
        // Any exception from dispatch is printed and swallowed, so it does not reach the timer
        // callback or caller; the listener then gets no answer from this call.
        try {
            dispatchBestAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initConfig(Context context, boolean init) {
        super.initConfig(context, init);
        AdManager.getInstance().getPlatConfig().isLogEnabled();
    }
}
