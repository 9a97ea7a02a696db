/*
 * Subclass of InterstitialAdImpl that adds no members or behaviour.
 */
package app.ad.model.interstitial;

import app.ad.interstitial.InterstitialAdImpl;

public class InterstitialAdInfo extends InterstitialAdImpl {
}
