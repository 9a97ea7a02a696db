package app.ad.mix.sdk.jd.render.splash;

import android.content.Context;

import app.ad.splash.SplashAdView;
import ad.splash.render.SplashRenderListener;
import qa.qw.q0.qg.qa.qa.splash.SplashMixAdRender;

/**
 * Full-screen splash renderer of the JD ads; all behaviour comes from SplashMixAdRender.
 */
public class FullScreenSplashAd extends SplashMixAdRender<SplashAdView> {

    public FullScreenSplashAd(Context context, SplashAdView splashAdView, SplashRenderListener listener) {
        super(context, splashAdView, listener);
    }
}
