package app.ad.sdk.core.response.error;

import app.sdk.api.core.ad.nativead.BaseNativeAd;

/**
 * The ad item of a timed bid answer built from an HTTP API ad response; everything comes from BaseNativeAd.
 */
public class TimeoutAdImpl extends BaseNativeAd {
}
