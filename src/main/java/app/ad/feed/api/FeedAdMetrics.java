package app.ad.feed.api;

import app.ad.core.base.NativeAd2;
import ad.response.AdEventListener;

/**
 * Bidding and ranking figures a feed ad exposes beyond NativeAd2.
 */
public interface FeedAdMetrics extends NativeAd2 {

    AdEventListener getBidInfo();

    int  getSortOrder();

    int  getLoadCount2();

    int  getShowCount();
}
