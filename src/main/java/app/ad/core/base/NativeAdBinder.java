package app.ad.core.base;

import android.content.Context;

import ad.model.core.render.AbstractAdRender;
import ad.view.callback2.NativeRenderListener;
import app.view.nativead.factory.NativeViewFactory;

/**
 * Renders a self-rendered native ad into its view: the ad's view factory (its platform's) picks the
 * renderer for the ad's layout code and hands the built view to the listener. An ad without a
 * factory is not rendered (the listener hears nothing).
 */
final class NativeAdBinder {

    private NativeAdBinder() {
    }

    static void bind(Context context, AbstractAdRender<?> ad, NativeRenderListener listener) {
        if (ad == null) return;
        NativeViewFactory factory = ad.factory;
        if (factory == null) return;
        factory.bindNativeAd(context, ad, listener);
    }
}
