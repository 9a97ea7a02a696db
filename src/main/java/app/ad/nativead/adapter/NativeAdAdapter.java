/*
 * A splash renderer that adds nothing to SplashMixAdRender, fixing its type to SplashAdView and
 * passing the constructor arguments straight through.
 */
package app.ad.nativead.adapter;

import android.content.Context;

import app.ad.splash.SplashAdView;
import ad.splash.render.SplashRenderListener;
import qa.qw.q0.qg.qa.qa.splash.SplashMixAdRender;

public class NativeAdAdapter extends SplashMixAdRender<SplashAdView> {
    public NativeAdAdapter(Context context, SplashAdView splashAdView, SplashRenderListener adListener) {
        super(context, splashAdView, adListener);
    }
}
