/*
 * A full-screen splash renderer that adds no behaviour of its own; the constructor hands the
 * context, splash view and listener straight to SplashMixAdRender.
 */
package app.ad.sdk.platform.sigmob.nativead.defaults;

import android.content.Context;

import ad.splash.render.SplashRenderListener;
import app.ad.splash.SplashAdView;
import qa.qw.q0.qg.qa.qa.splash.SplashMixAdRender;

public class NativeAdDefaultA extends SplashMixAdRender<SplashAdView> {

    public NativeAdDefaultA(Context context, SplashAdView nativeAd2, SplashRenderListener listener) {
        super(context, nativeAd2, listener);
    }

}
