/*
 * Shares one RequestTimeFilter and one DailyTimeFilter as interface constants, which FilterCheck
 * reads directly.
 */
package app.ad.filter.check;

import ad.content.item.AdContentItem;
import app.ad.filter.rule.DailyTimeFilter;
import app.ad.filter.rule.RequestTimeFilter;

public interface FilterHolder {

    RequestTimeFilter requestTimeFilter = new RequestTimeFilter();
    DailyTimeFilter dailyTimeFilter = new DailyTimeFilter();

    boolean filter(AdContentItem adContentItem, int mediaType);
}
