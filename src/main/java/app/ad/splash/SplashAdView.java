/*
 * Contract a splash render meets: bind to a container with a listener, show through a render
 * listener, signal render success and hand off to the next activity.
 */
package app.ad.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import ad.model.core.render.AdRenderable;
import ad.splash.render.SplashRenderListener;

public interface SplashAdView extends AdRenderable {
    void bindContainer(ViewGroup container, SplashAdListener listener);
    void jumpToActivity(Intent target, Activity activity);
    void onRenderSuccess();
    void showSplash(Context context, SplashRenderListener listener);
}
