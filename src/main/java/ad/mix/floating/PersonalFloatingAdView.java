/*
 * Renders a native ad as a floating image with a close button. onEnter finds the close button and
 * image view and routes close taps to the ad's onAdClose. onExit loads the first image URL and
 * queues the root and image views in clickViews, which setCallback later passes to bindClickViews.
 */
package ad.mix.floating;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evveza.ad.R;
import com.evveza.common.glide.YYImageUtil;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeAdView2;
import ad.view.callback2.NativeRenderListener;
import ad.model.core.AdResponseListener;

public abstract class PersonalFloatingAdView<T extends NativeAd2> extends NativeAdView2<T> {
    public PersonalFloatingAdView(Context context, T nativeAd, NativeRenderListener nativeRenderListener) {
        super(context, nativeAd, nativeRenderListener);
    }

    @Override
    public int getLayoutType() {
        return R.layout.ad_mix_personal_floating_view;
    }

    @Override
    public void setCallback(AdResponseListener adResponseListener) {
        nativeAd.bindClickViews(view, null, null,
                clickViews, creativeViews, directDownloadViews, adResponseListener);
    }

    @Override
    public void onEnter() {
        ImageView closeIcon = (ImageView) findChild(R.id.ad_mix_personal_floating_close);
        closeIcon.setOnClickListener(view -> onCloseClicked(view));

        imageView = (ImageView) findChild(R.id.ad_mix_personal_floating_image);
    }

    @Override
    public void onExit() {
        // Without image URLs the image view keeps its layout content, yet it is still added to
        // clickViews below.
        if (nativeAd.getImageUrls() != null && nativeAd.getImageUrls().size() > 0) {
            String url = nativeAd.getImageUrls().get(0);
            // A URL ending exactly in ".gif" uses the GIF loader; the match is case-sensitive, so
            // ".GIF" takes loadImage.
            if (url.endsWith(".gif")) {
                YYImageUtil.loadResGifImage(getViewContext(), url, imageView, R.mipmap.yyad_default_screen);
            } else {
                YYImageUtil.loadImage(getViewContext(), url, imageView, R.mipmap.yyad_default_screen);
            }
        }

        clickViews.add(view);
        clickViews.add(imageView);
    }

    private void onCloseClicked(View view) {
        nativeAd.onAdClose();
    }

    public ImageView imageView;

    @Override
    public void setOrder(int order) {

    }
}
