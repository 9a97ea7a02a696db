package app.ad.banner.support;

import java.util.List;

import ad.content.item.AdContentItem;
import ad.model.core.render.AdRenderable;
import app.ad.core.AdData;

/**
 * {@link AdPoolCondition} 的通用判断逻辑。
 */
public final class AdPoolRules {

    /**
     * 内容项可用且数量至少为 1 时返回 true
     */
    public static boolean isUsableWithCount(AdPoolCondition slot, AdContentItem item, int count) {
        // Both conditions must hold; a count of 0 or less is never usable.
        boolean bHapUsable = slot.isHapUsable(item);
        return bHapUsable && count >= 1;
    }

    /**
     * Only the item's own readiness decides; slot is not consulted.
     */
    public static boolean isHapReady(AdPoolCondition slot, AdContentItem adContentItem) {
        return adContentItem.isEnabled();
    }

    /**
     * 统计列表中满足 {@link AdPoolCondition#isEligible} 的广告数量
     *
     * @return 满足条件的广告数量，列表为 null 时为 0
     */
    public static int countEligible(AdPoolCondition slot, List<AdRenderable> cachePool) {
        int result = 0;
        if (cachePool != null) {
            for (AdRenderable data : cachePool) {
                if (slot.isEligible(data)) {
                    result++;
                }
            }
        }
        return result;
    }

    /**
     * 判断广告是否可用
     *
     * @param model 广告，可为 null
     * @return true 可用，false 不可用
     */
    public static boolean isAdValid(AdPoolCondition slot, AdRenderable model) {
        // A null ad counts as unusable and is never dereferenced. A non-null ad must have non-null
        // ad data and slot info.
        if (model == null) return false;

        AdData adData = model.getAdData();
        return adData.getAdSlot().adContentItem.isValid();
    }

    /**
     * 是否需要加载广告
     *
     * @param model     广告
     * @param cachePool 缓存池中的广告
     * @return 广告不满足条件或池中没有同类广告时返回 true
     */
    public static boolean needsMoreAds(AdPoolCondition slot, AdRenderable model, List<AdRenderable> cachePool) {

        // A load is needed when this ad fails the slot's test, or when the pool has no similar ad.
        // countSimilar receives cachePool as given, including null.
        boolean bHapUsable = !slot.isEligible(model);
        return bHapUsable || slot.countSimilar(cachePool) < 1;
    }
}
