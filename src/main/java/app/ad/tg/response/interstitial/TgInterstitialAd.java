/*
 * A subclass of SplashAdImpl that adds no fields or methods.
 */
package app.ad.tg.response.interstitial;

import app.sdk.ads.api.response.splash.SplashAdImpl;

public class TgInterstitialAd extends SplashAdImpl {
}
