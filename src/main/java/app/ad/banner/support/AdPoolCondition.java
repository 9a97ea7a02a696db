/*
 * Declares the checks a pool relies on: tests on single ads and content items, counting similar
 * ads, and membership in a pool list.
 */
package app.ad.banner.support;

import java.util.List;

import ad.content.item.AdContentItem;
import ad.model.core.render.AdRenderable;

public interface AdPoolCondition {
    boolean isEligible(AdRenderable data);

    int countSimilar(List<AdRenderable> cachePool);

    boolean containsAd(AdRenderable data, List<AdRenderable> cachePool);

    boolean meetsCount(AdContentItem item, int size);

    boolean isHapUsable(AdContentItem item);
}
