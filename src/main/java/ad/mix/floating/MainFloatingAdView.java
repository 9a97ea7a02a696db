/*
 * Renders a native ad as a floating icon with a close button. onEnter finds the close, image and
 * logo views and routes close taps to the ad's onAdClose. onExit picks an image URL, loads it,
 * sets the logo background and queues the root, image and logo views in clickViews. setCallback
 * then passes those views with the root view to bindClickViews, so it has to run after onExit.
 */
package ad.mix.floating;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evveza.ad.R;
import com.evveza.common.glide.YYImageUtil;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeAdView2;
import ad.view.callback2.NativeRenderListener;
import ad.model.core.AdResponseListener;

public abstract class MainFloatingAdView<T extends NativeAd2> extends NativeAdView2<T> {
    public MainFloatingAdView(Context context, T nativeAd, NativeRenderListener nativeRenderListener) {
        super(context, nativeAd, nativeRenderListener);
    }

    @Override
    public int getLayoutType() {
        return R.layout.ad_mix_main_floating_icon_view;
    }

    @Override
    public void setCallback(AdResponseListener adResponseListener) {
        nativeAd.bindClickViews(view, null, null,
                clickViews, creativeViews, directDownloadViews, adResponseListener);
    }

    @Override
    public void onEnter() {
        ImageView closeIcon = (ImageView) findChild(R.id.ad_mix_main_floating_close);
        // The close button is never added to clickViews; its tap only calls onAdClose.
        closeIcon.setOnClickListener(view -> onCloseClicked(view));

        imageView = (ImageView) findChild(R.id.ad_mix_main_floating_image);
        logoView = (ImageView) findChild(R.id.ad_mix_main_floating_logo);
    }

    @Override
    public void onExit() {
        // The icon URL wins; the first image URL is used only when the icon URL is null or empty,
        // and if both are missing nothing is loaded into the image view.
        String url = nativeAd.getIconUrl();
        if (TextUtils.isEmpty(url)) {
            if (nativeAd.getImageUrls() != null && nativeAd.getImageUrls().size() > 0) {
                url = nativeAd.getImageUrls().get(0);
            }
        }
        logoView.setBackgroundResource(getViewHeight());
        if (!TextUtils.isEmpty(url)) {
            // The check is case-sensitive, so a URL ending in ".GIF" goes through loadImage
            // instead of the GIF loader.
            if (url.endsWith(".gif")) {
                YYImageUtil.loadResGifImage(getViewContext(), url, imageView, R.mipmap.yyad_default_screen);
            } else {
                YYImageUtil.loadImage(getViewContext(), url, imageView, R.mipmap.yyad_default_screen);
            }
        }

        clickViews.add(view);
        clickViews.add(imageView);
        clickViews.add(logoView);
    }

    private void onCloseClicked(View view) {
        nativeAd.onAdClose();
    }

    public ImageView imageView, logoView;

    @Override
    public void setOrder(int order) {

    }
}
