/*
 * Reuses InterstitialAdImpl unchanged under its own type, adding no members.
 */
package app.ad.bridge.feed.splash;

import app.ad.interstitial.InterstitialAdImpl;

public class SplashFeedAd extends InterstitialAdImpl {
}
