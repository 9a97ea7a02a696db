package app.ad.bid.video;

import app.ad.interstitial.InterstitialAdImpl;

/**
 * Empty subclass that adds nothing to InterstitialAdImpl; its whole behaviour is inherited.
 */
public class VideoAdItem  extends InterstitialAdImpl {
}
