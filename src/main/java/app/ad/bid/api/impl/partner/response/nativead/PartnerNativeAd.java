package app.ad.bid.api.impl.partner.response.nativead;

import app.ad.bid.api.core.nativead.BaseNativeAd;

/**
 * Partner-specific type; all behaviour comes from BaseNativeAd.
 */
public class PartnerNativeAd extends BaseNativeAd {
}
