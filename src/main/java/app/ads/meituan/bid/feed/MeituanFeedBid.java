/*
 * Subclass of BaseNativeAd with no members or overrides of its own.
 */
package app.ads.meituan.bid.feed;

import app.sdk.api.core.ad.nativead.BaseNativeAd;

public class MeituanFeedBid extends BaseNativeAd {
}
