package app.ad.api.core.base.card;

import app.sdk.api.core.ad.nativead.BaseNativeAd;

/**
 * Base of the card ads built from API ad responses; everything comes from BaseNativeAd.
 */
public class CardAdImpl extends BaseNativeAd {
}
