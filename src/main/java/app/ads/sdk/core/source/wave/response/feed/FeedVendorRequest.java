package app.ads.sdk.core.source.wave.response.feed;

import app.ad.interstitial.InterstitialAdImpl;

/** A Wave API ad delivered as an interstitial (feed loads); all behaviour is InterstitialAdImpl's. */
public class FeedVendorRequest extends InterstitialAdImpl {
}
