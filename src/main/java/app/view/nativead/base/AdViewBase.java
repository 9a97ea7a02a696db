package app.view.nativead.base;

import android.content.Context;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ad.core.NativeAdController;
import ad.model.core.render.AdRenderable;
import app.ad.core.AdController;

/**
 * Base of the ad views (native, template banner, splash and multi-ad layout views): the rendered
 * and dismissed state, pause and resume of the ad, and moving the view between containers.
 */
public abstract class AdViewBase extends BaseNativeView {

    public boolean resumed;
    /** 1 once rendered (ready to show), 3 once dismissed (PageScreenHandle) or destroyed. */
    public int state;

    public AdViewBase() {
        this.manager = new NativeAdController();
    }

    /**
     * Inflates getLayoutType() into root, which becomes the view, runs onEnter (look up the views)
     * and onExit (fill them), registers the view on the ad and marks it rendered.
     */
    protected void render(Context context, ViewGroup root, AdRenderable ad) {
        LayoutInflater.from(context).inflate(getLayoutType(), root, true);
        view = root;
        setTargetView(view);

        onEnter();
        onExit();

        ad.getAdData().setAdView(this);
        state = 1;
    }

    /** Takes the view out of its container; setContainer puts it back. */
    public void removeFromContainer() {
        removeFromParent();
    }

    protected void removeFromParent() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public View getAdView() {
        return view;
    }

    @Override
    public void setContainer(ViewGroup container) {
        setParentContainer(container);
    }

    /**
     * Moves the view into the given container.
     */
    @Override
    public void setParentContainer(ViewGroup parentContainer) {
        this.container = parentContainer;
        if (parentContainer == null || view == null || view.getParent() == parentContainer) {
            return;
        }
        removeFromParent();
        parentContainer.addView(view);
    }

    /**
     * The size reported by fillSize then comes from getOffsets: {top, height}.
     */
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
        AdController ad = getAd();
        if (ad != null) {
            ad.resume();
        }
    }

    @Override
    public void onPause() {
        resumed = false;
        AdController ad = getAd();
        if (ad != null) {
            ad.pause();
        }
    }

    /**
     * Takes the view out of its container.
     */
    @Override
    public void onDestroy() {
        showing = false;
        resumed = false;
        state = 3;
        removeFromParent();
    }
}
