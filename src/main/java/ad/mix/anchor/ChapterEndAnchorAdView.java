package ad.mix.anchor;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.model.core.AdResponseListener;
import ad.view.callback2.NativeRenderListener;
import ad.view.callback2.NativeAdView2;

/**
 * Anchor view at a chapter end. All layout and content come from the XML, and only the root view
 * is passed for click binding.
 */
public class ChapterEndAnchorAdView<T extends NativeAd2> extends NativeAdView2<T> {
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

    }

    @Override
    public void onExit() {

    }

    @Override
    public void setOrder(int order) {

    }

    @Override
    public int getViewWidth() {
        // A width and height of zero are returned on purpose. Sibling views use these values as
        // resource ids, so here they supply no resource.
        return 0;
    }

    @Override
    public int getViewHeight() {
        return 0;
    }
}
