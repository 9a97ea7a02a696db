/*
 * A subclass of InterstitialAdImpl that adds no fields or methods.
 */
package app.ad.tg.response.splash;

import app.ad.interstitial.InterstitialAdImpl;

public class TgSplashAd extends InterstitialAdImpl {
}
