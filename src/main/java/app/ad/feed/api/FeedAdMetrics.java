package app.ad.feed.api;

import app.ad.core.base.NativeAd2;
import ad.response.AdEventListener;

/**
 * Bidding and ranking figures a feed ad exposes beyond NativeAd2.
 */
public interface FeedAdMetrics extends NativeAd2 {

    AdEventListener getBidInfo();

    int  getSortOrder();

    int  getSourceLogoRes();

    int  getSourceIconRes();

    /** The ad platform's bundled logo drawable; 0 when the ad gives its logo only by URL (getLogoUrl). */
    default int getLogoRes() {
        return 0;
    }
}
