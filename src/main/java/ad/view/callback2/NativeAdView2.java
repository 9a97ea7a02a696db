package ad.view.callback2;

import android.content.Context;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import java.util.ArrayList;
import java.util.List;

import ad.core.NativeAdController;
import ad.model.core.AdResponseListener;
import ad.model.core.render.AdRenderable;
import app.ad.core.AdController;
import app.ad.core.AdData;
import app.ad.core.base.NativeAd2;
import app.view.nativead.base.BaseNativeView;

/**
 * Base of the self-rendered native ad views. The constructor builds the ad's root view, inflates
 * getLayoutType() into it, runs onEnter (look up the views) and onExit (fill them and collect the
 * click views), registers the view on the ad and hands it to the render listener. The receiver
 * then puts it into a container, sets the callback (which binds the collected click views) and
 * binds it.
 * <p>
 * getViewWidth and getViewHeight give the platform's icon and logo drawable ids, not sizes.
 */
public abstract class NativeAdView2<T extends NativeAd2> extends BaseNativeView implements NativeAdViewApi {

    public T nativeAd;

    /** The root view the layout is inflated into; the same object as view. */
    public View adView;

    /** Filled by attachVideoContainer with the inflated stub and the ad's own video view. */
    public ViewGroup videoContainer;
    public View videoView;

    public List<View> clickViews = new ArrayList<>();
    public List<View> creativeViews = new ArrayList<>();
    public List<View> directDownloadViews = new ArrayList<>();

    /** Sizes worked out by the subclasses while filling the views. */
    public int width;
    public int height;
    public int cardWidth;
    public int cardHeight;
    public int imageWidth;
    public int imageHeight;
    public int contentWidth;
    public int contentHeight;

    public boolean resumed;
    /** 1 once rendered (ready to show), 3 once dismissed (PageScreenHandle) or destroyed. */
    public int state;

    public NativeRenderListener renderListener;

    public NativeAdView2(Context context, T nativeAd, NativeRenderListener listener) {
        this.nativeAd = nativeAd;
        this.renderListener = listener;
        this.manager = new NativeAdController();

        ViewGroup root = nativeAd.createRootView(context);
        LayoutInflater.from(context).inflate(getLayoutType(), root, true);
        view = root;
        adView = root;
        setTargetView(view);

        onEnter();
        onExit();

        nativeAd.getAdData().setAdView(this);
        state = 1;
        if (listener != null) {
            listener.onViewRendered(this);
        }
    }

    /**
     * Icon drawable id of the ad platform. The platform views override one name of the chain
     * getViewWidth, getIconResId, getDefaultIconRes, getDefaultIcon; 0 means no drawable.
     */
    public int getViewWidth() {
        return getIconResId();
    }

    public int getIconResId() {
        return getDefaultIconRes();
    }

    public int getDefaultIconRes() {
        return getDefaultIcon();
    }

    public int getDefaultIcon() {
        return 0;
    }

    /**
     * Logo drawable id of the ad platform, along the chain getViewHeight, getLogoResId,
     * getLogoRes, getDefaultLogoRes, getDefaultLogo; 0 means no drawable.
     */
    public int getViewHeight() {
        return getLogoResId();
    }

    public int getLogoResId() {
        return getLogoRes();
    }

    public int getLogoRes() {
        return getDefaultLogoRes();
    }

    public int getDefaultLogoRes() {
        return getDefaultLogo();
    }

    public int getDefaultLogo() {
        return 0;
    }

    /**
     * Inflates the stub as the video container and puts the ad's video view into it.
     */
    public void attachVideoContainer(ViewStub stub) {
        videoContainer = (ViewGroup) stub.inflate();
        videoView = nativeAd.getView(getViewContext());
        if (videoView == null) {
            videoView = videoContainer;
            return;
        }
        if (videoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        videoContainer.addView(videoView);
    }

    /** Same as findChild. */
    public <V extends View> V findView(int id) {
        return findChild(id);
    }

    /** Takes the view out of its container; setContainer puts it back. */
    public void removeView2() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** The view that covers the ad, when the subclass has one. */
    public View getCoverView() {
        return null;
    }

    @Override
    public abstract void setCallback(AdResponseListener listener);

    /**
     * 版本内容: "1.2" shows as "版本: 1.2"; a text that already names the version stays as it is.
     */
    public String formatVersion(String version) {
        if (!version.contains("版本")) {
            return "版本: " + version;
        }
        return version;
    }

    /** The title and description lines the cards show: the ad's own. */
    public String getDisplayTitle() {
        return nativeAd.getTitle();
    }

    public String getTitleLine() {
        return getDisplayTitle();
    }

    public String getDescription() {
        return nativeAd.getDesc();
    }

    public String getDesc() {
        return getDescription();
    }

    @Override
    public AdController getController() {
        return nativeAd;
    }

    @Override
    public AdData getAdData() {
        return nativeAd.getAdData();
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
        if (parentContainer == null || view == null) {
            return;
        }
        if (view.getParent() == parentContainer) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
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
     * Takes the view out of its container and drops the collected views.
     */
    @Override
    public void onDestroy() {
        showing = false;
        resumed = false;
        state = 3;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        clickViews.clear();
        creativeViews.clear();
        directDownloadViews.clear();
    }
}
