package app.ads.meituan.bid.feed;

import app.ad.feed.BaseNativeAd;

/**
 * Empty subclass; all feed behaviour comes from BaseNativeAd.
 */
public class MeituanFeedBid extends BaseNativeAd {
}
