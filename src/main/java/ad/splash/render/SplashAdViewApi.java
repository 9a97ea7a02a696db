package ad.splash.render;

import app.ad.splash.SplashAdListener;
import app.view.nativead.NativeView;

/**
 * A rendered splash ad view as its loaders see it.
 */
public interface SplashAdViewApi extends NativeView {

    /**
     * Binds the ad's events to the listener. fromSplash is true on the app's splash screen and
     * false where a splash-style ad is shown inside a page.
     */
    void bindSplashAd(boolean fromSplash, SplashAdListener listener);
}
