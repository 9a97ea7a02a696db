/*
 * Process-wide filter chain with its own OriginFilter, RequestTimeFilter and DailyTimeFilter
 * instances, separate from FilterHolder's. filter applies them in that order and the first match
 * decides; a source passing all three gets its valid-request record updated. The alias methods and
 * mode checks only delegate, so every alias call runs the full chain including that store write.
 */
package app.ad.filter.manager;

import ad.manager.AdManager;
import ad.content.item.AdContentItem;
import app.ad.filter.rule.DailyTimeFilter;
import app.ad.filter.rule.FilterResult;
import app.ad.filter.rule.OriginFilter;
import app.ad.filter.rule.RequestTimeFilter;
import ad.local.store.AdLocalStore;

public class AdFilterChain {

    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final AdFilterChain INSTANCE = new AdFilterChain();

    private AdFilterChain() {
    }

    public static AdFilterChain getInstance() {
        return INSTANCE;
    }

    public boolean isModeTwo(int mode) {
        return originFilter.isModeTwo(mode);
    }

    public boolean isModeOne(int mode) {
        return originFilter.isModeOne(mode);
    }

    public OriginFilter originFilter = new OriginFilter();
    public RequestTimeFilter requestTimeFilter = new RequestTimeFilter();
    public DailyTimeFilter dailyTimeFilter = new DailyTimeFilter();

    /**
     * 过滤请求，根据模式来源，请求次数，请求间隔，每天生效时间段等判断是否需要过滤
     *
     * @param adContentItem
     * @return true:过滤该广告商正常流程  false:正常流程
     */
    @SuppressWarnings("all")
    public boolean filter(AdContentItem adContentItem, int originId) {
        // 按模式和来源过滤
        FilterResult originFilterResult = originFilter.filter(adContentItem, originId);
        // An origin match always filters; its userConfig flag is not consulted.
        if (originFilterResult.shouldFilter) {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                String log = "仅可用过滤，广告商: " + adContentItem.adContent.cp +
                        " 代码位: " + adContentItem.adContent.placeId;
            }
            return true;
        }

        FilterResult requestTimeFilterResult = requestTimeFilter.filter(adContentItem, originId);
        if (requestTimeFilterResult.shouldFilter) {
            // Example: a source with all four request limits at 0 and no failure block gets (true,
            // true) here, so this returns false and it is requested as usual.
            return !requestTimeFilterResult.userConfig;
        }

        // 每天请求开始时间和结束时间
        FilterResult dailyTimeFilterResult = dailyTimeFilter.filter(adContentItem, originId);
        if (dailyTimeFilterResult.shouldFilter) {
            return !dailyTimeFilterResult.userConfig;
        }

        // Reached only when no rule matched, so each false answer, through any alias, passes
        // through this write.
        String nValidKey = AdLocalStore.buildAdContentKey(adContentItem.adContent);
        int nValidCount = AdLocalStore.getNValidCount(nValidKey);
        AdLocalStore.incrementNValidRecord(nValidKey, nValidCount);
        return false;
    }

    // The same checks under the names other callers use.

    public boolean shouldFilter(AdContentItem adContentItem, int originId) {
        return filter(adContentItem, originId);
    }

    public boolean isFilteredContent(AdContentItem adContentItem, int originId) {
        return filter(adContentItem, originId);
    }

    public boolean isFrequencyLimited(AdContentItem adContentItem, int originId) {
        return filter(adContentItem, originId);
    }

    /**
     * Mode 1 slots are filtered for origin 5 (the banner), so they serve screen ads only; mode 2
     * slots are filtered for origin 15 (the screen), so they serve banners only.
     */
    public boolean isScreenOnly(int mode) {
        // isScreenOnly, isInterstitialOnly and isFiltered give the same answer as isModeOne.
        return isModeOne(mode);
    }

    public boolean isInterstitialOnly(int mode) {
        return isModeOne(mode);
    }

    public boolean isFiltered(int mode) {
        return isModeOne(mode);
    }

    public boolean isBannerOnly(int mode) {
        return isModeTwo(mode);
    }
}
