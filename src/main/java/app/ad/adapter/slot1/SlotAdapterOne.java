/*
 * Empty subclass; all native ad behavior comes from BaseNativeAd unchanged.
 */
package app.ad.adapter.slot1;

import app.sdk.api.core.ad.nativead.BaseNativeAd;

public class SlotAdapterOne extends BaseNativeAd {

}
