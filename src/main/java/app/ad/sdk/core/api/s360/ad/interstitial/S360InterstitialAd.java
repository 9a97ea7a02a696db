package app.ad.sdk.core.api.s360.ad.interstitial;

import app.ad.interstitial.InterstitialAdImpl;

/** A 360 API ad delivered as an interstitial (feed loads); all behaviour is InterstitialAdImpl's. */
public class S360InterstitialAd extends InterstitialAdImpl {
}
