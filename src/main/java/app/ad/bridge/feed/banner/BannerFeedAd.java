/*
 * Reuses NativeAdImpl unchanged under its own type, adding no members.
 */
package app.ad.bridge.feed.banner;

import app.ad.sdk.core.response.nativead.NativeAdImpl;

public class BannerFeedAd extends NativeAdImpl {
}
