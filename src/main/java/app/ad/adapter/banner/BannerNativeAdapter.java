/*
 * Passes a SplashAdView and its SplashRenderListener straight to the SplashMixAdRender constructor
 * and adds no behaviour of its own.
 */
package app.ad.adapter.banner;

import android.content.Context;

import app.ad.splash.SplashAdView;
import ad.splash.render.SplashRenderListener;
import qa.qw.q0.qg.qa.qa.splash.SplashMixAdRender;

public class BannerNativeAdapter extends SplashMixAdRender<SplashAdView> {

    public BannerNativeAdapter(Context context, SplashAdView nativeAd, SplashRenderListener listener) {
        super(context, nativeAd, listener);
    }
}
