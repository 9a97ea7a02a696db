/*
 * Empty subclass of BaseNativeAd that adds nothing to the behavior it inherits.
 */
package app.ad.card;

import app.sdk.api.core.ad.nativead.BaseNativeAd;

public class CardAdAdapter extends BaseNativeAd {


}
