/*
 * Renders a native ad as a bookshelf list row with an image or video, a title and a description.
 * onEnter wires the close button and looks up the child views, then calls onExit to bind the
 * content and collect the clickable views. setCallback passes those collected views to the ad's
 * bindClickViews, so it sees only views added before it runs. Unlike the cover tile, no size is
 * computed here, so the media keep the sizes set by the layout.
 */
package ad.mix.bookshelf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.evveza.ad.R;
import com.evveza.common.glide.YYImageUtil;

import app.ad.core.AppContext;
import ad.model.core.AdResponseListener;
import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeAdView2;
import ad.view.callback2.NativeRenderListener;

public abstract class BookShelfListStyle<T extends NativeAd2> extends NativeAdView2<T> {

    public ViewGroup rootView;
    public ImageView logoView;
    public TextView titleView;
    public TextView descView;
    public ImageView imageView;

    public BookShelfListStyle(Context context, T data, NativeRenderListener adListener) {
        super(context, data, adListener);
    }

    @Override
    public int getLayoutType() {
        return R.layout.ad_mix_book_shelf_list_style;
    }

    @Override
    public void setCallback(AdResponseListener adResponseListener) {
        this.nativeAd.bindClickViews(adView, videoContainer, null, clickViews, creativeViews, directDownloadViews, adResponseListener);
    }

    @Override
    public void onEnter() {
        final ImageView closeView = (ImageView) findChild(R.id.ad_mix_book_shelf_list_style_close);
        closeView.setOnClickListener(this::onCloseClick);
        // A canClosed value of 1 shows the close button; other values hide it with GONE, so it
        // takes no space in the row.
        if (nativeAd.getAdData().getAdSlot().adContentItem.adContent.canClosed == 1) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.GONE);
        }

        rootView = (ViewGroup) findChild(R.id.ad_mix_book_shelf_list_style_root);
        logoView = (ImageView) findChild(R.id.ad_mix_book_shelf_list_style_logo);
        titleView = (TextView) findChild(R.id.ad_mix_book_shelf_list_style_title);
        descView = (TextView) findChild(R.id.ad_mix_book_shelf_list_style_desc);
        imageView = (ImageView) findChild(R.id.ad_mix_book_shelf_list_style_image);
        // Errors while binding are reported through AppContext and printed instead of propagating,
        // which leaves the row partly bound rather than crashing it.
        try {
            onExit();
        } catch (Throwable e) {
            AppContext.reportException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onExit() {
        logoView.setBackgroundResource(getViewHeight());

        clickViews.add(adView);
        clickViews.add(rootView);
        clickViews.add(logoView);

        // material type 2 is a video creative
        if (nativeAd.getAdData().getMaterialType() == 2) {
            // The stub is inflated into the video container, which joins the click views in place
            // of the image view.
            attachVideoContainer((ViewStub) findChild(R.id.ad_mix_book_shelf_list_style_video_stub));
            clickViews.add(videoContainer);
        } else {
            // Only the first URL is used, with the default screen image as placeholder; no load is
            // attempted for a null or empty list.
            if (nativeAd.getImageUrls() != null && nativeAd.getImageUrls().size() > 0) {
                YYImageUtil.loadImage(getViewContext(), nativeAd.getImageUrls().get(0), imageView, R.mipmap.yyad_default_screen);
            }
            clickViews.add(imageView);
        }

        titleView.setText(nativeAd.getTitle());
        // Title and description are set as returned by the ad, and both text views are then
        // registered as clickable.
        descView.setText(nativeAd.getDesc());
        clickViews.add(titleView);
        clickViews.add(descView);
    }


    private void onCloseClick(View v) {
        nativeAd.onAdClose();
    }

    @Override
    public void setOrder(int theme) {

    }
}
