package app.ad.model.splash;

import app.sdk.api.core.ad.nativead.BaseNativeAd;

/**
 * The native ad built from an API ad response for a splash-style slot; everything comes from
 * BaseNativeAd.
 */
public class SplashAd2 extends BaseNativeAd {
}
