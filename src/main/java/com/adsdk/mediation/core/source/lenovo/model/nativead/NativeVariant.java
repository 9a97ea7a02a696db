package com.adsdk.mediation.core.source.lenovo.model.nativead;

import app.sdk.ads.api.response.splash.SplashAdImpl;

/** A Lenovo API ad delivered as a splash (native loads); all behaviour is SplashAdImpl's. */
public class NativeVariant extends SplashAdImpl {
}
