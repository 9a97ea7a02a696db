package ads.sdk.core.provider.toutiao.formats.splash;

import android.content.Context;

import ad.request.AdRequest;
import app.ad.sdk.platform.toutiao.ads.splash.SplashLoader;
import app.ad.splash.SplashAdRenderer;
import app.view.nativead.factory.NativeViewFactory;

/** Splash ads of the Toutiao/CSJ network, loaded by {@link SplashLoader}. */
public class SplashAdLoader extends SplashLoader {

    public void loadSplash(Context context, AdRequest request, NativeViewFactory factory, SplashAdRenderer renderer) {
        load(context, request, factory, renderer);
    }
}
