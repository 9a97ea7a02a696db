/*
 * Binds SplashMixAdRender to SplashAdView and routes activity jumps from the renderer to the
 * splash ad itself.
 */
package app.ad.sdk.partner.common.render.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.ad.splash.SplashAdView;
import ad.splash.render.SplashRenderListener;
import qa.qw.q0.qg.qa.qa.splash.SplashMixAdRender;

public class SplashMixAd extends SplashMixAdRender<SplashAdView> {

    public SplashMixAd(Context context, SplashAdView nativeAd, SplashRenderListener listener) {
        super(context, nativeAd, listener);
    }

    /**
     * nativeAd is the field inherited from SplashMixAdRender, holding the SplashAdView passed to
     * the constructor.
     */
    @Override
    public void handleActivityIntent(Intent intent, Activity activity) {
        // Hands the intent over to the wrapped splash ad
        nativeAd.jumpToActivity(intent, activity);
    }
}
