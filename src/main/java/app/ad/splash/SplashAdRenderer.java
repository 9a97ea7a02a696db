package app.ad.splash;

import app.ad.core.AdListener2;

/**
 * Renderer-side callback for splash ads, covering the expose and close events.
 */
public interface SplashAdRenderer extends AdListener2 {
    void onSplashExpose(SplashAdView adView);

    void onSplashClose(SplashAdView adView);
}
