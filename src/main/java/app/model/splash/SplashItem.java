/*
 * Declares an empty subclass of InterstitialAdImpl; every behaviour and field comes from the
 * parent.
 */
package app.model.splash;

import app.ad.interstitial.InterstitialAdImpl;

public class SplashItem extends InterstitialAdImpl {
}
