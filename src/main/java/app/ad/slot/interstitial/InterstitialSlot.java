package app.ad.slot.interstitial;

import app.sdk.api.core.ad.nativead.BaseNativeAd;

/**
 * The interstitial ad built from an API ad response; everything comes from BaseNativeAd.
 */
public class InterstitialSlot extends BaseNativeAd {
}
