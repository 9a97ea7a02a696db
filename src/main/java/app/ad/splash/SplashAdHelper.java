package app.ad.splash;

import android.content.Context;

import ad.model.core.render.AbstractAdRender;
import ad.splash.render.SplashRenderListener;

/**
 * Renders a splash ad with the view factory of its ad platform; the factory picks the view by
 * the ad's layout and hands it to the listener.
 */
public final class SplashAdHelper {

    private SplashAdHelper() {
    }

    /**
     * Does nothing when the ad has no factory set yet.
     */
    public static <A extends AbstractAdRender<?> & SplashAdView> void showSplash(Context context, A ad, SplashRenderListener listener) {
        if (ad.factory == null) {
            return;
        }
        ad.factory.bindNativeAd(context, ad, listener);
    }
}
