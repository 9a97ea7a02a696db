/*
 * Partner interstitial ad type that adds nothing beyond InterstitialAdImpl.
 */
package app.ad.bid.api.impl.partner.response.interstitial;

import app.ad.interstitial.InterstitialAdImpl;

public class PartnerInterstitialAd extends InterstitialAdImpl {
}
