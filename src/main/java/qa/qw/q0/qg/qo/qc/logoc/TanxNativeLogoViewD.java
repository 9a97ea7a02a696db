/*
 * Binds SplashMixAdRender to SplashAdView data; it adds only a constructor that passes context, ad
 * and listener to the superclass.
 */
package qa.qw.q0.qg.qo.qc.logoc;

import android.content.Context;

import app.ad.splash.SplashAdView;
import ad.splash.render.SplashRenderListener;
import qa.qw.q0.qg.qa.qa.splash.SplashMixAdRender;

public class TanxNativeLogoViewD extends SplashMixAdRender<SplashAdView> {

    public TanxNativeLogoViewD(Context context, SplashAdView nativeAd, SplashRenderListener listener) {
        super(context, nativeAd, listener);
    }

}
