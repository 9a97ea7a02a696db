package app.ad.bid.api.core.custom;

import app.sdk.api.core.ad.nativead.BaseNativeAd;

/**
 * Base of the custom ads built from API ad responses; everything comes from BaseNativeAd.
 */
public class CustomAdImpl extends BaseNativeAd {
}
