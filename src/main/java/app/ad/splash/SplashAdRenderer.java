package app.ad.splash;

import app.ad.core.AdListener2;

/**
 * Renderer-side callback for splash ads, covering the expose and close events.
 */
public interface SplashAdRenderer extends AdListener2 {
    void onSplashExpose(SplashAdView adView);

    void onSplashClose(SplashAdView adView);

    /**
     * Told after onAdLoaded when the splash ad is ready to show: it is handed on as onSplashClose
     * hands a loaded splash (the name the pool takes it under).
     */
    default void onAdLoad(app.ad.core.AdController ad) {
        onSplashClose((SplashAdView) ad);
    }

    /** The splash ad is rendered (= onAdLoad). */
    default void onRendered(app.ad.core.AdController ad) {
        onAdLoad(ad);
    }
}
