/*
 * Hosts a ScreenAdView2, built by ScreenAdViewFactory from the ad's bid info, inside the
 * yyad_local_screen_vip layout. Apart from that layout and its root id, it follows the same steps
 * as SignInScreenAd. onEnter must run first to find the root FrameLayout, and onExit then creates
 * the holder and adds its view. setOrder and bindView pass the skin theme and the attach call on
 * to the holder.
 */
package app.module.ad.platform.feed.screen.variant;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evveza.ad.R;

import ad.model.core.AdResponseListener;
import ad.view.callback2.NativeAdView2;
import ad.view.callback2.NativeRenderListener;
import app.ad.feed.api.FeedAdMetrics;
import app.module.widget.site.ad.screen.ScreenAdView2;
import app.module.widget.site.ad.screen.ScreenAdViewFactory;

public class VipScreenAd<T extends FeedAdMetrics> extends NativeAdView2<T> {
    public FrameLayout rootLayout;
    public ScreenAdView2 adHolder;

    @Override
    public int getLayoutType() {
        return R.layout.yyad_local_screen_vip;
    }

    @Override
    public int getViewWidth() {
        return 0;
    }

    @Override
    public int getViewHeight() {
        return 0;
    }

    @Override
    public void setOrder(int skinTheme) {
        if (adHolder != null) {
            adHolder.setSkinTheme(skinTheme);
        }
    }

    @Override
    public void setCallback(AdResponseListener listener) {
        // Registers clicks on the root view, passing null for two arguments along with the
        // inherited click, creative and direct-download lists.
        nativeAd.bindClickViews(view, null, null,
                clickViews, creativeViews, directDownloadViews, listener);
    }

    @Override
    public void bindView() {
        super.bindView();
        // Attaches on every bindView call, with no once-only guard as in TakeBoxScreenAd; a null
        // holder skips it.
        if (adHolder != null) {
            adHolder.onAttach();
        }
    }

    public VipScreenAd(Context context, T nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public void onEnter() {
        rootLayout = (FrameLayout) findChild(R.id.ad_mix_screen_local_vip_root);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onExit() {
        // If the holder has a view, rootLayout must already be set by onEnter, or addView below
        // throws a NullPointerException.
        adHolder = ScreenAdViewFactory.getInstance().getBuilder().create(view.getContext(), nativeAd.getBidInfo());

        if (adHolder == null) {
            return;
        }

        View child = adHolder.getView();

        if (child != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            rootLayout.addView(child, lp);
        }
    }
}
