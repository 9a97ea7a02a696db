/*
 * Splash ad type reusing SplashAdImpl unchanged, with no members of its own.
 */
package ad.evveza.nativead.typefour;

import app.sdk.ads.api.response.splash.SplashAdImpl;

public class NativeAdTypeFour extends SplashAdImpl {
}
