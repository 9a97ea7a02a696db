/*
 * Splash renderer for a SplashAdView that adds nothing to SplashMixAdRender; its constructor only
 * passes the context, ad and listener to the base class.
 */
package app.ad.mix.sdk.huichuan.render.splash;

import android.content.Context;

import app.ad.splash.SplashAdView;
import ad.splash.render.SplashRenderListener;
import qa.qw.q0.qg.qa.qa.splash.SplashMixAdRender;

public class SimpleNativeAdapter extends SplashMixAdRender<SplashAdView> {

    public SimpleNativeAdapter(Context context, SplashAdView splashAdView, SplashRenderListener listener) {
        super(context, splashAdView, listener);
    }
}
