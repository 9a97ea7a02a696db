package ad.view.callback2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import java.util.ArrayList;
import java.util.List;

import ad.model.core.AdResponseListener;
import ad.model.core.render.AdRenderable;
import app.ad.core.AdController;
import app.ad.core.AdData;
import app.ad.core.base.NativeAd2;
import app.view.nativead.base.AdViewBase;

/**
 * Base of the self-rendered native ad views. The constructor builds the ad's root view, inflates
 * getLayoutType() into it, runs onEnter (look up the views) and onExit (fill them and collect the
 * click views), registers the view on the ad and hands it to the render listener. The receiver
 * then puts it into a container, sets the callback (which binds the collected click views) and
 * binds it.
 * <p>
 * getViewWidth and getViewHeight give the platform's icon and logo drawable ids, not sizes.
 */
public abstract class NativeAdView2<T extends NativeAd2> extends AdViewBase implements NativeAdViewApi {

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

    public NativeRenderListener renderListener;

    public NativeAdView2(Context context, T nativeAd, NativeRenderListener listener) {
        this.nativeAd = nativeAd;
        this.renderListener = listener;

        ViewGroup root = nativeAd.createRootView(context);
        adView = root;
        render(context, root, nativeAd);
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

    /**
     * Takes the view out of its container and drops the collected views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        clickViews.clear();
        creativeViews.clear();
        directDownloadViews.clear();
    }
}
