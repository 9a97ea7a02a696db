package app.ad.sdk.core.api.s360.ad.splash;

import app.sdk.ads.api.response.splash.SplashAdImpl;

/** A 360 API ad delivered as a splash (native loads); all behaviour is SplashAdImpl's. */
public class S360SplashAd extends SplashAdImpl {
}
