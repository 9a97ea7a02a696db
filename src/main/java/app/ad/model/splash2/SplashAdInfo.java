package app.ad.model.splash2;

import app.common.ad.core.bridge.nativead.BaseNativeAd;

/**
 * Adds no members; it keeps every behaviour of BaseNativeAd unchanged.
 */
public class SplashAdInfo extends BaseNativeAd {
}
