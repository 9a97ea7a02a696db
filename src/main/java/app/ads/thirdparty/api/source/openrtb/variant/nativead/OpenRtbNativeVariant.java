/*
 * Native ad type for this source; all behavior comes from BaseNativeAd.
 */
package app.ads.thirdparty.api.source.openrtb.variant.nativead;

import app.sdk.api.core.ad.nativead.BaseNativeAd;

public class OpenRtbNativeVariant extends BaseNativeAd {

}
