/*
 * Renders a native ad as a small anchor showing one image and a title. onEnter looks up the two
 * views, onExit fills them from the ad and queues both in clickViews, and setCallback passes the
 * root view plus clickViews to the ad's bindClickViews. Since clickViews is only filled in onExit,
 * the image and title reach bindClickViews only if setCallback runs after onExit.
 */
package ad.mix.anchor;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.evveza.ad.R;
import com.evveza.common.glide.YYImageUtil;

import app.ad.core.base.NativeAd2;
import ad.model.core.AdResponseListener;
import ad.view.callback2.NativeRenderListener;
import ad.view.callback2.NativeAdView2;

/**
 * Anchor view at a chapter end: the ad's image and title in the XML's views, which are bound for
 * clicks with the root view.
 */
public class ChapterEndAnchorAdView<T extends NativeAd2> extends NativeAdView2<T> {
    public ImageView imageView;
    public TextView titleView;

    public ChapterEndAnchorAdView(Context context, T nativeAd, NativeRenderListener nativeRenderListener) {
        super(context, nativeAd, nativeRenderListener);
    }

    @Override
    public int getLayoutType() {
        return R.layout.ad_mix_chapter_end_anchor;
    }

    @Override
    public void setCallback(AdResponseListener adResponseListener) {
        nativeAd.bindClickViews(view, null, null,
                clickViews, creativeViews, directDownloadViews, adResponseListener);
    }

    @Override
    public void onEnter() {
        // Both fields stay null until this runs, and onExit dereferences them, so onEnter must
        // come first.
        imageView = (ImageView) findChild(R.id.ad_mix_chapter_end_anchor_image);
        titleView = (TextView) findChild(R.id.ad_mix_chapter_end_anchor_title);
    }

    @Override
    public void onExit() {
        titleView.setText(nativeAd.getTitle());
        // Only the first image URL is used; a null or empty list leaves the image view as the
        // layout defines it, though it is still queued as a click view.
        if (nativeAd.getImageUrls() != null && nativeAd.getImageUrls().size() > 0) {
            YYImageUtil.loadImage(getViewContext(), nativeAd.getImageUrls().get(0),
                    imageView, R.mipmap.yyad_default_screen);
        }
        clickViews.add(imageView);
        clickViews.add(titleView);
    }

    @Override
    public void setOrder(int order) {

    }

    @Override
    public int getViewWidth() {
        return 0;
    }

    @Override
    public int getViewHeight() {
        return 0;
    }
}
