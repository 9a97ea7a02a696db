/*
 * Renders a splash ad view with SplashMixAdRender and adds nothing to that base. The constructor
 * only forwards the context, the ad and the splash listener.
 */
package app.ad.oppo.natived;

import android.content.Context;

import app.ad.splash.SplashAdView;
import ad.splash.render.SplashRenderListener;
import qa.qw.q0.qg.qa.qa.splash.SplashMixAdRender;

public class OppoNativeAdapterSeven extends SplashMixAdRender<SplashAdView> {

    public OppoNativeAdapterSeven(Context context, SplashAdView nativeAd, SplashRenderListener listener) {
        super(context, nativeAd, listener);
    }
}
