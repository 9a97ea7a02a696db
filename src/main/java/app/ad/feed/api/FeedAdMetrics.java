package app.ad.feed.api;

import app.ad.core.base.model.nativead.NativeAd2;
import app.ad.thirdparty.api.model.AdEventListener;

/**
 * Bidding and ranking figures a feed ad exposes beyond NativeAd2.
 */
public interface FeedAdMetrics extends NativeAd2 {

    AdEventListener getBidInfo();

    int  getSortOrder();

    int  getLoadCount2();

    int  getShowCount();
}
