package app.ad.source.api.bridge.draw;

import app.sdk.api.core.ad.nativead.BaseNativeAd;

/**
 * Base of the interstitial ads built from API ad responses; everything comes from BaseNativeAd.
 */
public class DrawAdImpl extends BaseNativeAd {
}
