package app.ad.sdk.core.response.floating;

import app.sdk.api.core.ad.nativead.BaseNativeAd;

/**
 * The floating ad built from an HTTP API ad response; everything comes from BaseNativeAd.
 */
public class FloatingAdImpl extends BaseNativeAd {
}
