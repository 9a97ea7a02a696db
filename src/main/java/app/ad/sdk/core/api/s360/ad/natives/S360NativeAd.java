package app.ad.sdk.core.api.s360.ad.natives;

import app.sdk.api.core.ad.nativead.BaseNativeAd;

/** A 360 API ad delivered as a native item (banner, interstitial, express loads); all behaviour is BaseNativeAd's. */
public class S360NativeAd extends BaseNativeAd {
}
