package com.adsdk.mediation.core.source.lenovo.model.standard;

import app.sdk.api.core.ad.nativead.BaseNativeAd;

/** A Lenovo API ad delivered as a native item (banner, interstitial, express loads); all behaviour is BaseNativeAd's. */
public class AdVariant extends BaseNativeAd {
}
