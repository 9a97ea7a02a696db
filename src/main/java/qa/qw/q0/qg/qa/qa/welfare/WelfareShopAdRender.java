/*
 * Abstract renderer that shows a view built by the ad itself instead of filling fields from a
 * layout. onExit adds nativeAd.getView() into the root FrameLayout and registers the root as
 * clickable. If no view comes back, it sets renderFailed on the ad's extra data. setCallback then
 * binds clicks without a video container.
 */
package qa.qw.q0.qg.qa.qa.welfare;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.evveza.ad.R;

import ad.model.core.AdResponseListener;
import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeAdView2;
import ad.view.callback2.NativeRenderListener;

public abstract class WelfareShopAdRender<T extends NativeAd2> extends NativeAdView2<T> {

    public WelfareShopAdRender(Context context, T nativeAd, NativeRenderListener callback) {
        super(context, nativeAd, callback);
    }

    @Override
    public int getLayoutType() {
        return R.layout.ad_mix_welfare_shop;
    }

    @Override
    public void setOrder(int order) {
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onExit() {
        // A root that is not a FrameLayout is left as it is, and renderFailed is not set.
        if (view instanceof FrameLayout) {
            View adView = nativeAd.getView(getViewContext());
            if (adView != null) {
                ((FrameLayout) view).addView(adView);

                clickViews.add(view);
            } else {
                nativeAd.getAdData().getExtra().renderFailed = true;
            }
        }
    }

    @Override
    public void setCallback(AdResponseListener callback2) {
        nativeAd.bindClickViews(view, null, null,
                clickViews, creativeViews, directDownloadViews, callback2);
    }
}
