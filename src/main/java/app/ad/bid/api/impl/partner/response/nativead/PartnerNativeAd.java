/*
 * Partner native ad type that adds nothing beyond BaseNativeAd.
 */
package app.ad.bid.api.impl.partner.response.nativead;

import app.sdk.api.core.ad.nativead.BaseNativeAd;

public class PartnerNativeAd extends BaseNativeAd {
}
