package ad.evveza.nativead.typefour;

import ad.sdk.core.main.response.splash.SplashAdImpl;

/**
 * Splash ad type that adds nothing to SplashAdImpl.
 */
public class NativeAdTypeFour extends SplashAdImpl {
}
