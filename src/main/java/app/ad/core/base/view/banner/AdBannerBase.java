package app.ad.core.base.view.banner;

import android.content.Context;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.core.NativeAdController;
import ad.model.core.render.AdRenderable;
import app.ad.core.AdController;
import app.ad.core.base.view.template.TemplateAdViewApi;
import app.ad.sdk.api.render.banner.BannerAdListener;
import app.ad.template.TemplateAdListener;
import app.ad.template.TemplateAdView;
import app.view.nativead.base.BaseNativeView;

/**
 * Base of the views that host a template ad. The constructor inflates getLayoutId() into a new
 * frame, looks up the views (initView), fills them (bindData), registers the view on the ad and
 * hands it to the banner listener. Subclasses override one name of each pair: initView or
 * initViews, bindData or bindContent, getViewRect or getAdBounds, setAdListener or
 * setNativeListener.
 */
public abstract class AdBannerBase<T extends TemplateAdView> extends BaseNativeView implements TemplateAdViewApi {

    public T nativeAd;
    /** The root view the layout is inflated into; the same object as view. */
    public View adView;
    public BannerAdListener listener;
    public int width;
    public int height;
    public boolean resumed;
    /** 1 once rendered (ready to show), 3 once dismissed (PageScreenHandle) or destroyed. */
    public int state;

    public AdBannerBase(Context context, T nativeAd, BannerAdListener listener) {
        this.nativeAd = nativeAd;
        this.listener = listener;
        this.manager = new NativeAdController();

        FrameLayout root = new FrameLayout(context);
        LayoutInflater.from(context).inflate(getLayoutId(), root, true);
        view = root;
        adView = root;
        setTargetView(view);

        onEnter();
        onExit();

        nativeAd.getAdData().setAdView(this);
        state = 1;
        if (listener != null) {
            listener.onBannerRendered(this);
        }
    }

    public abstract int getLayoutId();

    public abstract void applySkinTheme(int theme);

    /** The page hands its skin theme through setOrder (AdPageBase.setSkinTheme). */
    @Override
    public void setOrder(int order) {
        applySkinTheme(order);
    }

    public void initView() {
    }

    public void initViews() {
        initView();
    }

    public void bindData() {
    }

    public void bindContent() {
        bindData();
    }

    public RectF getViewRect() {
        return getBounds();
    }

    public RectF getAdBounds() {
        return getViewRect();
    }

    public void setAdListener(TemplateAdListener adListener) {
        if (nativeAd != null) {
            nativeAd.setListener(adListener);
        }
    }

    public void setNativeListener(TemplateAdListener listener) {
        setAdListener(listener);
    }

    @Override
    public void setListener(TemplateAdListener listener) {
        setNativeListener(listener);
    }

    @Override
    public int getLayoutType() {
        return getLayoutId();
    }

    @Override
    public void onEnter() {
        initViews();
    }

    @Override
    public void onExit() {
        bindContent();
    }

    @Override
    public AdController getAd() {
        return nativeAd;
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

    /**
     * Moves the view into the given container.
     */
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
        return getAdBounds();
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
        if (nativeAd != null) {
            nativeAd.resume();
        }
    }

    @Override
    public void onPause() {
        resumed = false;
        if (nativeAd != null) {
            nativeAd.pause();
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
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
