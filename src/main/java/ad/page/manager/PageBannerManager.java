/*
 * Pool manager that turns the site's content items into ad requests, pools the returned ads and
 * hands one ad at a time to a waiting listener. requestAds builds and registers every request
 * before loading any of them. onLoaded adds each ad that AdFilter does not skip to the inherited
 * backupList. When a stage ends, onStageFinished either requests the next tier or calls
 * dispatchFirstResponse. Load errors go to the listener of the entry that pollEntry(true) returns.
 */
package ad.page.manager;

import android.content.Context;

import com.evveza.common.YYLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ad.config.AdSlotConfig;
import ad.constant.AdErrorCode;
import ad.content.item.AdContentItem;
import app.ad.manager.AdRequestState;
import app.ads.pool.OptimizedAdPool;
import ad.cache.pool.AbsPoolManager;
import ad.model.core.render.AdRenderable;
import app.ad.core.base.NativeAd2;
import app.ad.template.TemplateAdView;
import ad.request.AdRequest;
import ad.view.AdConfig;
import ad.nativeutil.AdTypeNames;
import ad.filter.AdFilter;
import ad.manager.AdManager;
import app.ad.config.ShoppingAdMatcher;

public class PageBannerManager extends AbsPoolManager<AdRenderable> {

    public final String managerTag = "YYPageBannerManager";

    @Override
    public int getAdCount() {
        // Counts the ads still held in backupList, so the count drops by one each time
        // dispatchFirstResponse delivers an ad.
        return backupList.size();
    }

    @Override
    public void onInit(Context context) {
        super.onInit(context);
    }

    @Override
    public int getSlotPriority(int siteId) {
        // Ignores siteId and returns the backupList size, the same value that getAdCount returns.
        return backupList.size();
    }

    @Override
    public void onError(int adEventCode, String msg) {
        super.onError(adEventCode, msg);
        // The parent's onError runs first. The error is then passed only to the polled entry's
        // listener, and nothing is reported when no entry is returned.
        Map.Entry<Integer, AdRequestState<AdRenderable>> configEntry = pollEntry(true);
        if (configEntry == null)
            return;
        configEntry.getValue().listener.onError(adEventCode, msg);
    }

