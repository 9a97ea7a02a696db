package app.ads.api.core.ad.timed;

import app.sdk.api.core.ad.nativead.BaseNativeAd;

/**
 * Base of the interstitial ads built from API ad responses; everything comes from BaseNativeAd.
 */
public class TimedAdImpl extends BaseNativeAd {
}
