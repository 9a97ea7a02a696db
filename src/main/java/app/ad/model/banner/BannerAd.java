/*
 * Declares a banner ad type that adds nothing to BaseNativeAd.
 */
package app.ad.model.banner;

import app.sdk.api.core.ad.nativead.BaseNativeAd;

public class BannerAd extends BaseNativeAd {




}
