/*
 * Splash render view whose constructor passes the context, splash ad and listener to
 * SplashMixAdRender and adds nothing else.
 */
package ad.vendor.nativeview.stream;

import android.content.Context;

import app.ad.splash.SplashAdView;
import ad.splash.render.SplashRenderListener;
import qa.qw.q0.qg.qa.qa.splash.SplashMixAdRender;

public class NativeStreamLayout extends SplashMixAdRender<SplashAdView> {


    public NativeStreamLayout(Context context, SplashAdView nativeAd, SplashRenderListener callback) {
        super(context, nativeAd, callback);
    }
}
