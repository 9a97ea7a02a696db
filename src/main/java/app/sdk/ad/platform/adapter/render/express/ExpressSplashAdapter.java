/*
 * Binds the inherited mixed splash renderer to SplashAdView and adds no behaviour of its own. The
 * constructor only passes the context, the splash view and the listener up to the parent.
 */
package app.sdk.ad.platform.adapter.render.express;

import android.content.Context;

import app.ad.splash.SplashAdView;
import ad.splash.render.SplashRenderListener;
import qa.qw.q0.qg.qa.qa.splash.SplashMixAdRender;

public class ExpressSplashAdapter extends SplashMixAdRender<SplashAdView> {

    public ExpressSplashAdapter(Context context, SplashAdView splashAdView, SplashRenderListener splashRenderListener) {
        super(context, splashAdView, splashRenderListener);
    }
}
