package app.ad.sdk.core.response.nativead;

import app.sdk.api.core.ad.nativead.BaseNativeAd;

/**
 * The native ad built from an HTTP API ad response; everything comes from BaseNativeAd.
 */
public class NativeAdImpl extends BaseNativeAd {
}
