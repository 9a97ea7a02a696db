package app.ad.bid.banner;

import app.ad.sdk.core.response.nativead.BaseNativeAd;

/**
 * Empty subclass that adds nothing to BaseNativeAd; its whole behaviour is inherited.
 */
public class BannerAdItem extends BaseNativeAd {
}
