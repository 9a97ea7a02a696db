package app.ads.sdk.core.source.wave.response.nativead;

import app.sdk.ads.api.response.splash.SplashAdImpl;

/** A Wave API ad delivered as a splash (native loads); all behaviour is SplashAdImpl's. */
public class NativeVendorRequest extends SplashAdImpl {
}
