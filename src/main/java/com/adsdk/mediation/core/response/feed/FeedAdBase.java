package com.adsdk.mediation.core.response.feed;

import app.sdk.api.core.ad.nativead.BaseNativeAd;

/**
 * The feed ad built from an HTTP API ad response; everything comes from BaseNativeAd.
 */
public class FeedAdBase extends BaseNativeAd {
}
