/*
 * Empty subclass; all behaviour comes from BaseNativeAd.
 */
package app.bid.model.splash;

import app.sdk.api.core.ad.nativead.BaseNativeAd;

public class SplashBidModel extends BaseNativeAd {
}
