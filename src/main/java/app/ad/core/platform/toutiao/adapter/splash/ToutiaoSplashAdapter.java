/*
 * Hands a SplashAdView and its splash render listener straight to the SplashMixAdRender base,
 * adding no behavior of its own.
 */
package app.ad.core.platform.toutiao.adapter.splash;

import android.content.Context;

import app.ad.splash.SplashAdView;
import ad.splash.render.SplashRenderListener;
import qa.qw.q0.qg.qa.qa.splash.SplashMixAdRender;

public class ToutiaoSplashAdapter extends SplashMixAdRender<SplashAdView> {

    public ToutiaoSplashAdapter(Context context, SplashAdView nativeAd, SplashRenderListener callback) {
        super(context, nativeAd, callback);
    }
}
