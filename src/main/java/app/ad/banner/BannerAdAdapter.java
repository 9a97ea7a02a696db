/*
 * Empty subclass of InterstitialAdImpl that adds nothing to the behavior it inherits.
 */
package app.ad.banner;

import app.ad.interstitial.InterstitialAdImpl;

public class BannerAdAdapter extends InterstitialAdImpl {

}
