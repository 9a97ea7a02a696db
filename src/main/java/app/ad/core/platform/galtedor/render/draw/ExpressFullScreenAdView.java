package app.ad.core.platform.galtedor.render.draw;

import android.content.Context;

import ad.splash.render.SplashRenderListener;
import app.ad.splash.SplashAdView;
import qa.qw.q0.qg.qa.qa.splash.SplashMixAdRender;

/**
 * Full-screen Galtedor ad in the mixed splash card; it adds nothing to SplashMixAdRender.
 */
public class ExpressFullScreenAdView extends SplashMixAdRender<SplashAdView> {

    public ExpressFullScreenAdView(Context context, SplashAdView nativeAd, SplashRenderListener listener) {
        super(context, nativeAd, listener);
    }
}
