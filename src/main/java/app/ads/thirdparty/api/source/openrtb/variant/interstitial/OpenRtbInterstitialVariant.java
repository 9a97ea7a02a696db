/*
 * Interstitial ad type for this source; all behavior comes from InterstitialAdImpl.
 */
package app.ads.thirdparty.api.source.openrtb.variant.interstitial;

import app.ad.interstitial.InterstitialAdImpl;

public class OpenRtbInterstitialVariant extends InterstitialAdImpl {

}
