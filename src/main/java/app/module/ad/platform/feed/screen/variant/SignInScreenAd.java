/*
 * Shows a FeedAdMetrics ad inside the yyad_local_screen_signin layout by hosting a ScreenAdView2
 * that ScreenAdViewFactory builds from the ad's bid info. onEnter finds the root FrameLayout, and
 * onExit creates the holder and adds its view there. setOrder and bindView then forward the skin
 * theme and the attach call to that holder. Both calls are skipped while the holder is null, so
 * they do nothing before onExit or when the factory returns null.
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

public class SignInScreenAd<T extends FeedAdMetrics> extends NativeAdView2<T> {
    public FrameLayout rootLayout;
    public ScreenAdView2 adHolder;

    public SignInScreenAd(Context context, T nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int getLayoutType() {
        return R.layout.yyad_local_screen_signin;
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
        // Clicks are bound on the whole root view, with two null arguments and the inherited
        // click, creative and direct-download view lists.
        nativeAd.bindClickViews(view, null, null,
                clickViews, creativeViews, directDownloadViews, listener);
    }

    @Override
    public void bindView() {
        super.bindView();
        if (adHolder != null) {
            adHolder.onAttach();
        }
    }

    @Override
    public void onEnter() {
        rootLayout = (FrameLayout) findChild(R.id.ad_mix_screen_local_sign_root);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onExit() {
        // Needs rootLayout from onEnter; if onEnter has not run and the holder has a view, addView
        // below throws a NullPointerException.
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
