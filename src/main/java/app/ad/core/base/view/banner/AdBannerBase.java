package app.ad.core.base.view.banner;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;

import ad.model.core.render.AdRenderable;
import app.ad.core.AdController;
import app.ad.core.base.view.template.TemplateAdViewApi;
import app.ad.sdk.api.render.banner.BannerAdListener;
import app.ad.template.TemplateAdListener;
import app.ad.template.TemplateAdView;
import app.view.nativead.base.AdViewBase;

/**
 * Base of the views that host a template ad. The constructor inflates getLayoutId() into a new
 * frame, looks up the views (initView), fills them (bindData), registers the view on the ad and
 * hands it to the banner listener. Subclasses override one name of each pair: initView or
 * initViews, bindData or bindContent, getViewRect or getAdBounds, setAdListener or
 * setNativeListener.
 */
public abstract class AdBannerBase<T extends TemplateAdView> extends AdViewBase implements TemplateAdViewApi {

    public T nativeAd;
    /** The root view the layout is inflated into; the same object as view. */
    public View adView;
    public BannerAdListener listener;
    public int width;
    public int height;

    public AdBannerBase(Context context, T nativeAd, BannerAdListener listener) {
        this.nativeAd = nativeAd;
        this.listener = listener;

        FrameLayout root = new FrameLayout(context);
        adView = root;
        render(context, root, nativeAd);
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
    public RectF getHitRect() {
        return getAdBounds();
    }
}
