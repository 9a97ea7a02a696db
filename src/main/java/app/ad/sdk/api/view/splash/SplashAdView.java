package app.ad.sdk.api.view.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import ad.core.NativeAdController;
import ad.model.core.render.AdRenderable;
import ad.splash.render.SplashAdViewApi;
import ad.splash.render.SplashRenderListener;
import app.ad.splash.SplashAdListener;
import app.view.nativead.base.BaseNativeView;

/**
 * Base of the splash ad views (the full-screen card SplashMixAdRender lays out). The constructor
 * builds a card, inflates getLayoutType() into it, runs onEnter (size the card) and onExit,
 * registers the view on the ad and hands it to the render listener. The receiver puts it into its
 * container and binds it: bindSplashAd lets the ad draw into the card and report to the listener.
 */
public abstract class SplashAdView<T extends app.ad.splash.SplashAdView> extends BaseNativeView implements SplashAdViewApi {

    public T nativeAd;

    /** The card's height when onEnter sized it; 0 keeps the layout's own. */
    public int cardHeight;

    public boolean resumed;
    /** 1 once rendered (ready to show), 3 once dismissed (PageScreenHandle) or destroyed. */
    public int state;

    public SplashRenderListener renderListener;

    public SplashAdView(Context context, T nativeAd, SplashRenderListener listener) {
        this.nativeAd = nativeAd;
        this.renderListener = listener;
        this.manager = new NativeAdController();

        CardView root = new CardView(context);
        LayoutInflater.from(context).inflate(getLayoutType(), root, true);
        view = root;
        setTargetView(view);

        onEnter();
        onExit();

        nativeAd.getAdData().setAdView(this);
        state = 1;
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

    @Override
    public View getAdView() {
        return view;
    }

    @Override
    public void setContainer(ViewGroup container) {
        setParentContainer(container);
    }

    /** Moves the card into the given container. */
    @Override
    public void setParentContainer(ViewGroup parentContainer) {
        this.container = parentContainer;
        if (parentContainer == null || view == null || view.getParent() == parentContainer) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        parentContainer.addView(view);
    }

    @Override
    public void setLayoutOffset(boolean rectDependent, int rectTopMargin) {
        setRectDependency(rectDependent, rectTopMargin, getOffsets()[1]);
    }

    @Override
    public RectF getHitRect() {
        return getBounds();
    }

    @Override
    public boolean isInteractive() {
        return state == 1;
    }

    @Override
    public boolean isSwipeable() {
        return false;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void onResume() {
        resumed = true;
        nativeAd.resume();
    }

    @Override
    public void onPause() {
        resumed = false;
        nativeAd.pause();
    }

    /** Takes the card out of its container. */
    @Override
    public void onDestroy() {
        showing = false;
        resumed = false;
        state = 3;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
