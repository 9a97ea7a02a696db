/*
 * Declares a banner ad type that adds nothing to BaseNativeAd.
 */
package app.ad.bid.banner;

import app.sdk.api.core.ad.nativead.BaseNativeAd;

public class BannerAdItem extends BaseNativeAd {
}
