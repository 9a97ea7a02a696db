/*
 * Abstract sign-in card renderer built on the ad_mix_sign_in layout. onEnter looks up the root,
 * logo, description and image views. onExit reads those fields, so onEnter must run first; it
 * sizes the card, fills the text, shows either a video container or the first image, and adds each
 * of these views to clickViews. setCallback hands the collected lists to the ad's bindClickViews,
 * so it relies on onExit having filled them.
 */
package qa.qw.q0.qg.qa.qa.signin;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evveza.ad.R;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import ad.model.core.AdResponseListener;
import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeAdView2;
import ad.view.callback2.NativeRenderListener;

public abstract class SignInAdRender<T extends NativeAd2> extends NativeAdView2<T> {

    public ViewGroup rootView;

    public ImageView logoView;
    public TextView descView;

    public ImageView imageView;


    public SignInAdRender(Context context, T nativeAd, NativeRenderListener callback) {
        super(context, nativeAd, callback);
    }

    @Override
    public int getLayoutType() {
        return R.layout.ad_mix_sign_in;
    }

    /**
     * The order value is ignored for this card.
     */
    @Override
    public void setOrder(int order1) {
    }

    @Override
    public void onEnter() {
        rootView = (ViewGroup) findChild(R.id.ad_mix_sign_in_root);
        logoView = (ImageView) findChild(R.id.ad_mix_sign_in_logo);
        descView = (TextView) findChild(R.id.ad_mix_sign_in_desc);
        imageView = (ImageView) findChild(R.id.ad_mix_sign_in_image);
    }

    @Override
    public void onExit() {
        // The card is 240dp wide with a 9:16 portrait height; at density 3 that is 720 px wide and
        // 720 * 16 / 9 = 1280 px high, with integer division dropping any remainder.
        cardWidth = YYUtils.dip2px(getViewContext(), 240);
        cardHeight = cardWidth * 16 / 9;

        logoView.setBackgroundResource(getViewHeight());
        descView.setText(nativeAd.getDesc());

        // 可点击View
        clickViews.add(view);
        clickViews.add(rootView);
        clickViews.add(logoView);
        clickViews.add(descView);

        // Video ads inflate the stub through attachVideoContainer, and videoContainer is sized and
        // made clickable only after that call; other ads size the image view to the same card
        // dimensions instead.
        if (nativeAd.getAdData().getMaterialType() == 2) { // 视频
            attachVideoContainer((ViewStub) findChild(R.id.ad_mix_sign_in_video_stub));
            videoContainer.setLayoutParams(new FrameLayout.LayoutParams(cardWidth, cardHeight));
            clickViews.add(videoContainer);

        } else {
            imageView.setLayoutParams(new FrameLayout.LayoutParams(cardWidth, cardHeight));
            // Only the first URL is loaded, with a default placeholder; a null or empty list
            // leaves the image unloaded, but the view is still added as clickable.
            if (nativeAd.getImageUrls() != null && nativeAd.getImageUrls().size() > 0) {
                YYImageUtil.loadImage(getViewContext(),
                        nativeAd.getImageUrls().get(0),
                        imageView, R.mipmap.yyad_default_screen);
            }
            clickViews.add(imageView);
        }
    }

    @Override
    public void setCallback(AdResponseListener listener) {
        // Passes the root view, the video container and the three view lists gathered during
        // onExit; the third argument is always null here.
        nativeAd.bindClickViews(view, videoContainer, null, clickViews, creativeViews, directDownloadViews,
                listener);
    }


}
