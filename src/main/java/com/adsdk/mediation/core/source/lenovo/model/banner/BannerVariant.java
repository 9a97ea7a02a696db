package com.adsdk.mediation.core.source.lenovo.model.banner;

import app.ad.interstitial.InterstitialAdImpl;

/** A Lenovo API ad delivered as an interstitial (feed loads); all behaviour is InterstitialAdImpl's. */
public class BannerVariant extends InterstitialAdImpl {
}
