/*
 * Partner custom ad type that adds nothing beyond CustomAdImpl.
 */
package app.ad.bid.api.impl.partner.response.custom;

import app.ad.bid.api.core.custom.CustomAdImpl;

public class PartnerCustomAd extends CustomAdImpl {
}
