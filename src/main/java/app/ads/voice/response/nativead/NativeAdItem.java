/*
 * Empty subclass of BaseNativeAd with no members of its own.
 */
package app.ads.voice.response.nativead;

import app.sdk.api.core.ad.nativead.BaseNativeAd;

public class NativeAdItem extends BaseNativeAd {


}
