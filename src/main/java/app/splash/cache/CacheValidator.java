/*
 * Decides what a cached ad item gets by running two shared filters in order: the request-time
 * filter first, then the daily-time filter. The first filter that flags the item settles the
 * result as the inverse of that filter's userConfig. If neither filter flags it, the item's nValid
 * count in the local store is bumped and false is returned.
 */
package app.splash.cache;

import ad.content.item.AdContentItem;
import ad.local.store.AdLocalStore;
import app.ad.filter.rule.FilterResult;

/**
 * CacheCheck#check 的默认校验逻辑
 */
public final class CacheValidator {

    /**
     * 按顺序执行：
     * 1. 主过滤器：过滤命中则返回 !userConfig
     * 2. 兜底过滤器：过滤命中则返回 !userConfig
     * 3. 所有过滤通过 → 累加 nValid 记录，返回 false
     */
    public static boolean isCacheValid(CacheCheck cacheCheck, AdContentItem adContentItem, int currentTimes) {
        // 1. 主过滤器检查
        FilterResult adTimeResult = CacheCheck.primaryChecker.filter(adContentItem, currentTimes);
        // Example: shouldFilter true with userConfig false returns true at once, so the daily
        // filter never runs and no count is recorded.
        if (adTimeResult.shouldFilter) {
            return !adTimeResult.userConfig;
        }

        // 2. 兜底过滤器检查
        FilterResult dailyResult = CacheCheck.fallbackChecker.filter(adContentItem, currentTimes);
        if (dailyResult.shouldFilter) {
            return !dailyResult.userConfig;
        }

        // 3. 全部通过，累计 nValid
        String adContentKey = AdLocalStore.buildAdContentKey(adContentItem.adContent);
        // The current count is read under a key built from the ad content, then passed back with
        // that key to incrementNValidRecord.
        int nValid = AdLocalStore.getNValidCount(adContentKey);
        AdLocalStore.incrementNValidRecord(adContentKey, nValid);
        return false;
    }
}
