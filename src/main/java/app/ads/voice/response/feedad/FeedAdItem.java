/*
 * Empty subclass of InterstitialAdImpl that adds nothing to it.
 */
package app.ads.voice.response.feedad;

import app.ad.interstitial.InterstitialAdImpl;

public class FeedAdItem extends InterstitialAdImpl {


}
