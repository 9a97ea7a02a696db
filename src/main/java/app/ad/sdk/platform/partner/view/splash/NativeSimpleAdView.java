/*
 * Splash view that adds nothing to SplashMixAdRender: its only member, the constructor, passes the
 * context, SplashAdView and SplashRenderListener straight to the superclass.
 */
package app.ad.sdk.platform.partner.view.splash;

import android.content.Context;

import app.ad.splash.SplashAdView;
import ad.splash.render.SplashRenderListener;
import qa.qw.q0.qg.qa.qa.splash.SplashMixAdRender;

public class NativeSimpleAdView extends SplashMixAdRender<SplashAdView> {
    public NativeSimpleAdView(Context context, SplashAdView splashAdView, SplashRenderListener splashRenderListener) {
        super(context, splashAdView, splashRenderListener);
    }
}
