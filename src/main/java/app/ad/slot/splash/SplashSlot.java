package app.ad.slot.splash;

import app.ad.interstitial.InterstitialAdImpl;

/**
 * The interstitial ad built from an API ad response (the Lemon source answers its interstitial
 * requests with it); everything comes from InterstitialAdImpl.
 */
public class SplashSlot extends InterstitialAdImpl {
}
