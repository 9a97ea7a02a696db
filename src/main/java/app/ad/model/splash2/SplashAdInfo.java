/*
 * Subclass of BaseNativeAd that adds no members or behaviour.
 */
package app.ad.model.splash2;

import app.sdk.api.core.ad.nativead.BaseNativeAd;

public class SplashAdInfo extends BaseNativeAd {
}
