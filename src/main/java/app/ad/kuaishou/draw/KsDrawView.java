/*
 * Splash view that adds no behaviour to SplashMixAdRender; its constructor passes the context,
 * splash data and listener straight through.
 */
package app.ad.kuaishou.draw;

import android.content.Context;

import app.ad.splash.SplashAdView;
import ad.splash.render.SplashRenderListener;
import qa.qw.q0.qg.qa.qa.splash.SplashMixAdRender;

public class KsDrawView extends SplashMixAdRender<SplashAdView> {

    public KsDrawView(Context context,
                      SplashAdView data,
                      SplashRenderListener listener) {
        super(context, data, listener);
    }

}
