/*
 * Decides whether an ad source is skipped by running FilterHolder's request-time rule, then its
 * daily-time rule; the first match settles it, and a source passing both has its valid-request
 * record updated.
 */
package app.ad.filter.check;

import ad.content.item.AdContentItem;
import app.ad.filter.rule.FilterResult;
import ad.local.store.AdLocalStore;

public final class FilterCheck {

    @SuppressWarnings("all")
    public static boolean filterAd(FilterHolder holder, AdContentItem adContentItem, int mediaType) {
        FilterResult requestFilterResult = FilterHolder.requestTimeFilter.filter(adContentItem, mediaType);
        if (requestFilterResult.shouldFilter) {
            // A match flagged userConfig returns false, so only an unflagged match skips the
            // source.
            return !requestFilterResult.userConfig;
        }

        FilterResult filterDailyCountResult = FilterHolder.dailyTimeFilter.filter(adContentItem, mediaType);
        if (filterDailyCountResult.shouldFilter) {
            return !filterDailyCountResult.userConfig;
        }

        String nValidKey = AdLocalStore.buildAdContentKey(adContentItem.adContent);
        int nValidCount = AdLocalStore.getNValidCount(nValidKey);
        AdLocalStore.incrementNValidRecord(nValidKey, nValidCount);
        return false;
    }
}
