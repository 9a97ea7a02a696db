package ad.splash.render;

import app.view.nativead.base.ViewMarker;

/**
 * Told when a splash ad view has been built for an ad; the receiver sets its container and
 * listener and binds it.
 */
public interface SplashRenderListener extends ViewMarker {

    void onSplashRendered(SplashAdViewApi view);
}
