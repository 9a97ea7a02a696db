/*
 * Renders a mixed banner ad from the ad_mix_banner_203 layout on top of NativeAdView2. onEnter
 * looks up the inner container, image, logo and pendant views, and onExit then uses them, so
 * onEnter must run first or onExit works on null views. onExit fills clickViews, and setCallback
 * passes clickViews, creativeViews and directDownloadViews to the ad for click binding, so
 * setCallback is meant to follow onExit.
 */
package ad.view.base.single;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evveza.ad.R;
import com.evveza.common.glide.YYImageUtil;

import app.ad.core.base.NativeAd2;
import ad.model.core.AdResponseListener;
import ad.view.callback2.NativeAdView2;
import ad.view.callback2.NativeRenderListener;

/**
 * mix_banner
 */
public abstract class MixBannerAdView<T extends NativeAd2> extends NativeAdView2<T> {

    public ImageView pendantView;
    public ImageView imageView;
    public ImageView logoView;
    public ViewGroup innerView;

    @Override
    public int getLayoutType() {
        return R.layout.ad_mix_banner_203;
    }

    public MixBannerAdView(Context context, T nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public void setCallback(AdResponseListener adResponseListener) {
        // The two null arguments leave those binding slots unset; only the three view lists and
        // the listener are passed.
        nativeAd.bindClickViews(view,null, null, clickViews, creativeViews, directDownloadViews, adResponseListener);
    }

    @Override
    public void setLayoutOffset(boolean isFullScreen, int heightDp) {
        super.setLayoutOffset(isFullScreen, heightDp);
    }

    @Override
    public void setOrder(int skinTheme) {
    }

    @Override
    public void onEnter() {
        innerView = (ViewGroup) findChild(R.id.ad_mix_banner_203_inner);
        imageView = (ImageView) findChild(R.id.ad_mix_banner_203_img);
        logoView = (ImageView) findChild(R.id.ad_mix_banner_203_logo);
        pendantView = (ImageView) findChild(R.id.ad_mix_banner_203_pendant);
    }

    @Override
    public void onExit() {
        // getViewHeight() is passed here as a drawable resource id for the logo background, not as
        // a measurement.
        logoView.setBackgroundResource(getViewHeight());
        clickViews.add(innerView);
        clickViews.add(view);
        clickViews.add(logoView);
        // Only the first image URL is loaded, with the default screen mipmap as placeholder; with
        // a null or empty list the image view stays unloaded but is still added as clickable.
        if(nativeAd.getImageUrls() != null && nativeAd.getImageUrls().size() > 0){
            YYImageUtil.loadImage(getViewContext(), nativeAd.getImageUrls().get(0), imageView, R.mipmap.yyad_default_screen);
        }
        clickViews.add(imageView);
    }
}
