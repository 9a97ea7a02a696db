/*
 * Interstitial ad type reusing InterstitialAdImpl unchanged, with no members of its own.
 */
package ad.evveza.nativead.typetwo;

import app.ad.interstitial.InterstitialAdImpl;

public class NativeAdTypeTwo extends InterstitialAdImpl {
}
