package app.ad.sdk.api.view.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import ad.model.core.render.AdRenderable;
import ad.splash.render.SplashAdViewApi;
import ad.splash.render.SplashRenderListener;
import app.ad.splash.SplashAdListener;
import app.view.nativead.base.AdViewBase;

/**
 * Base of the splash ad views (the full-screen card SplashMixAdRender lays out). The constructor
 * builds a card, inflates getLayoutType() into it, runs onEnter (size the card) and onExit,
 * registers the view on the ad and hands it to the render listener. The receiver puts it into its
 * container and binds it: bindSplashAd lets the ad draw into the card and report to the listener.
 */
public abstract class SplashAdView<T extends app.ad.splash.SplashAdView> extends AdViewBase implements SplashAdViewApi {

    public T nativeAd;

    /** The card's height when onEnter sized it; 0 keeps the layout's own. */
    public int cardHeight;

    public SplashRenderListener renderListener;

    public SplashAdView(Context context, T nativeAd, SplashRenderListener listener) {
        this.nativeAd = nativeAd;
        this.renderListener = listener;

        render(context, new CardView(context), nativeAd);
        if (listener != null) {
            listener.onSplashRendered(this);
        }
    }

    /** Opens the ad's landing activity; the ad decides how (it finishes the splash page). */
    public void handleActivityIntent(Intent intent, Activity activity) {
        nativeAd.jumpToActivity(intent, activity);
    }

    @Override
    public void bindSplashAd(boolean fromSplash, SplashAdListener listener) {
        showing = true;
        nativeAd.bindContainer((ViewGroup) view, listener);
        nativeAd.onRenderSuccess();
    }

    @Override
    public void setOrder(int order) {
    }

    @Override
    public AdRenderable getResponse() {
        return nativeAd;
    }
}
