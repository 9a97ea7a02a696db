package app.sdk.ad.platform.ptg.loader.splash;

import android.content.Context;

import ad.request.AdRequest;
import app.ad.splash.SplashAdRenderer;
import app.view.nativead.factory.NativeViewFactory;

/** Splash ads of the PTG network, loaded by {@link app.ad.ptg.splash.SplashAdLoader}. */
public class SplashAdLoader extends app.ad.ptg.splash.SplashAdLoader {

    public void loadAd(Context context, AdRequest adRequest, NativeViewFactory factory, SplashAdRenderer renderer) {
        load(context, adRequest, factory, renderer);
    }
}
