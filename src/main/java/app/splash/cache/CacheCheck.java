package app.splash.cache;

import ad.content.item.AdContentItem;
import app.ad.filter.rule.DailyTimeFilter;
import app.ad.filter.rule.RequestTimeFilter;

/**
 * 缓存校验接口
 * */
public interface CacheCheck {
    /**
     * 主过滤器
     */
    RequestTimeFilter primaryChecker = new RequestTimeFilter();

    /**
     * 兜底过滤器
     */
    DailyTimeFilter fallbackChecker = new DailyTimeFilter();


    /**
     * Check the cached ad content
     *
     * @param adContentItem  ad content item
     * @param loadType current loadType
     */
    boolean check(AdContentItem adContentItem, int loadType);
}
