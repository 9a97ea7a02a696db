/*
 * Renders a native ad as a bookshelf cover tile. onEnter sizes the tile from the screen width,
 * wires the close button and looks up the child views, then calls onExit, which fills in the video
 * or image and the title and collects the clickable views. setCallback later hands those collected
 * views and the video container to the ad's bindClickViews, so it only sees views added before it
 * runs. The width and height fields are set in onEnter and read in onExit.
 */
package ad.mix.bookshelf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evveza.ad.R;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import app.ad.core.AppContext;
import ad.model.core.AdResponseListener;
import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeAdView2;
import ad.view.callback2.NativeRenderListener;

public abstract class BookShelfCover<T extends NativeAd2> extends NativeAdView2<T> {

    public ViewGroup rootView;
    public ImageView logoView;
    public TextView titleView;
    public ImageView imageView;

    public BookShelfCover(Context context, T data, NativeRenderListener adListener) {
        super(context, data, adListener);
    }

    @Override
    public int getLayoutType() {
        return R.layout.ad_mix_book_shelf_cover;
    }

    @Override
    public void setCallback(AdResponseListener adResponseListener) {
        this.nativeAd.bindClickViews(adView, videoContainer, null, clickViews, creativeViews, directDownloadViews, adResponseListener);
    }

    @Override
    public void onEnter() {
        // three covers per row, each with a 3:4 aspect ratio
        width = YYScreenUtil.getWidth(getViewContext()) - YYUtils.dip2px(getViewContext(), 102);
        // Example: a 1080 px wide screen at density 3 gives 1080 - 306 = 774, then 774 / 3 = 258
        // px per cover and a height of 258 / 0.75 = 344 px.
        width /= 3;
        height = (int) (width / 0.75f);

        final View closeView = findChild(R.id.ad_mix_book_shelf_cover_close);
        closeView.setOnClickListener(this::onCloseClick);
        // The close button shows only when the slot's canClosed flag equals 1; any other value
        // hides it with GONE, so it takes no space.
        if (nativeAd.getAdData().getAdSlot().adContentItem.adContent.canClosed == 1) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.GONE);
        }

        rootView = (ViewGroup) findChild(R.id.ad_mix_book_shelf_cover_root);
        logoView = (ImageView) findChild(R.id.ad_mix_book_shelf_cover_logo);
        titleView = (TextView) findChild(R.id.ad_mix_book_shelf_cover_title);
        imageView = (ImageView) findChild(R.id.ad_mix_book_shelf_cover_image);
        // Binding errors are reported and printed rather than thrown, so a bad ad leaves a partly
        // filled cover instead of crashing the host screen.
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
            attachVideoContainer((ViewStub) findChild(R.id.ad_mix_book_shelf_cover_video_stub));
            // The video container gets the same computed cover size as the image path, so both
            // creative types fill one tile the same way.
            videoContainer.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            clickViews.add(videoContainer);
        } else {
            imageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            // Only the first image URL is loaded, with the default screen image as placeholder; a
            // null or empty list starts no load, but the image view is still registered as
            // clickable.
            if (nativeAd.getImageUrls() != null && nativeAd.getImageUrls().size() > 0) {
                YYImageUtil.loadImage(getViewContext(), nativeAd.getImageUrls().get(0), imageView, R.mipmap.yyad_default_screen);
            }
            clickViews.add(imageView);
        }

        titleView.setText(nativeAd.getTitle());
        clickViews.add(titleView);
    }


    private void onCloseClick(View v) {
        nativeAd.onAdClose();
    }

    @Override
    public void setOrder(int theme) {

    }
}
