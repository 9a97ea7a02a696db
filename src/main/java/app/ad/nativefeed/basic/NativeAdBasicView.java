/*
 * Adapts a SplashAdView into the SplashMixAdRender pipeline, adding nothing and passing context,
 * ad and listener straight to the base class.
 */
package app.ad.nativefeed.basic;

import android.content.Context;

import app.ad.splash.SplashAdView;
import ad.splash.render.SplashRenderListener;
import qa.qw.q0.qg.qa.qa.splash.SplashMixAdRender;

public class NativeAdBasicView extends SplashMixAdRender<SplashAdView> {

    public NativeAdBasicView(final Context context, final SplashAdView nativeAd, final SplashRenderListener listener) {
        super(context, nativeAd, listener);
    }

}
