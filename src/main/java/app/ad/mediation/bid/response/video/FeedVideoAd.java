/*
 * Subclass of InterstitialAdImpl that adds and overrides nothing, inheriting all behaviour.
 */
package app.ad.mediation.bid.response.video;

import app.ad.interstitial.InterstitialAdImpl;

public class FeedVideoAd extends InterstitialAdImpl {
    
}
