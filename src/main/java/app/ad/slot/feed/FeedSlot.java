package app.ad.slot.feed;

import app.sdk.api.core.ad.nativead.BaseNativeAd;

/**
 * The feed ad built from an API ad response; everything comes from BaseNativeAd.
 */
public class FeedSlot extends BaseNativeAd {
}
