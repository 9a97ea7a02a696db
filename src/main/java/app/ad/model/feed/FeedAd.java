/*
 * Declares a feed ad type that adds nothing to InterstitialAdImpl.
 */
package app.ad.model.feed;

import app.ad.interstitial.InterstitialAdImpl;

public class FeedAd extends InterstitialAdImpl {




}
