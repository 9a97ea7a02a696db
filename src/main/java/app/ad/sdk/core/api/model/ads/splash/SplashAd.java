/*
 * Declares a splash ad type that adds nothing to BaseSplashAd.
 */
package app.ad.sdk.core.api.model.ads.splash;

import app.ad.splash4.BaseSplashAd;

public class SplashAd extends BaseSplashAd {




}