    @Override
    public void onLoadFailed(int adEventCode, String msg, AdRequest request) {
        // A failed load is only logged, and only when platform logging is on; nothing is removed
        // or retried here.
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            YYLog.logD(managerTag, "广告返回错误 cp: " + request.adContentItem.adContent.cp + " 错误码: " + adEventCode + " 错误信息: " + msg + " placeId: " + request.adContentItem.adContent.placeId + " 阶数: " + request.adContentItem.adContent.priority + " 阶数: " + request.adContentItem.adContent.priority + " 是否是Bidding竞价:" + request.adContentItem.isLowLevel());
        }
    }

    @Override
    public void onLoaded(List<AdRenderable> responses) {
        for (AdRenderable response : responses) {
            // Ads rejected by AdFilter.shouldSkip never reach backupList, so they count toward
            // neither getAdCount nor dispatch.
            if (AdFilter.shouldSkip(response)) {
                continue;
            }
            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                AdRequest request = response.getAdData().getRequest();
                YYLog.logD(managerTag, "广告返回成功 cp: " + request.adContentItem.adContent.cp + " 配置代码位: " + response.getAdData().getConfigPosition() + " 实际请求代码位: " + response.getAdData().getRequestPosition() + " 阶数: " + request.adContentItem.adContent.priority + " 阶数: " + request.adContentItem.adContent.priority + " 是否是Bidding竞价:" + request.adContentItem.isLowLevel());
            }
            backupList.add(response);
        }
    }

    @Override
    public void requestAds(Context context, AdConfig adConfig) {
        // Nothing is requested when the site has no content items or adConfig is null, and in that
        // case the parent's requestAds is not called either.
        List<AdContentItem> items = getAdapterAds(siteId);
        if (items.size() <= 0 || adConfig == null)
            return;
        super.requestAds(context, adConfig);
        List<AdRequest> requests = new ArrayList<>();
        for (AdContentItem adContentItem : items) {
            AdSlotConfig slotConfig = adContentItem.adContent;
            int slotType = slotConfig.adType;

            // 未配置类型时使用默认类型
            if (slotType == 0) {
                // For example, an adType of 0 becomes 63 and is then checked against the skip list
                // like any configured value.
                slotType = 63;
            }
            // 跳过本管理器不加载的广告类型
            if (slotType == 10 || slotType == 11 || slotType == 12 || slotType == 13 || slotType == 14 || slotType == 16 || slotType == 69) {
                continue;
            }

            // Every request gets 690, 338, scene 0 and site config id 1. Extra info comes from
            // buildAdInfo only when the adapter is an OptimizedAdPool and the item's cp equals
            // "toutiao"; otherwise null is passed.
            AdRequest request = buildAdRequest(adContentItem, adConfig, slotType, 690, 338,
                    adapter instanceof OptimizedAdPool && "toutiao".equals(slotConfig.cp) ? ((OptimizedAdPool) adapter).buildAdInfo(adContentItem.adContent) : null).setScene(0).setSiteCfgId(1).build();

            addRequestId(request.requestId);
            requests.add(request);
            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                YYLog.logE(managerTag, " 开始请求广告 cp: " + adContentItem.adContent.cp + " placeId: " + adContentItem.adContent.placeId + " 数量: " + adContentItem.adContent.reqCount + " 阶数: " + adContentItem.adContent.priority + " 位置: " + adContentItem.adContent.siteId + " 请求数量：" + adContentItem.adContent.reqCount + " 广告类型：" + AdTypeNames.getAdTypeName(adContentItem.adContent.adType));
            }
        }
        // Requests are loaded only here, after the first loop has built all of them and registered
        // their ids.
        for (AdRequest req : requests) {
            loadBySlotType(req);
        }
    }

    @Override
    public void onStageFinished() {
        super.onStageFinished();
        // For example, with backupList empty and isAdapterLoaded false, the next tier is
        // requested; if even one ad is pooled, dispatch runs instead.
        if (backupList.size() <= 0 && !isAdapterLoaded()) {
            // 请求
            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                YYLog.logE(managerTag, "当前请求阶中没有返回广告，直接请求下一阶: ");
            }
            // The chain of retries stops once getAdapterAds returns no items, because requestAds
            // then returns at once.
            requestAds(appContext, siteConfig);
        } else {
            // 处理填充
            dispatchFirstResponse();
        }
    }

    @Override
    public void release() {
        super.release();
        resetState();
    }

    /**
     * Synchronized on this manager, so two dispatches cannot interleave while they filter, reorder
     * and remove from backupList.
     */
    private synchronized void dispatchFirstResponse() {
        Map.Entry<Integer, AdRequestState<AdRenderable>> configEntry = pollEntry(true);
        // When no entry is pending, or the entry is a preload, nothing is delivered and the pooled
        // ads stay in backupList.
        if (configEntry == null || configEntry.getValue().preLoadAd)
            return;
        filterAds(backupList);
        AdRenderable firstAd = pickBestAd(backupList);
        insertAd(backupList, firstAd);
        // If filtering leaves backupList empty, the listener gets error 20005 with NO_AD, but only
        // when isPoolEmpty also holds.
        if (backupList.size() <= 0) {
            if (isPoolEmpty() && configEntry.getValue() != null)
                configEntry.getValue().listener.onError(20005, AdErrorCode.NO_AD);
            return;
        }
        AdRenderable firstResponse = backupList.get(0);
        // 按广告种类设置布局
        if (firstResponse instanceof NativeAd2) {
            // A NativeAd2 gets layout 232 when ShoppingAdMatcher matches it and 230 otherwise. A
            // TemplateAdView gets 305, and any other type keeps the layout it already has.
            firstResponse.setLayout(ShoppingAdMatcher.matchesKeyword((NativeAd2) firstResponse) ? 232 : 230);
        } else if (firstResponse instanceof TemplateAdView) {
            firstResponse.setLayout(305);
        }
        // Copies the time value from the ad's own slot config into its extra data before the ad is
        // handed out.
        firstResponse.getAdData().getExtra().time = firstResponse.getAdData().getRequest().adContentItem.adContent.time;
        removeResponse(firstResponse);

        List<AdRenderable> result = new ArrayList<>();
        // The level is set to the polled entry's key. Only one ad is delivered per dispatch, even
        // when more are pooled.
        firstResponse.getAdData().getExtra().level = configEntry.getKey();
        result.add(firstResponse);
        configEntry.getValue().listener.onLoaded(result);
    }

    private void removeResponse(AdRenderable response) {
        if (response == null)
            return;
        backupList.remove(response);
    }
}
